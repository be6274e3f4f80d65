/*
 * Matches apps by SEND_SMS or CALL_PHONE alone, or by phone-state access paired with SMS or
 * internet.
 */
package com.evtatec.paranoid;

import android.Manifest;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Get phone number
 */
class PhoneNumberFilter extends PermissionFilter {

  PhoneNumberFilter() {
    super("can_get_phone_number", R.string.can_get_phone_number, R.string.can_get_phone_number_title);
  }

  @Override
  boolean isAllowed(PackageManager pm, ApplicationInfo info) {
    // Because && binds tighter than ||, this reads SEND_SMS || CALL_PHONE || ((old target or
    // READ_PHONE_STATE or READ_PHONE_NUMBERS) && hasSmsOrInternet): CALL_PHONE alone matches, but
    // READ_PHONE_STATE with neither SEND_SMS nor INTERNET does not.
    return hasAnyPermission(pm, info, Manifest.permission.SEND_SMS)
        || hasAnyPermission(pm, info, Manifest.permission.CALL_PHONE)
        || (info.targetSdkVersion <= Build.VERSION_CODES.CUPCAKE
        || hasAnyPermission(pm, info, Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS))
        && hasSmsOrInternet(pm, info);
  }
}
