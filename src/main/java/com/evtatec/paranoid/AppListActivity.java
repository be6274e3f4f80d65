/*
 * Hosts the app list screen: sets up the toolbar with an up arrow and inflates the options menu,
 * forcing icons to show on overflow items. The up arrow finishes the activity; every other menu
 * item is passed to super, which lets fragments that registered an options menu handle it.
 */
package com.evtatec.paranoid;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

public class AppListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_list);

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            // Support up navigation
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_app_list, menu);
        // MenuBuilder is the support library's menu implementation; setOptionalIconsVisible makes
        // item icons appear in the overflow menu, which otherwise hides them.
        if (menu instanceof MenuBuilder) {
            ((MenuBuilder)menu).setOptionalIconsVisible(true);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final boolean handled;
        if (item.getItemId() == android.R.id.home) {
            finish();
            handled = true;
        } else {
            // Passing to super gives fragments that declared an options menu the chance to handle
            // the item.
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }
}
