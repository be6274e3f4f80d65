package com.evtatec.paranoid;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.DateFormat;
import java.util.Date;

/**
 * View helper for app list items
 */
class AppListItemViewHelper {

  /**
   * Sets up the list item to be an app list item.
   */
  public static void bindAppListItem(Context context, PackageManager pm, ResolveInfo info, View view) {
    final TextView appNameView = (TextView) view.findViewById(R.id.app_name);
    final ImageView iconView = (ImageView) view.findViewById(R.id.app_icon);
    final TextView updateDateView = (TextView) view.findViewById(R.id.update_date);
    final TextView versionView = (TextView) view.findViewById(R.id.app_version);

    try {
      // Label and icon are loaded on every bind, which can be slow for long lists.
      String label = info.loadLabel(pm).toString();

      final Drawable iconDrawable = info.loadIcon(pm);
      iconView.setImageDrawable(iconDrawable);

      DateFormat df = DateFormat.getDateTimeInstance();
      final PackageInfo packageInfo = pm.getPackageInfo(info.activityInfo.packageName, 0);
      // lastUpdateTime is in milliseconds since the epoch, shown in the default locale's date-time
      // format.
      updateDateView.setText(df.format(new Date(packageInfo.lastUpdateTime)));
      versionView.setText(context.getString(R.string.app_version_x, packageInfo.versionName));

      // On newer devices, mark apps that target SDK 22 or lower
      if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1 &&
          packageInfo.applicationInfo.targetSdkVersion <= Build.VERSION_CODES.LOLLIPOP_MR1) {
        appNameView.setText(label + "*");
      } else {
        appNameView.setText(label);
      }
    } catch (PackageManager.NameNotFoundException exception) {
      // A package removed since listing: show its listed label and clear what a recycled row showed.
      appNameView.setText(info.loadLabel(pm));
      updateDateView.setText("");
      versionView.setText("");
      Log.e("AppListItemViewHelper", "Package not found: " + info.activityInfo.packageName, exception);
    }
  }

}
