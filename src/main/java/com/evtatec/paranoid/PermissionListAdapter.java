package com.evtatec.paranoid;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Lists permission names, each with the label the system defines for it and whether it is granted
 * to the app now.
 */
class PermissionListAdapter extends ArrayAdapter<String> {
  private LayoutInflater layoutInflater;
  private PackageManager packageManager;
  private int resource;
  private ApplicationInfo applicationInfo;

  /**
   * resource must be a layout holding the permission_name, permission_label and permission_granted
   * text views, because getView looks them up in every row.
   */
  public PermissionListAdapter(Context context, int resource, ApplicationInfo applicationInfo,
      List<String> permissions) {
    super(context, resource, permissions);
    this.resource = resource;
    this.applicationInfo = applicationInfo;
    packageManager = context.getPackageManager();
    layoutInflater = LayoutInflater.from(context);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    View v = convertView;
    // A recycled row is reused as it is, so every field below must be set on each bind or it keeps
    // the text of an earlier item.
    if (v == null)
      v = layoutInflater.inflate(resource, parent, false);

    String permission = getItem(position);
    ((TextView) v.findViewById(R.id.permission_name)).setText(permission);

    // This stays null for an unknown permission, and setting null text clears a label left in a
    // reused row.
    CharSequence label = null;
    try {
      label = packageManager.getPermissionInfo(permission, 0).loadLabel(packageManager);
    } catch (PackageManager.NameNotFoundException e) {
      // Not defined on this device, so there is no label
    }
    ((TextView) v.findViewById(R.id.permission_label)).setText(label);

    // Checked on every bind, so a refresh shows grants changed since the list was made.
    final boolean granted = packageManager.checkPermission(permission, applicationInfo.packageName)
        == PackageManager.PERMISSION_GRANTED;
    ((TextView) v.findViewById(R.id.permission_granted)).setText(
        granted ? R.string.permission_granted : R.string.permission_not_granted);
    return v;
  }
}
