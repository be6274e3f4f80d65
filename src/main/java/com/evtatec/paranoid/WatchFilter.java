/*
 * Matches apps that can use the camera and can also send the images out by SMS or the internet.
 */
package com.evtatec.paranoid;

import android.Manifest;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Watch (Camera)
 */
class WatchFilter extends PermissionFilter {

  WatchFilter() {
    super("can_watch", R.string.can_watch, R.string.can_watch_title);
  }

  @Override
  boolean isAllowed(PackageManager pm, ApplicationInfo info) {
    return hasAnyPermission(pm, info, Manifest.permission.CAMERA)
        && hasSmsOrInternet(pm, info);
  }
}
