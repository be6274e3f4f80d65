/*
 * Matches apps that can read both network and Wi-Fi state and can also send SMS or use the
 * internet.
 */
package com.evtatec.paranoid;

import android.Manifest;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Get Wifi Location, and send SMS or use Internet
 */
class WifiLocationFilter extends PermissionFilter {

  WifiLocationFilter() {
    super("can_get_wifi_location", R.string.can_get_wifi_location, R.string.can_get_wifi_location_title);
  }

  @Override
  boolean isAllowed(PackageManager pm, ApplicationInfo info) {
    // Unlike the other location filters, this one needs every listed permission: ACCESS_WIFI_STATE
    // without ACCESS_NETWORK_STATE fails.
    return hasAllPermissions(pm, info, Manifest.permission.ACCESS_NETWORK_STATE,
        Manifest.permission.ACCESS_WIFI_STATE)
        && hasSmsOrInternet(pm, info);
  }
}
