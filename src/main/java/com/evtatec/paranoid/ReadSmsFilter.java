/*
 * Matches apps that can read SMS and can also send it out by SMS or the internet.
 */
package com.evtatec.paranoid;

import android.Manifest;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Read SMS
 */
class ReadSmsFilter extends PermissionFilter {

  ReadSmsFilter() {
    super("can_read_sms", R.string.can_read_sms, R.string.can_read_sms_title);
  }

  @Override
  boolean isAllowed(PackageManager pm, ApplicationInfo info) {
    return hasAnyPermission(pm, info, Manifest.permission.READ_SMS)
        && hasSmsOrInternet(pm, info);
  }
}
