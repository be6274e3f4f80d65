/*
 * Robolectric tests for the app list and the per-app permission screen. app() builds fake
 * packages, install() adds them with a launcher activity, and showAppList starts AppListActivity
 * for one filter key and waits for its background loader. rowText binds one adapter row so a
 * TextView can be read. The tests check which apps a filter matches, the row text and order, and
 * the intents from taps, menus and long presses. filterRules calls isAllowed on each filter
 * directly against the shadow package manager.
 */
package com.evtatec.paranoid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class AppListTest {

  /**
   * Both come from the Robolectric application, so packages installed through shadowPm are what
   * the activities' package manager sees.
   */
  private final PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
  private final ShadowPackageManager shadowPm = shadowOf(pm);

  private static PackageInfo app(String packageName, int targetSdk, String... permissions) {
    PackageInfo info = new PackageInfo();
    info.packageName = packageName;
    // Every fake app has version 2.1, which a row shows as Version 2.1.
    info.versionName = "2.1";
    info.requestedPermissions = permissions;
    info.applicationInfo = new ApplicationInfo();
    info.applicationInfo.packageName = packageName;
    // The label is the last dot-separated segment, so com.example.zeta shows as zeta.
    info.applicationInfo.nonLocalizedLabel = packageName.substring(packageName.lastIndexOf('.') + 1);
    info.applicationInfo.targetSdkVersion = targetSdk;
    return info;
  }

  /** Installs the app with a launcher activity, as the app list looks for. */
  private PackageInfo install(PackageInfo info) {
    shadowPm.installPackage(info);
    // The activity is named after the package plus .Main and is registered first, so the launcher
    // filter can attach to it.
    ComponentName main = new ComponentName(info.packageName, info.packageName + ".Main");
    shadowPm.addActivityIfNotPresent(main);
    IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
    launcher.addCategory(Intent.CATEGORY_LAUNCHER);
    shadowPm.addIntentFilterForActivity(main, launcher);
    return info;
  }

  private AppListActivity showAppList(String filterKey) throws InterruptedException {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppListActivity.class)
        .putExtra("filter", filterKey);
    AppListActivity activity = Robolectric.buildActivity(AppListActivity.class, intent).setup().get();
    ListView list = (ListView) activity.findViewById(R.id.list_view);
    // The loader runs on a background thread and keeps the progress up for 1.5 s.
    for (int i = 0; i < 100 && list.getCount() == 0; i++) {
      // Polls at most 100 times at 50 ms, about 5 s. Each round sleeps for the background thread
      // and then idles the main looper so posted results reach the list, and the loop stops as
      // soon as a row appears.
      Thread.sleep(50);
      shadowOf(Looper.getMainLooper()).idle();
    }
    return activity;
  }

  private static String rowText(ListView list, int position, int viewId) {
    // A fresh row is inflated each time because the convert view is null, so the text is exactly
    // as bound for that position.
    return ((TextView) list.getAdapter().getView(position, null, list).findViewById(viewId))
        .getText().toString();
  }

  @Test
  public void listsTheAppsAFilterMatchesByLabelAndOpensAppInfo() throws Exception {
    // Only zeta and alpha pair READ_CONTACTS with internet or SMS. Offline has contacts alone and
    // browser has internet alone, and the list below must hold just the first two.
    install(app("com.example.zeta", 30, Manifest.permission.READ_CONTACTS, Manifest.permission.INTERNET));
    install(app("com.example.alpha", 22, Manifest.permission.READ_CONTACTS, Manifest.permission.SEND_SMS));
    install(app("com.example.offline", 30, Manifest.permission.READ_CONTACTS));
    install(app("com.example.browser", 30, Manifest.permission.INTERNET));

    AppListActivity activity = showAppList("can_read_contacts");
    ListView list = (ListView) activity.findViewById(R.id.list_view);

    assertEquals("Apps that can read your contacts", activity.getTitle().toString());
    assertEquals(2, list.getCount());
    // An app that targets SDK 22 or lower is marked.
    assertEquals("alpha*", rowText(list, 0, R.id.app_name));
    // Rows are in label order, so alpha comes before zeta even though zeta was installed first.
    assertEquals("zeta", rowText(list, 1, R.id.app_name));
    assertEquals("Version 2.1", rowText(list, 1, R.id.app_version));

    // Clicking row 1 opens the system app details for that row's package, given as a package: URI.
    list.performItemClick(null, 1, 1);
    Intent appInfo = shadowOf(activity).getNextStartedActivity();
    assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, appInfo.getAction());
    assertEquals("package:com.example.zeta", appInfo.getDataString());

    // Each menu item's intent is taken off the recorded queue in turn, so the order of clicks and
    // reads must match.
    shadowOf(activity).clickMenuItem(R.id.menu_item_why);
    Intent why = shadowOf(activity).getNextStartedActivity();
    assertEquals("can_read_contacts.htm", why.getStringExtra("file"));
    assertEquals(R.string.can_read_contacts_title, why.getIntExtra("title", 0));
    shadowOf(activity).clickMenuItem(R.id.menu_item_faq);
    assertEquals("faq.htm", shadowOf(activity).getNextStartedActivity().getStringExtra("file"));
    shadowOf(activity).clickMenuItem(R.id.menu_item_purchase);
    assertEquals(PurchaseActivity.class.getName(),
        shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
  }

  @Test
  public void aLongPressShowsTheAppsPermissionsUntilItIsUninstalled() throws Exception {
    PackageInfo camera = app("com.example.camera", 30, Manifest.permission.INTERNET,
        "com.example.OWN_PERMISSION", Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
    int granted = PackageInfo.REQUESTED_PERMISSION_GRANTED;
    // Flags run parallel to the requested permissions: INTERNET granted, OWN_PERMISSION granted,
    // RECORD_AUDIO not, CAMERA granted.
    camera.requestedPermissionsFlags = new int[] {granted, granted, 0, granted};
    install(camera);

    AppListActivity appList = showAppList("can_watch");
    ListView apps = (ListView) appList.findViewById(R.id.list_view);
    // The listener is called directly with a null view, and the started intent carries the row's
    // ResolveInfo.
    apps.getOnItemLongClickListener().onItemLongClick(apps, null, 0, 0);
    Intent intent = shadowOf(appList).getNextStartedActivity();
    assertEquals("com.example.camera",
        ((ResolveInfo) intent.getParcelableExtra("resolveInfo")).activityInfo.packageName);

    ActivityController<AboutAppActivity> controller =
        Robolectric.buildActivity(AboutAppActivity.class, intent).setup();
    AboutAppActivity activity = controller.get();
    ListView permissions = (ListView) activity.findViewById(R.id.permission_list);
    assertEquals("camera", activity.getTitle().toString());
    // Three of the four requested permissions are listed, without com.example.OWN_PERMISSION, and
    // in name order rather than request order.
    assertEquals(3, permissions.getCount());
    assertEquals(Manifest.permission.CAMERA, rowText(permissions, 0, R.id.permission_name));
    assertEquals("Granted", rowText(permissions, 0, R.id.permission_granted));
    assertEquals(Manifest.permission.INTERNET, rowText(permissions, 1, R.id.permission_name));
    assertEquals(Manifest.permission.RECORD_AUDIO, rowText(permissions, 2, R.id.permission_name));
    assertEquals("Not granted", rowText(permissions, 2, R.id.permission_granted));

    // Pausing, deleting the package and resuming acts out an uninstall while the screen is in the
    // background; on resume the activity must notice that the package is gone and finish.
    controller.pause();
    shadowPm.deletePackage("com.example.camera");
    controller.resume();
    assertTrue(activity.isFinishing());
  }

  @Test
  public void filterRules() {
    String sms = Manifest.permission.SEND_SMS;
    String internet = Manifest.permission.INTERNET;
    String phoneState = Manifest.permission.READ_PHONE_STATE;
    String network = Manifest.permission.ACCESS_NETWORK_STATE;
    String wifi = Manifest.permission.ACCESS_WIFI_STATE;

    // SEND_SMS or CALL_PHONE alone give the number away; phone state needs SMS or internet too,
    // and so does an app that targets Cupcake or lower.
    PermissionFilter phoneNumber = new PhoneNumberFilter();
    assertTrue(allows(phoneNumber, app("p.sms", 30, sms)));
    assertTrue(allows(phoneNumber, app("p.call", 30, Manifest.permission.CALL_PHONE)));
    assertFalse(allows(phoneNumber, app("p.state", 30, phoneState)));
    assertTrue(allows(phoneNumber, app("p.state.net", 30, phoneState, internet)));
    assertFalse(allows(phoneNumber, app("p.old", 3)));
    assertTrue(allows(phoneNumber, app("p.old.net", 3, internet)));

    // Wi-Fi location needs both states.
    PermissionFilter wifiLocation = new WifiLocationFilter();
    assertFalse(allows(wifiLocation, app("w.network", 30, network, internet)));
    assertTrue(allows(wifiLocation, app("w.both", 30, network, wifi, internet)));

    // Either way of spending is enough.
    PermissionFilter spendMoney = new SpendMoneyFilter();
    assertTrue(allows(spendMoney, app("s.call", 30, Manifest.permission.CALL_PHONE)));
    assertFalse(allows(spendMoney, app("s.none", 30, internet)));

    // A filter that also needs SMS or internet.
    PermissionFilter calendar = new ReadCalendarFilter();
    assertFalse(allows(calendar, app("c.offline", 30, Manifest.permission.READ_CALENDAR)));
    assertTrue(allows(calendar, app("c.sms", 30, Manifest.permission.READ_CALENDAR, sms)));
  }

  /**
   * The package is installed first so that isAllowed, which gets only the package manager and the
   * ApplicationInfo, can look it up.
   */
  private boolean allows(PermissionFilter filter, PackageInfo info) {
    shadowPm.installPackage(info);
    return filter.isAllowed(pm, info.applicationInfo);
  }
}
