/*
 * Checks the filter list on the start screen: MainActivity shows one button per filter from
 * PermissionFilter.getAllFilters, each labelled with that filter's description. Tapping one starts
 * AppListActivity with the filter's key as the filter extra.
 */
package com.evtatec.paranoid;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

  @Test
  public void showsEveryFilterAndATapOpensItsAppList() {
    MainActivity activity = Robolectric.setupActivity(MainActivity.class);
    ListView list = (ListView) activity.findViewById(R.id.button_list);
    PermissionFilter[] filters = PermissionFilter.getAllFilters();
    // Sixteen rows are expected, so adding or removing a filter means changing this count.
    assertEquals(16, list.getCount());
    for (int i = 0; i < filters.length; i++) {
      Button button = (Button) list.getAdapter().getView(i, null, list).findViewById(R.id.the_button);
      assertEquals(filters[i].getDescription(activity), button.getText().toString());
    }
    // Row 4 is the contacts filter, whose key can_read_contacts is also what AppListTest uses.
    assertEquals("Read contacts",
        ((Button) list.getAdapter().getView(4, null, list)).getText().toString());

    ((Button) list.getAdapter().getView(4, null, list)).performClick();
    Intent started = shadowOf(activity).getNextStartedActivity();
    assertEquals(AppListActivity.class.getName(), started.getComponent().getClassName());
    assertEquals("can_read_contacts", started.getStringExtra("filter"));
  }
}
