/*
 * Shows one launcher entry's header and the sorted list of permissions its package requests,
 * keeping only android.permission.* names. The ResolveInfo arrives as the "resolveInfo" Parcelable
 * extra; onCreate binds the header, reads requested permissions from the PackageManager, filters
 * them through shouldListPermission and hands the list to a PermissionListAdapter. Tapping the
 * content opens the system details page, and onResume refreshes the list or finishes once the
 * package is no longer installed.
 */
package com.evtatec.paranoid;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;

public class AboutAppActivity extends AppCompatActivity {

    ListView permissionList;
    ResolveInfo resolveInfo;
    ArrayList<String> permissions;
    PermissionListAdapter adapter;


    /**
     * Returns true only for names beginning "android.permission."; any other name is hidden. Such
     * a permission is hidden when bit 0x2 of PermissionInfo.flags is set, and shown when the
     * PackageManager has no definition for it.
     */
    private boolean shouldListPermission(PackageManager pm, String name) {
        boolean show = false;
        // Easy filtering for raw names
        if (name.startsWith("android.permission.")) {
            try {
                PermissionInfo permissionInfo = pm.getPermissionInfo(name, 0);
                // Skip permissions that have flag 0x2 set.
                Log.d("AboutAppActivity", String.format("Flags: %s %x", name, permissionInfo.flags));
                // For example flags 0x3 hides the permission, while 0x1 or 0x0 shows it.
                if ((permissionInfo.flags & 2) != 2) {
                    show = true;
                }
            } catch (PackageManager.NameNotFoundException e) {
                // No permission definition, so listing it
                show = true;
            }
        }
        return show;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_app);

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            // Support up navigation
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        permissionList = (ListView) findViewById(R.id.permission_list);
        // The header binding, title and package lookup below all use this extra.
        resolveInfo = (ResolveInfo) getIntent().getParcelableExtra("resolveInfo");

        PackageManager pm = getPackageManager();

        View parent = findViewById(android.R.id.content);
        AppListItemViewHelper.bindAppListItem(this, pm, resolveInfo, parent);

        // The listener sits on the whole content view, so a tap anywhere on the screen opens the
        // details page.
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Open details page
                AppInfoLauncher.openAppDetails(AboutAppActivity.this, resolveInfo);
            }
        });

        setTitle(resolveInfo.loadLabel(pm));

        try {
            // GET_PERMISSIONS is what makes requestedPermissions filled in on the returned
            // PackageInfo.
            PackageInfo packageInfo = pm.getPackageInfo(resolveInfo.activityInfo.packageName, PackageManager.GET_PERMISSIONS);
            String[] requestedPermissions = packageInfo.requestedPermissions;
            permissions = new ArrayList<String>();
            // Apps that request no permissions have no array
            if (requestedPermissions != null) {
                for (String permission : requestedPermissions) {
                    if (shouldListPermission(pm, permission)) {
                        permissions.add(permission);
                    }
                }
            }
            // Plain string order, e.g. android.permission.CAMERA sorts before
            // android.permission.INTERNET.
            Collections.sort(permissions);
            adapter = new PermissionListAdapter(this,
                    R.layout.permission_item, resolveInfo.activityInfo.applicationInfo, permissions);
            permissionList.setAdapter(adapter);
        } catch (PackageManager.NameNotFoundException e) {
            // On this path the adapter is never created, so the list is left without one.
            Log.e("AboutAppActivity", "Package not found: " + resolveInfo.activityInfo.packageName, e);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final boolean handled;
        if (item.getItemId() == android.R.id.home) {
            finish();
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Checked on every resume, e.g. after returning from the system details page, where the
        // app may have been uninstalled.
        if (AppInfoLauncher.isPackageInstalled(this, resolveInfo)) {
            // Refresh the list
            adapter.notifyDataSetChanged();
        } else {
            // Bail out since package is uninstalled
            finish();
        }
    }
}
