/*
 * Matches apps granted either SEND_SMS or CALL_PHONE; holding just one of them is enough.
 */
package com.evtatec.paranoid;

import android.Manifest;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Spend money (send SMS or call)
 */
class SpendMoneyFilter extends PermissionFilter {

  SpendMoneyFilter() {
    super("can_spend_money", R.string.can_spend_money, R.string.can_spend_money_title);
  }

  @Override
  boolean isAllowed(PackageManager pm, ApplicationInfo info) {
    return hasAnyPermission(pm, info, Manifest.permission.SEND_SMS, Manifest.permission.CALL_PHONE);
  }
}
