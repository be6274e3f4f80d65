/*
 * Filter that matches every installed app whatever its permissions, so the list it selects shows
 * all apps.
 */
package com.evtatec.paranoid;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Matches every app
 */
class AllowAllFilter extends PermissionFilter {

  AllowAllFilter() {
    super("can_all", R.string.can_all, R.string.can_all_title);
  }

  @Override
  boolean isAllowed(PackageManager pm, ApplicationInfo info) {
    return true;
  }
}
