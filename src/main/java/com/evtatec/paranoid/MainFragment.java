/*
 * Builds the home screen: a list with one button per PermissionFilter from
 * PermissionFilter.getAllFilters(). A tap starts AppListActivity with the filter's key as the
 * "filter" extra, which AppListFragment reads back; a long press opens the filter's help page in
 * AboutActivity.
 */
package com.evtatec.paranoid;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

/**
 * Show a list of all the possible permissions to filter by.
 */
public class MainFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_main, container, false);

        ListView listView = (ListView) root.findViewById(R.id.button_list);
        listView.setAdapter(new FilterAdapter(PermissionFilter.getAllFilters()));

        return root;
    }

    private final String tag = "MainFragment";

    private class FilterAdapter extends ArrayAdapter<PermissionFilter> {
        public FilterAdapter(PermissionFilter[] permissionFilters) {
            // Resource id 0 is passed because getView inflates its own row layout and never uses
            // the ArrayAdapter's default one.
            super(MainFragment.this.getActivity(), 0, permissionFilters);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View retval;
            // Recycled rows still carry their old listeners, but both are replaced below, so a
            // reused row always acts on its new filter.
            if (convertView != null) {
                retval = convertView;
            } else {
                retval = getActivity().getLayoutInflater().inflate(R.layout.filter_list_item, null);
            }

            final PermissionFilter filter = getItem(position);

            // Set up button
            Button button = (Button) retval.findViewById(R.id.the_button);
            button.setText(filter.getDescription(getContext()));
            button.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // Launch app list
                    Intent intent = new Intent(getContext(), AppListActivity.class);
                    // Only the key travels in the Intent; the receiving fragment looks the filter
                    // up again.
                    intent.putExtra("filter", filter.getKey());
                    startActivity(intent);
                }
            });

            // Long press explains the filter
            button.setOnLongClickListener(new View.OnLongClickListener() {
                @Override public boolean onLongClick(View v) {
                    AboutActivity.launchForFilter(getContext(), filter);
                    return true;
                }
            });

            return retval;
        }
    }

}
