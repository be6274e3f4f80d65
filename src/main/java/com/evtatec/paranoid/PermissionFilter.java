/*
 * Base for the permission filters: each subclass pairs a key and two string resources with an
 * isAllowed test over the permissions an app has been granted. getAllFilters builds the fixed set
 * of sixteen, findByKey picks one of them by key, and the key also names the filter's help file.
 */
package com.evtatec.paranoid;

import android.Manifest;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

abstract class PermissionFilter {
  private String key;
  private int titleRes;
  private int descriptionRes;

  protected PermissionFilter(String key, int titleRes, int descriptionRes) {
    this.key = key;
    this.titleRes = titleRes;
    this.descriptionRes = descriptionRes;
  }

  abstract boolean isAllowed(PackageManager pm, ApplicationInfo info);

  /**
   * Returns true at the first granted permission and false when none is given; each permission is
   * checked with PackageManager.checkPermission against the app's package name.
   */
  protected boolean hasAnyPermission(PackageManager pm, ApplicationInfo info, String... permissions) {
    for (String p : permissions) {
      if (pm.checkPermission(p, info.packageName) == PackageManager.PERMISSION_GRANTED) {
        return true;
      }
    }
    return false;
  }

  /**
   * True if the app may send SMS or use the internet.
   */
  protected boolean hasSmsOrInternet(PackageManager pm, ApplicationInfo info) {
    return hasAnyPermission(pm, info, Manifest.permission.SEND_SMS,
        Manifest.permission.INTERNET);
  }

  /**
   * Returns false at the first permission that is not granted, and true when none is given.
   */
  protected boolean hasAllPermissions(PackageManager pm, ApplicationInfo info, String... permissions) {
    for (String p : permissions) {
      if (pm.checkPermission(p, info.packageName) != PackageManager.PERMISSION_GRANTED) {
        return false;
      }
    }
    return true;
  }

  String getDescription(Context context) {
    return context.getString(descriptionRes);
  }

  String getKey() {
    return key;
  }

  String getTitle(Context context) {
    return context.getString(titleRes);
  }

  String getHelpFileName() {
    // For example, the key "can_all" gives "can_all.htm".
    return key + ".htm";
  }

  int getTitleRes() {
    return descriptionRes;
  }

  /**
   * Searches a newly built set in array order; an unknown key throws AssertionError instead of
   * returning null.
   */
  static PermissionFilter findByKey(String key) {
    for (PermissionFilter filter : getAllFilters()) {
      if (filter.getKey().equals(key)) {
        return filter;
      }
    }
    throw new AssertionError("Missing filter: " + key);
  }

  /**
   * Each call builds new instances, so the array order is also the order findByKey searches.
   */
  static PermissionFilter[] getAllFilters() {
    return new PermissionFilter[]{
        new ExactLocationFilter(),
        new ApproxLocationFilter(),
        new WifiLocationFilter(),
        new PhoneNumberFilter(),
        new ReadContactsFilter(),
        new ReadCalendarFilter(),
        new ReadCallLogFilter(),
        new ReadSmsFilter(),
        new GetAccountsFilter(),
        new RecordAudioFilter(),
        new WatchFilter(),
        new SendSmsFilter(),
        new CallPhoneFilter(),
        new ProcessOutgoingCallsFilter(),
        new SpendMoneyFilter(),
        new AllowAllFilter()};
  }
}
