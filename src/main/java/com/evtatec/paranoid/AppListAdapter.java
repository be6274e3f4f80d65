/*
 * Array adapter that shows apps as list rows, reusing recycled row views and passing each row and
 * its app to AppListItemViewHelper to fill in.
 */
package com.evtatec.paranoid;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

class AppListAdapter extends ArrayAdapter<ResolveInfo> {
  private LayoutInflater layoutInflater;
  private PackageManager packageManager;

  public AppListAdapter(Context context, int resource, ArrayList<ResolveInfo> items) {
    super(context, resource, items);
    packageManager = context.getPackageManager();
    // The cast requires the context to be an Activity; any other context throws ClassCastException
    // here.
    layoutInflater = ((Activity) context).getLayoutInflater();
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    View v = convertView;
    // A null convertView is the only case that inflates a new row; a recycled row is filled again
    // by the bind step.
    if (v == null)
      v = layoutInflater.inflate(R.layout.app_list_item, null);

    ResolveInfo resolveInfo = getItem(position);

    AppListItemViewHelper.bindAppListItem(getContext(), packageManager, resolveInfo, v);

    return v;
  }
}
