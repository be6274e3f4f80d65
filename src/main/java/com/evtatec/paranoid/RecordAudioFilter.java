/*
 * Matches apps that can record audio and can also send it out by SMS or the internet.
 */
package com.evtatec.paranoid;

import android.Manifest;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Listen (Record)
 */
class RecordAudioFilter extends PermissionFilter {

  RecordAudioFilter() {
    super("can_listen", R.string.can_listen, R.string.can_listen_title);
  }

  @Override
  boolean isAllowed(PackageManager pm, ApplicationInfo info) {
    return hasAnyPermission(pm, info, Manifest.permission.RECORD_AUDIO)
        && hasSmsOrInternet(pm, info);
  }
}
