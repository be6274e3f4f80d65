/*
 * Opens either the system App Info screen or the app's own about screen for a listed app, and
 * checks whether that app's package is still installed; each method reads the package name from
 * the ResolveInfo it is given.
 */
package com.evtatec.paranoid;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;

/**
 * Launches the "App Info" screen or the about-app screen for a given application.
 */
class AppInfoLauncher {

  static void openAppDetails(Context context, ResolveInfo resolveInfo) {
    final Intent appDetailsIntent = new Intent();
    appDetailsIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
    // The settings screen takes a "package:" URI that names the app; the null fragment leaves the
    // URI without one.
    appDetailsIntent.setData(Uri.fromParts("package", resolveInfo.activityInfo.applicationInfo.packageName, null));
    context.startActivity(appDetailsIntent);
    Log.d("AppInfoLauncher", "Started activity for " + resolveInfo.activityInfo.applicationInfo.packageName);
  }

  static void openAboutApp(Context context, ResolveInfo resolveInfo) {
    final Intent intent = new Intent(context, AboutAppActivity.class);
    // ResolveInfo is Parcelable, so it is sent whole, and the about screen has to read it back
    // under this same "resolveInfo" key.
    intent.putExtra("resolveInfo", resolveInfo);
    context.startActivity(intent);
    Log.d("AppInfoLauncher", "Started aboutApp activity for " + resolveInfo.activityInfo.applicationInfo.packageName);
  }

  /**
   * Checks that the package is still installed.
   */
  static boolean isPackageInstalled(Context context, ResolveInfo info) {
    final PackageManager pm = context.getPackageManager();
    try {
      // Flag 0 asks for no extra data, because only whether the lookup throws matters here.
      pm.getApplicationInfo(info.activityInfo.packageName, 0);
      return true;
    } catch (PackageManager.NameNotFoundException e) {
      Log.d("AppInfoLauncher", "Package is gone: " + info.activityInfo.packageName);
      return false;
    }
  }

}
