/*
 * Offers three in-app coffee purchases through a BillingProcessor and reports outcomes in a text
 * blurb. onCreate binds the views and, when the billing service is available, creates and
 * initializes the processor; its onBillingInitialized callback then sets each button from its
 * product's purchase state. A purchase starts from a button click, its result comes back through
 * onActivityResult to the processor and then to onProductPurchased or onBillingError. onDestroy
 * releases and nulls the processor, which the init callback checks.
 */
package com.evtatec.paranoid;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.Constants;
import com.anjlab.android.iab.v3.TransactionDetails;

public class PurchaseActivity extends AppCompatActivity
    implements BillingProcessor.IBillingHandler {

    Button coffeeSmallButton;
    Button coffeeMediumButton;
    Button coffeeLargeButton;
    TextView blurbView;
    /**
     * Billing key, stored reversed.
     */
    private String billingKey = "BAQADIwtgca+0tGO1C/41wHJm4x9yjOQi4vkcLIKWBeNifg+6ck/CqG1lDLm97QgbjIjTglLfRsuIW2EuPISWbU/D3LQv/7HQ+3JS/t5O15AfGnK6qsvQOiABEEgcFb9M0JWSAK1TPYhzfA3y3Byz8/6+0aJeepmi/sBvS3KJ+3vcjZlyLFlUKykA1+WyPT51u/CVeaGlnUQ5eGqtJa5Ut6gu9YqVCKHaKjGGXQKyFvvTOyBkgaYSiMsw/OqUdSlAKuK6PmpkB07q/Meb3HKkKn8zpQ51tISJ3TqLvEprd24/B4Mpc76RhDzzhVoxfYrMMN9nej0UqT1trjenHFj6yVDiqEhAEQACKgCBIIMA8QACOAAFEQAB0w9GikhqkgBNAjIBIIM";

    /**
     * Runs once per instance before onCreate, so billingKey is in normal order by the time the
     * processor is created.
     */
    public PurchaseActivity() {
        // Undo the reversal of the stored key.
        billingKey = new StringBuilder(billingKey).reverse().toString();
    }

    /**
     * Null until onCreate finds the billing service, and null again after onDestroy.
     */
    BillingProcessor billingProcessor;
    @Override
    public void onPurchaseHistoryRestored() {
        Log.d("PurchaseActivity", "onPurchaseHistoryRestored()");
    }

    /**
     * The message resource takes the error code as its format argument; every message shown this
     * way also disables all three buttons.
     */
    private void showMessageWithCode(int messageId, int errorCode) {
        blurbView.setText(getString(messageId, errorCode));
        disablePurchaseButtons();
    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, PurchaseActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {
        // Put messages on some of these?
        switch(errorCode) {
            // OK and user-cancelled show nothing and leave the buttons as they were.
            case Constants.BILLING_RESPONSE_RESULT_OK:
            case Constants.BILLING_RESPONSE_RESULT_USER_CANCELED:
                // Silent failure
                break;
            case Constants.BILLING_RESPONSE_RESULT_SERVICE_UNAVAILABLE:
                showMessageWithCode(R.string.purchase_unavailable, errorCode);
                break;
            case Constants.BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED:
                // Item is already owned
                showAlreadyOwned();
                // Resyncs every button with its product's owned state, disabling the owned ones.
                refreshPurchaseButtons();
                break;
            default:
                showMessageWithCode(R.string.purchase_failed_x, errorCode);
                break;
        }
    }

    private void disablePurchaseButtons() {
        coffeeSmallButton.setEnabled(false);
        coffeeMediumButton.setEnabled(false);
        coffeeLargeButton.setEnabled(false);
    }

    private void showAlreadyOwned() {
        blurbView.setText(getString(R.string.purchase_already_owned));
    }

    /**
     * An owned product gets a disabled button and the already-owned text; any other gets an
     * enabled, visible button whose click starts the purchase flow for productId.
     */
    private void setupPurchaseButton(Button button, final String productId) {
        if (billingProcessor.isPurchased(productId)) {
            showAlreadyOwned();
            button.setEnabled(false);
            // The test product is consumed right after it is seen as owned, so the next refresh
            // finds it purchasable again.
            if (productId.equals("android.test.purchased")) {
                // Consume so we can re-test.
                Log.d("PurchaseActivity", "Consuming purchase...");
                billingProcessor.consumePurchase("android.test.purchased");
            }
        } else {
            button.setEnabled(true);
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The purchase result comes back through onActivityResult.
                    billingProcessor.purchase(PurchaseActivity.this, productId);
                }
            });
        }
    }

    private void refreshPurchaseButtons() {
        // Each button maps to one fixed product id, tying purchase_button1, 2 and 3 to small,
        // medium and large.
        setupPurchaseButton(coffeeSmallButton, "com.evtatec.paranoid.coffee.small");
        setupPurchaseButton(coffeeMediumButton, "com.evtatec.paranoid.coffee.medium");
        setupPurchaseButton(coffeeLargeButton, "com.evtatec.paranoid.coffee.large");
    }

    @Override
    public void onBillingInitialized() {
        Log.d("PurchaseActivity", "onBillingInitialized()");

        // The callback can arrive after onDestroy has released and nulled the processor.
        if (billingProcessor != null) {
            refreshPurchaseButtons();
        } else {
            Log.d("PurchaseActivity", "OnBillingInitialized called after onDestroy");
        }

    }

    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
        // Success
        refreshPurchaseButtons();
        // Set after the refresh so the thank-you text replaces any already-owned text the refresh
        // wrote.
        blurbView.setText(R.string.purchase_thankyou);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Pass activity results to the billing processor
        if (!billingProcessor.handleActivityResult(requestCode, resultCode, data)) {
            // Only results the processor does not claim reach the default handling.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_purchase);

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            // Support up navigation
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        coffeeSmallButton = (Button) findViewById(R.id.purchase_button1);
        coffeeMediumButton = (Button) findViewById(R.id.purchase_button2);
        coffeeLargeButton = (Button) findViewById(R.id.purchase_button3);

        blurbView = (TextView) findViewById(R.id.blurb);
        // Without the service billingProcessor stays null, and the buttons keep whatever state the
        // layout gives them.
        if (BillingProcessor.isIabServiceAvailable(this)) {
            billingProcessor = BillingProcessor.newBillingProcessor(this, billingKey, this);
            billingProcessor.initialize();
        } else {
            // No Google Play, no purchases
            ToastUtils.showToast(this, R.string.purchase_failed_no_google);
        }
    }

    @Override
    protected void onDestroy() {
        if (billingProcessor != null) {
            // Nulling lets a late onBillingInitialized see that the activity was destroyed.
            billingProcessor.release();
            billingProcessor = null;
        }
        super.onDestroy();
    }
}
