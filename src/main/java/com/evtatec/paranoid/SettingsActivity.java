package com.evtatec.paranoid;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.support.v4.app.NavUtils;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;

import java.util.List;

/**
 * A {@link android.preference.PreferenceActivity} that presents a set of application settings.
 */
public class SettingsActivity extends DelegatePreferenceActivity {

  /**
   * Starts the settings screen as a new activity from any context; the caller's context must be
   * able to start activities.
   */
  public static void launch(Context context) {
    context.startActivity(new Intent(context, SettingsActivity.class));
  }

  private static boolean isLargeScreen(Context context) {
    // Masks out only the size bits of screenLayout, so only extra-large layouts count; large,
    // normal and small all give false.
    return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
        >= Configuration.SCREENLAYOUT_SIZE_XLARGE;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Runs after super.onCreate, because the delegate's action bar exists only once the base class
    // has installed its decor.
    setupActionBar();
  }

  /**
   * Sets up the action bar provided by the support library delegate.
   */
  private void setupActionBar() {
    ActionBar bar = getSupportActionBar();
    if (bar != null) {
      // Shows the up affordance, so the home item reaches onMenuItemSelected below.
      bar.setDisplayHomeAsUpEnabled(true);
    }
  }

  @Override
  public boolean onMenuItemSelected(int featureId, MenuItem item) {
    final int id = item.getItemId();
    boolean result;
    // Home is consumed in every case: if no superclass handler takes it, the call to NavUtils with this
    // activity runs instead.
    if (id == android.R.id.home) {
      if (!super.onMenuItemSelected(featureId, item)) {
        NavUtils.navigateUpFromSameTask(this);
      }
      result = true;
    } else {
      result = super.onMenuItemSelected(featureId, item);
    }
    return result;
  }

  /**
   * A preference value change listener that updates the preference's summary
   * to reflect its new value.
   */
  private static Preference.OnPreferenceChangeListener sSummaryChangeListener = new Preference.OnPreferenceChangeListener() {
    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
      // newValue is assumed non-null; a null value would throw here.
      String stringValue = newValue.toString();

      if (preference instanceof ListPreference) {
        // For list preferences, look up the correct display value in
        // the preference's 'entries' list.
        ListPreference listPreference = (ListPreference) preference;
        // findIndexOfValue returns -1 for a value not in the entry values, which clears the
        // summary instead of indexing out of range.
        int index = listPreference.findIndexOfValue(stringValue);

        // Set the summary to reflect the new value.
        preference.setSummary(index >= 0 ? listPreference.getEntries()[index] : null);

      } else {
        // For all other preferences, set the summary to the value's
        // simple string representation.
        preference.setSummary(stringValue);
      }
      // Always accepts the change; this listener only updates the summary and never vetoes a
      // value.
      return true;
    }
  };


  @Override
  protected boolean isValidFragment(String fragmentName) {
    // Only these two fragment classes may be loaded from headers; any other name, including one
    // from an incoming intent, is refused.
    return PreferenceFragment.class.getName().equals(fragmentName) ||
        AboutPreferenceFragment.class.getName().equals(fragmentName);
  }

  /**
   * Uses two panes on extra-large screens.
   */
  @Override
  public boolean onIsMultiPane() {
    // The pane layout follows screen size only, so two panes appear just on extra-large screens.
    return isLargeScreen(this);
  }

  /**
   * Populate the Activity's header list.
   */
  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
  @Override
  public void onBuildHeaders(List<Header> target) {
    loadHeadersFromResource(R.xml.pref_headers, target);
  }

  /**
   * This fragment shows about app preferences.
   */
  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
  public static class AboutPreferenceFragment extends PreferenceFragment {

    @Override
    public void onCreate(Bundle b) {
      super.onCreate(b);
      addPreferencesFromResource(R.xml.pref_about);
      // Needed so onOptionsItemSelected below receives the home item.
      setHasOptionsMenu(true);
    }

    @Override
    public void onResume() {
      super.onResume();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
      boolean result;
      int id = item.getItemId();
      if (id == android.R.id.home) {
        // Home starts a fresh settings activity rather than popping back, so repeated presses
        // stack more copies.
        startActivity(new Intent(getActivity(), SettingsActivity.class));
        result = true;
      } else {
        result = super.onOptionsItemSelected(item);
      }
      return result;
    }
  }

}
