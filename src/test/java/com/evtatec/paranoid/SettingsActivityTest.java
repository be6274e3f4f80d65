/*
 * Robolectric tests for SettingsActivity. It opens from the main menu with a single About header
 * whose fragment shows the app and Android versions. Up first returns from a fragment to the
 * headers and then finishes, and isValidFragment accepts only the known fragment class.
 */
package com.evtatec.paranoid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.preference.PreferenceActivity.Header;
import android.preference.PreferenceFragment;
import android.support.v7.app.ActionBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

  @Test
  public void theAboutHeaderShowsTheVersions() {
    MainActivity main = Robolectric.setupActivity(MainActivity.class);
    shadowOf(main).clickMenuItem(R.id.menu_item_settings);
    Intent intent = shadowOf(main).getNextStartedActivity();
    SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();

    Header about = (Header) settings.getListAdapter().getItem(0);
    // Exactly one header is expected, so adding a header means changing this count.
    assertEquals(1, settings.getListAdapter().getCount());
    assertEquals("About", about.getTitle(settings.getResources()).toString());

    PreferenceFragment fragment = openAbout(settings);
    assertEquals("Security version 1.0",
        fragment.findPreference("PREF_ABOUT_VERSION").getSummary().toString());
    // The Android summary is built from the running release and SDK level, so the test reads them
    // from Build rather than fixing a value.
    assertEquals(Build.VERSION.RELEASE + " (" + Build.VERSION.SDK_INT + ")",
        fragment.findPreference("PREF_ABOUT_ANDROID").getSummary().toString());
  }

  private static PreferenceFragment openAbout(SettingsActivity settings) {
    // Clicking the header posts the fragment change, and idling the main looper runs it before the
    // fragment manager is queried.
    settings.onHeaderClick((Header) settings.getListAdapter().getItem(0), 0);
    shadowOf(Looper.getMainLooper()).idle();
    return (PreferenceFragment) settings.getFragmentManager().getFragments().get(0);
  }

  @Test
  public void upGoesBackToTheHeadersThenCloses() {
    SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
    assertTrue((settings.getSupportActionBar().getDisplayOptions()
        & ActionBar.DISPLAY_HOME_AS_UP) != 0);
    openAbout(settings);

    // The first Up is handled without finishing because a fragment is showing; the second, with
    // only the headers left, finishes.
    assertTrue(shadowOf(settings).clickMenuItem(android.R.id.home));
    assertFalse(settings.isFinishing());
    assertTrue(shadowOf(settings).clickMenuItem(android.R.id.home));
    assertTrue(settings.isFinishing());
  }

  @Test
  public void onlyKnownFragmentsAreValid() {
    SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
    assertTrue(settings.isValidFragment(SettingsActivity.AboutPreferenceFragment.class.getName()));
    assertFalse(settings.isValidFragment("com.example.OtherFragment"));
  }
}
