/*
 * Robolectric tests for the help screen. One follows a filter's long press and the privacy menu
 * item to the asset page they open in AboutActivity, and checks that every filter's help page
 * exists among the assets. The other feeds URLs to the WebView's client and checks which intent,
 * if any, it starts.
 */
package com.evtatec.paranoid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Settings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

  @Test
  public void aLongPressOnAFilterShowsItsHelpPage() throws Exception {
    MainActivity main = Robolectric.setupActivity(MainActivity.class);
    ListView list = (ListView) main.findViewById(R.id.button_list);
    ((Button) list.getAdapter().getView(2, null, list)).performLongClick();
    // The long press on row 2 starts AboutActivity through an intent that the shadow records
    // instead of launching, and its file extra names the asset page.
    Intent intent = shadowOf(main).getNextStartedActivity();
    assertEquals("can_get_wifi_location.htm", intent.getStringExtra("file"));

    // The recorded intent is replayed into a real AboutActivity so its title and loaded URL can be
    // checked.
    AboutActivity about = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
    assertEquals("Get Wi-Fi location", about.getTitle().toString());
    WebView webView = (WebView) about.findViewById(R.id.aboutWebView);
    assertEquals("file:///android_asset/can_get_wifi_location.htm",
        shadowOf(webView).getLastLoadedUrl());

    // Every page that a filter or a menu opens is there.
    for (PermissionFilter filter : PermissionFilter.getAllFilters()) {
      // Opening an asset throws if the page is missing, which fails the test.
      about.getAssets().open(filter.getHelpFileName()).close();
    }
    about.getAssets().open("faq.htm").close();

    shadowOf(main).clickMenuItem(R.id.menu_item_privacy);
    intent = shadowOf(main).getNextStartedActivity();
    assertEquals("about_privacy.htm", intent.getStringExtra("file"));
    about.getAssets().open("about_privacy.htm").close();
  }

  @Test
  public void linksStartTheirActionOrAView() {
    AboutActivity about = Robolectric.setupActivity(AboutActivity.class);
    WebView webView = (WebView) about.findViewById(R.id.aboutWebView);
    WebViewClient client = shadowOf(webView).getWebViewClient();
    // A settings activity with a matching filter is registered so the intent: link resolves;
    // without it the first link would start nothing, as the unknown action below does.
    ComponentName settings = new ComponentName("com.android.settings", "com.android.settings.Apps");
    shadowOf(about.getPackageManager()).addActivityIfNotPresent(settings);
    IntentFilter filter = new IntentFilter(Settings.ACTION_APPLICATION_SETTINGS);
    filter.addCategory(Intent.CATEGORY_DEFAULT);
    shadowOf(about.getPackageManager()).addIntentFilterForActivity(settings, filter);

    client.shouldOverrideUrlLoading(webView, "intent:" + Settings.ACTION_APPLICATION_SETTINGS);
    assertEquals(Settings.ACTION_APPLICATION_SETTINGS,
        shadowOf(about).getNextStartedActivity().getAction());

    // An action that no activity handles starts nothing.
    client.shouldOverrideUrlLoading(webView, "intent:com.example.NO_SUCH_ACTION");
    assertNull(shadowOf(about).getNextStartedActivity());

    // A plain web link leaves the WebView and opens as an ACTION_VIEW intent for the same URL.
    client.shouldOverrideUrlLoading(webView, "https://policies.google.com/privacy");
    Intent view = shadowOf(about).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, view.getAction());
    assertEquals("https://policies.google.com/privacy", view.getDataString());
  }
}
