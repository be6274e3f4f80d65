/*
 * Matches apps that hold fine location and can also pass it on by SMS or the internet.
 */
package com.evtatec.paranoid;

import android.Manifest;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Get Exact Location
 */
class ExactLocationFilter extends PermissionFilter {

  ExactLocationFilter() {
    super("can_get_exact_location", R.string.can_get_exact_location, R.string.can_get_exact_location_title);
  }

  @Override
  boolean isAllowed(PackageManager pm, ApplicationInfo info) {
    // Both checks must pass, so fine location without SEND_SMS or INTERNET does not match.
    return hasAnyPermission(pm, info, Manifest.permission.ACCESS_FINE_LOCATION)
          && hasSmsOrInternet(pm, info);
  }
}
