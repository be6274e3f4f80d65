/*
 * Shows a bundled HTML help page from the app's assets in a WebView and hands every link the page
 * follows to other activities. Callers use the static launch helpers, which put a title resource
 * id and an asset file name into the Intent. onCreate reads them back, sets the title and loads
 * the page, using faq.htm when no file is given. Before loading, the file name is checked for a
 * copy under a folder named after the device language, and the top-level asset is used otherwise.
 * Links never load inside the WebView: the client turns each one into an Intent and starts it.
 */
package com.evtatec.paranoid;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Locale;

/**
 * Show helpful information.
 */
public class AboutActivity extends AppCompatActivity {

    /**
     * Assigned in onCreate before loadPage is first called, since loadPage loads into it.
     */
    private WebView webView;

    /**
     * Launch the AboutActivity showing the given help file, using the title as
     * a fallback title.
     */
    public static void launch(Context context, int title, String file) {
        // The extra keys "title" and "file" must match the ones onCreate reads back.
        Intent intent = new Intent(context, AboutActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("file", file);
        context.startActivity(intent);
    }

    /**
     * Show FAQ with all information.
     */
    public static void showFaq(Context context) {
        launch(context, R.string.app_name, "faq.htm");
    }

    public static void showPrivacy(Context context) {
        launch(context, R.string.action_about_privacy, "about_privacy.htm");
    }

    /**
     * Launch the AboutActivity showing the help file for the given filter.
     */
    public static void launchForFilter(Context context, PermissionFilter filter) {
        // The filter supplies both the title resource and the help file name.
        launch(context, filter.getTitleRes(), filter.getHelpFileName());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            // Support up navigation
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        final Intent intent = getIntent();
        // A missing extra falls back to app_name, so an Intent without extras still gets a title.
        final int titleFallbackResId = intent.getIntExtra("title",
                R.string.app_name);
        final String file = intent.getStringExtra("file");

        webView = (WebView) findViewById(R.id.aboutWebView);
        // The client is installed before any load, so every link tap in the page goes through
        // LinkWebViewClient instead of navigating the WebView.
        webView.setWebViewClient(new LinkWebViewClient());

        setTitle(getString(titleFallbackResId));
        // A null file, e.g. when the activity is started without extras, shows the FAQ.
        if (file != null) {
            loadPage(file);
        } else {
            loadPage("faq.htm");
        }

    }

    private void loadPage(String file) {
        Log.d("AboutActivity", "Loading: " + file);
        webView.loadUrl("file:///android_asset/" + resolveAssetPath(file));
    }

    /**
     * Look for the given asset file, using locale-specific versions if they
     * exist. For example, if the device's language is "fr" and there's a fr/
     * version of the file, return that.
     */
    private String resolveAssetPath(String file) {
        Log.d("AboutActivity", "Searching for: " + file);

        String path = file;
        // Only the language code is used, not the country, so every French regional locale looks
        // in the same fr/ folder.
        String language = Locale.getDefault().getLanguage();
        String localizedAssetPath = language + "/" + file;
        try {
            Log.d("AboutActivity", "Trying: " + localizedAssetPath);

            AssetManager assetManager = getResources().getAssets();
            // Opening the stream serves only as an existence check and it is closed at once; if
            // open throws, path keeps the unlocalized name.
            assetManager.open(localizedAssetPath).close();
            path = localizedAssetPath;

            Log.d("AboutActivity", "Found: " + localizedAssetPath);
        } catch (Exception e) {
            // Any failure lands here, so the log names the unlocalized file that will be loaded.
            Log.d("AboutActivity", "Found: " + file);
        }
        return path;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final boolean handled;
        // The toolbar up arrow just finishes, returning to whichever activity started this one.
        if (item.getItemId() == android.R.id.home) {
            finish();
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    /**
     * WebViewClient to handle links.
     */
    private class LinkWebViewClient extends WebViewClient {

        @Override
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // The API 21+ overload; both overloads return true so the WebView never navigates on
            // its own and handleUrl decides what happens.
            handleUrl(request.getUrl().toString());
            return true;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d("AboutActivity", "Loading: " + url);
            handleUrl(url);
            return true;
        }

        /**
         * For example "intent:android.settings.SETTINGS" becomes an Intent whose action is
         * android.settings.SETTINGS, with no data; any other URL becomes an ACTION_VIEW Intent.
         */
        private void handleUrl(String url) {
            if (url.startsWith("intent:")) {
                // The rest of an intent: URL is used as the intent action
                String intentString = url.substring("intent:".length());
                Intent intent = new Intent(intentString);
                // resolveActivity checks for a handler first, and the catch still covers a failure
                // when the activity is started.
                if (intent.resolveActivity(getPackageManager()) != null) {
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Log.e("AboutActivity", "No activity for URL " + url);
                    }
                } else {
                    Log.e("AboutActivity", "No activity for URL " + url);
                }
            } else {
                // Let system handle other URLs.
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // A URL no installed app handles, e.g. an unknown scheme, throws
                // ActivityNotFoundException and is only logged.
                try {
                    startActivity(i);
                } catch (ActivityNotFoundException e) {
                    Log.e("AboutActivity", "Unsupported URL " + url);
                }
            }
        }
    }
}
