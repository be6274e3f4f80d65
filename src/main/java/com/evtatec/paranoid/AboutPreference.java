/*
 * Preference rows for an About section that fill in their own summary at construction, choosing
 * the text by the key set in XML: the app name with its versionName, or the Android release with
 * its SDK level.
 */
package com.evtatec.paranoid;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.preference.Preference;
import android.util.AttributeSet;
import android.util.Log;

import java.util.Locale;

public class AboutPreference extends Preference {

    private final String tag = "AboutPreference";

    public AboutPreference(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The key comes from XML; an unrecognized key only logs and leaves the summary unset.
        switch (getKey()) {
            case "PREF_ABOUT_VERSION":
                setSummary(versionSummary(context));
                break;
            case "PREF_ABOUT_ANDROID":
                setSummary(androidSummary(context));
                break;
            default:
                Log.e(tag, "Unrecognized About preference: " + getKey());
        }
    }

    private String versionSummary(Context context) {

        // Stays null if the package lookup fails or no PackageManager is available, leaving the
        // preference with no summary.
        String retval = null;
        PackageManager pm = context.getPackageManager();
        if (pm != null) {
            try {
                PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
                retval = context.getString(R.string.app_version, context.getString(R.string.app_name), info.versionName);
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        return retval;
    }

    private String androidSummary(Context context) {
        // Locale.US keeps the SDK number in ASCII digits; a release string R on SDK 25 gives "R
        // (25)".
        return String.format(Locale.US, "%s (%d)", Build.VERSION.RELEASE, Build.VERSION.SDK_INT);
    }
}
