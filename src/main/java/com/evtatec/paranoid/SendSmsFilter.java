/*
 * Matches apps granted SEND_SMS; that one permission decides, with no internet check.
 */
package com.evtatec.paranoid;

import android.Manifest;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Send SMS
 */
class SendSmsFilter extends PermissionFilter {

  SendSmsFilter() {
    super("can_send_sms", R.string.can_send_sms, R.string.can_send_sms_title);
  }

  @Override
  boolean isAllowed(PackageManager pm, ApplicationInfo info) {
    return hasAnyPermission(pm, info, Manifest.permission.SEND_SMS);
  }
}
