/*
 * Matches apps granted CALL_PHONE; unlike the location filters, it needs no SMS or internet
 * permission as well.
 */
package com.evtatec.paranoid;

import android.Manifest;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Call
 */
class CallPhoneFilter extends PermissionFilter {

  CallPhoneFilter() {
    super("can_call_phone", R.string.can_call_phone, R.string.can_call_phone_title);
  }

  @Override
  boolean isAllowed(PackageManager pm, ApplicationInfo info) {
    return hasAnyPermission(pm, info, Manifest.permission.CALL_PHONE);
  }
}
