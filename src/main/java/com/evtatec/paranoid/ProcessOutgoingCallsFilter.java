/*
 * Matches apps granted PROCESS_OUTGOING_CALLS; that one permission decides, with no SMS or
 * internet check.
 */
package com.evtatec.paranoid;

import android.Manifest;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Process Outgoing calls
 */
class ProcessOutgoingCallsFilter extends PermissionFilter {

  ProcessOutgoingCallsFilter() {
    super("can_process_outgoing_calls", R.string.can_process_outgoing_calls, R.string.can_process_outgoing_calls_title);
  }

  @Override
  boolean isAllowed(PackageManager pm, ApplicationInfo info) {
    return hasAnyPermission(pm, info, Manifest.permission.PROCESS_OUTGOING_CALLS);
  }
}
