/*
 * Matches apps that can list the device's accounts and can also send that list out.
 */
package com.evtatec.paranoid;

import android.Manifest;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Get Accounts and send SMS or use Internet
 */
class GetAccountsFilter extends PermissionFilter {

  GetAccountsFilter() {
    super("can_get_accounts", R.string.can_get_accounts, R.string.can_get_accounts_title);
  }

  @Override
  boolean isAllowed(PackageManager pm, ApplicationInfo info) {
    // GET_ACCOUNTS alone does not match; SEND_SMS or INTERNET must be granted as well.
    return hasAnyPermission(pm, info, Manifest.permission.GET_ACCOUNTS)
        && hasSmsOrInternet(pm, info);
  }
}
