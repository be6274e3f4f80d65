/*
 * Base settings screen that gains an app-compat action bar and theming by forwarding its lifecycle
 * calls, content views, title and menu handling to one AppCompatDelegate. Subclasses reach the bar
 * through getSupportActionBar, and every setContentView or addContentView call goes to the
 * delegate instead of the platform window.
 */
package com.evtatec.paranoid;

import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatDelegate;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * This is the preference activity enhanced with the support library delegate.
 */
public abstract class DelegatePreferenceActivity extends PreferenceActivity {

  private AppCompatDelegate delegate;

  /**
   * Created on first use and kept for the activity's lifetime, so every forwarded call reaches the
   * same delegate; the null argument supplies no callback.
   */
  private AppCompatDelegate getDelegate() {
    if (delegate == null) {
      delegate = AppCompatDelegate.create(this, null);
    }
    return delegate;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // The view factory has to be installed before super.onCreate inflates any views, or widgets
    // would not get their compat versions.
    getDelegate().installViewFactory();
    getDelegate().onCreate(savedInstanceState);
    super.onCreate(savedInstanceState);
  }

  @Override
  protected void onPostCreate(Bundle savedInstanceState) {
    // The delegate's post-create and later callbacks run after the platform's own handling has
    // finished.
    super.onPostCreate(savedInstanceState);
    getDelegate().onPostCreate(savedInstanceState);
  }

  @Override
  protected void onPostResume() {
    super.onPostResume();
    getDelegate().onPostResume();
  }

  @Override
  protected void onTitleChanged(CharSequence title, int color) {
    super.onTitleChanged(title, color);
    // Keeps the title on the delegate's action bar in step with the activity's title.
    getDelegate().setTitle(title);
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    getDelegate().onConfigurationChanged(newConfig);
  }

  @Override
  protected void onStop() {
    super.onStop();
    getDelegate().onStop();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    getDelegate().onDestroy();
  }

  public ActionBar getSupportActionBar() {
    return getDelegate().getSupportActionBar();
  }

  @Override
  public void setContentView(int layoutResID) {
    // Content goes through the delegate so that it is placed beneath the delegate's action bar.
    getDelegate().setContentView(layoutResID);
  }

  @Override
  public void setContentView(View view) {
    getDelegate().setContentView(view);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    getDelegate().setContentView(view, params);
  }

  @Override
  public void addContentView(View view, ViewGroup.LayoutParams params) {
    getDelegate().addContentView(view, params);
  }

  /**
   * Support library version of invalidateOptionsMenu
   */
  @Override
  public void invalidateOptionsMenu() {
    getDelegate().invalidateOptionsMenu();
  }

  /**
   * Support library version of getMenuInflater
   */
  @Override
  public MenuInflater getMenuInflater() {
    return getDelegate().getMenuInflater();
  }

}
