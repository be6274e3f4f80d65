/*
 * Matches apps that can read contacts and can also send them out by SMS or the internet.
 */
package com.evtatec.paranoid;

import android.Manifest;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Read Contacts
 */
class ReadContactsFilter extends PermissionFilter {

  ReadContactsFilter() {
    super("can_read_contacts", R.string.can_read_contacts, R.string.can_read_contacts_title);
  }

  @Override
  boolean isAllowed(PackageManager pm, ApplicationInfo info) {
    return hasAnyPermission(pm, info, Manifest.permission.READ_CONTACTS)
        && hasSmsOrInternet(pm, info);
  }
}
