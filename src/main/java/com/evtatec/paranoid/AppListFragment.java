/*
 * Lists launcher activities whose applications pass a PermissionFilter named by the host
 * activity's "filter" extra. Each onResume rereads the filter, sets the activity title and starts
 * a LauncherListLoader that queries and sorts apps on a background thread, then copies the results
 * into the items list the adapter displays. Taps open the system app details page, long presses
 * open the per-app permission screen, and the options menu links to help and purchase screens. The
 * instance is retained across configuration changes, so items and filter survive rotation.
 */
package com.evtatec.paranoid;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Holds an AppListAdapter and handles asynchronous data loading. The PermissionFilter
 * to apply is passed via the activity's Intent.
 * The initial filtering of the list happens in a loader thread, so it doesn't
 * slow down the UI.
 */
public class AppListFragment extends Fragment {

    /**
     * Apps currently shown in the list.
     */
    private ArrayList<ResolveInfo> items = new ArrayList<>();

    private ListView listView;
    private View progressView;
    /**
     * Wraps items itself, so changes made to items appear once notifyDataSetChanged is called.
     */
    private AppListAdapter adapter;

    /**
     * Set by readFilter on each resume; the "why" menu item reads it.
     */
    private PermissionFilter filter;

    /**
     * Get the desired PermissionFilter from the Intent.
     */
    private PermissionFilter readFilter() {
        Intent intent = getActivity().getIntent();
        String key = intent.getStringExtra("filter");
        if (key == null) {
            // Starting the activity without the "filter" extra throws here on the first resume.
            throw new IllegalArgumentException("Missing filter argument");
        }
        filter = PermissionFilter.findByKey(key);
        return filter;
    }

    /**
     * Set up main UI.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_app_list, container, false);
        listView = (ListView) v.findViewById(R.id.list_view);
        progressView = v.findViewById(R.id.progress);
        // Retaining keeps items and filter across rotation; views are still rebuilt, so
        // onViewCreated binds a new adapter to the same items list.
        setRetainInstance(true);
        return v;
    }

    /**
     * Set up initial list.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Set up initial list with no items so we launch quickly
        adapter = new AppListAdapter(getContext(), R.layout.app_list_item, items);
        // The adapter starts on an empty items list; onPostExecute fills it later and notifies.
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.d("AppListFragment", "Clicked at position " + position);
                // Position is checked against items, so a click on a row outside the current list
                // does nothing.
                if (position >= 0 && position < items.size()) {
                    ResolveInfo ri = items.get(position);
                    AppInfoLauncher.openAppDetails(getContext(), ri);
                }
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                Log.d("AppListFragment", "Long Clicked at position " + position);

                if (position >= 0 && position < items.size()) {
                    ResolveInfo ri = items.get(position);
                    AppInfoLauncher.openAboutApp(getContext(), ri);
                }
                // Returning true consumes the long press so no normal click follows it.
                return true;
            }
        });

    }

    /**
     * Load ResolveInfo list asynchronously.
     */
    private class LauncherListLoader extends AsyncTask<PermissionFilter, Void, ArrayList<ResolveInfo>> {

        /**
         * The application context passed from onResume, used here for the PackageManager.
         */
        Context context;

        LauncherListLoader(Context context) {
            this.context = context;
        }

        /**
         * Go through the full list of apps and apply the filter.
         */
        private ArrayList<ResolveInfo> findLaunchers(PermissionFilter filter) {
            Log.d("AppListFragment", "Finding list for " + filter.getKey());
            // A local list, separate from the fragment's items, so the displayed list is not
            // touched from the background thread.
            ArrayList<ResolveInfo> items = new ArrayList<>();

            PackageManager pm = context.getPackageManager();
            // ACTION_MAIN with CATEGORY_LAUNCHER matches activities shown in a home-screen
            // launcher, so an app with two launcher activities appears twice.
            Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
            mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

            // Apply filter
            int flags = 0;

            for(ResolveInfo ri : pm.queryIntentActivities(mainIntent, flags)) {
                // The filter judges the owning application, not the single activity.
                if (filter.isAllowed(pm, ri.activityInfo.applicationInfo)) {
                    items.add(ri);
                }
            }

            // Sort by label
            Collections.sort(items, new ResolveInfo.DisplayNameComparator(pm));

            return items;
        }

        @Override
        protected ArrayList<ResolveInfo> doInBackground(PermissionFilter... params) {
            final PermissionFilter filter = params[0];
            final long startTime = System.currentTimeMillis();
            // Minimum time the progress indicator stays up: if findLaunchers takes 400 ms, ms is
            // 1500 - 400 = 1100 and the thread sleeps 1100 ms; if it takes 2000 ms, ms is -500 and
            // there is no sleep.
            final long progressDuration = 1500;
            final ArrayList<ResolveInfo> result = findLaunchers(filter);
            final long ms = progressDuration - (System.currentTimeMillis() - startTime);
            // Figure out if we need to pause a little
            if (ms > 0) {
                // Hang around for a while
                Log.d("AppListFragment", String.format("Time remaining %dmsecs", ms));
                try {
                    // An interrupt only cuts the wait short; the result is still returned.
                    Thread.sleep(ms);
                } catch (InterruptedException e) {
                    // Whatever.
                }
            }
            return result;
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground starts.
            super.onPreExecute();
            // Show progress indicator
            progressView.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(ArrayList<ResolveInfo> resolveInfos) {
            super.onPostExecute(resolveInfos);
            // Runs on the UI thread; clear then addAll replaces the contents in place, keeping the
            // same list object the adapter and click listeners read.
            items.clear();
            items.addAll(resolveInfos);
            adapter.notifyDataSetChanged();
            progressView.setVisibility(View.INVISIBLE);
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final boolean handled;
        switch (item.getItemId()) {
            case R.id.menu_item_faq:
                AboutActivity.showFaq(getContext());
                handled = true;
                break;
            case R.id.menu_item_why:
                // Uses the filter stored by the last readFilter call in onResume.
                AboutActivity.launchForFilter(getContext(), filter);
                handled = true;
                break;
            case R.id.menu_item_purchase:
                PurchaseActivity.launch(getContext());
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the fragment gets no onOptionsItemSelected calls for the menu items.
        setHasOptionsMenu(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        PermissionFilter filter = readFilter();
        getActivity().setTitle(filter.getTitle(getContext()));

        // A new loader runs on every resume, so returning from an app details page reloads the
        // list, e.g. after an uninstall.
        LauncherListLoader loader = new LauncherListLoader(getContext().getApplicationContext());
        loader.execute(filter);
    }
}
