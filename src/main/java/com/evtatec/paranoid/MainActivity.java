/*
 * Start screen: onCreate sets the layout and makes its toolbar the action bar, the options menu
 * inflates the main menu, and its privacy and settings items open the about and settings screens
 * through their static helpers.
 */
package com.evtatec.paranoid;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

/**
 * The start: hosts MainFragment, the list of filters.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final boolean handled;
        switch (item.getItemId()) {
            case R.id.menu_item_privacy:
                AboutActivity.showPrivacy(this);
                handled = true;
                break;
            case R.id.menu_item_settings:
                SettingsActivity.launch(this);
                handled = true;
                break;
            default:
                // Any other id falls through to the framework's handling, and its result is
                // returned.
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }
}
