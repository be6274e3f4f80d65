/*
 * Matches apps that can read the call log and can also send it out by SMS or the internet.
 */
package com.evtatec.paranoid;

import android.Manifest;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Read Call log
 */
class ReadCallLogFilter extends PermissionFilter {

  ReadCallLogFilter() {
    super("can_read_call_log", R.string.can_read_call_log, R.string.can_read_call_log_title);
  }

  @Override
  boolean isAllowed(PackageManager pm, ApplicationInfo info) {
    return hasAnyPermission(pm, info, Manifest.permission.READ_CALL_LOG)
        && hasSmsOrInternet(pm, info);
  }
}
