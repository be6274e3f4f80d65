/*
 * Matches apps that can read the calendar and can also send its data out by SMS or the internet.
 */
package com.evtatec.paranoid;

import android.Manifest;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Read Calendar
 */
class ReadCalendarFilter extends PermissionFilter {

  ReadCalendarFilter() {
    super("can_read_calendar", R.string.can_read_calendar, R.string.can_read_calendar_title);
  }

  @Override
  boolean isAllowed(PackageManager pm, ApplicationInfo info) {
    return hasAnyPermission(pm, info, Manifest.permission.READ_CALENDAR)
        && hasSmsOrInternet(pm, info);
  }
}
