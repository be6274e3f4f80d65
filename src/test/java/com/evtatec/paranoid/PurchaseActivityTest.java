/*
 * Robolectric tests for the coffee purchase screen against StandInBillingService, which reports
 * billing as supported, owns only what markOwned adds and never returns a buy screen.
 * startWithBilling waits until setup enables the buttons. The tests then check which buttons are
 * enabled and what the blurb shows after a refused purchase, with an owned product, after a series
 * of billing errors, and with no billing service bound.
 */
package com.evtatec.paranoid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.android.vending.billing.StandInBillingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PurchaseActivityTest {

  /** Starts the screen and waits until billing has set up the buttons. */
  private static PurchaseActivity startWithBilling() throws InterruptedException {
    PurchaseActivity activity = Robolectric.setupActivity(PurchaseActivity.class);
    // Button 3 is the one polled, for up to 100 rounds of 20 ms, about 2 s, each idling the main
    // looper so the billing connection's callbacks run.
    for (int i = 0; i < 100 && !button(activity, 3).isEnabled(); i++) {
      Thread.sleep(20);
      shadowOf(Looper.getMainLooper()).idle();
    }
    return activity;
  }

  private static Button button(PurchaseActivity activity, int number) {
    int[] ids = {R.id.purchase_button1, R.id.purchase_button2, R.id.purchase_button3};
    // Buttons are numbered from 1, so number 1 maps to index 0 and 0 or 4 would throw.
    return (Button) activity.findViewById(ids[number - 1]);
  }

  private static String blurb(PurchaseActivity activity) {
    return ((TextView) activity.findViewById(R.id.blurb)).getText().toString();
  }

  @Test
  public void aCoffeeThatIsNotPaidForIsNotBought() throws Exception {
    StandInBillingService.install(RuntimeEnvironment.getApplication());
    PurchaseActivity activity = startWithBilling();
    assertTrue(button(activity, 1).isEnabled());
    assertTrue(button(activity, 2).isEnabled());
    assertTrue(button(activity, 3).isEnabled());

    // The service answers a buy request without a purchase screen, so the purchase fails and the
    // pressed button is disabled.
    button(activity, 2).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("The purchase did not go through (error 101).", blurb(activity));
    assertFalse(button(activity, 2).isEnabled());
  }

  @Test
  public void anOwnedCoffeeCannotBeBoughtAgain() throws Exception {
    // Marking the small coffee owned before start makes getPurchases report it, so button 1 starts
    // disabled.
    StandInBillingService.install(RuntimeEnvironment.getApplication())
        .markOwned("com.evtatec.paranoid.coffee.small");
    PurchaseActivity activity = startWithBilling();
    assertFalse(button(activity, 1).isEnabled());
    assertTrue(button(activity, 2).isEnabled());
    assertEquals("You already bought this. Thank you!", blurb(activity));
  }

  @Test
  public void billingErrors() throws Exception {
    StandInBillingService.install(RuntimeEnvironment.getApplication());
    PurchaseActivity activity = startWithBilling();

    // Each error is fed straight to the activity: code 1 restores the default blurb with the
    // buttons enabled, code 2 disables purchases, and code 5 reports a failed purchase with its
    // code.
    activity.onBillingError(1, null);
    assertEquals("Like the app? Buy the developers a coffee.", blurb(activity));
    assertTrue(button(activity, 1).isEnabled());

    activity.onBillingError(2, null);
    assertEquals("Purchases are unavailable (error 2).", blurb(activity));
    assertFalse(button(activity, 1).isEnabled());

    // Already owned: the buttons are read again from what is owned.
    activity.onBillingError(7, null);
    assertEquals("You already bought this. Thank you!", blurb(activity));
    assertTrue(button(activity, 1).isEnabled());

    activity.onBillingError(5, null);
    assertEquals("The purchase did not go through (error 5).", blurb(activity));
    assertFalse(button(activity, 3).isEnabled());
  }

  @Test
  public void withoutGooglePlayAToastSaysSo() {
    // No billing service is installed here, so the screen finds no Google Play, shows a toast and
    // leaves the buttons disabled.
    PurchaseActivity activity = Robolectric.setupActivity(PurchaseActivity.class);
    TextView text = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text);
    assertEquals(activity.getString(R.string.purchase_failed_no_google), text.getText().toString());
    assertFalse(button(activity, 1).isEnabled());
  }
}
