/*
 * Matches apps that hold coarse location and can also pass it on by SMS or the internet.
 */
package com.evtatec.paranoid;

import android.Manifest;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Get approximate location
 */
class ApproxLocationFilter extends PermissionFilter {

  ApproxLocationFilter() {
    super("can_get_approx_location", R.string.can_get_approx_location, R.string.can_get_approx_location_title);
  }

  @Override
  boolean isAllowed(PackageManager pm, ApplicationInfo info) {
    // Both checks must pass, so coarse location without SEND_SMS or INTERNET does not match.
    return hasAnyPermission(pm, info, Manifest.permission.ACCESS_COARSE_LOCATION)
          && hasSmsOrInternet(pm, info);
  }
}
