/*
 * A stand-in for Google Play's in-app billing service, which is not rebuilt here. It answers
 * unpaid: billing is supported, nothing is owned, and a purchase request does not go through.
 * Only a test's own call to markOwned makes a product owned. install() makes it visible to the app
 * under Robolectric, where Play would be found on a phone.
 */
package com.android.vending.billing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class StandInBillingService extends IInAppBillingService.Stub {
  private static final int RESULT_OK = 0;
  private static final int RESULT_BILLING_UNAVAILABLE = 3;
  private static final int RESULT_ITEM_UNAVAILABLE = 4;
  private static final int RESULT_ITEM_ALREADY_OWNED = 7;
  private static final int RESULT_ITEM_NOT_OWNED = 8;

  private final List<String> owned = new ArrayList<>();

  /** Binds a new stand-in where the billing library looks for Google Play's service. */
  public static StandInBillingService install(Application application) {
    ComponentName component =
        new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService");
    shadowOf(application.getPackageManager()).addServiceIfNotPresent(component);
    shadowOf(application.getPackageManager()).addIntentFilterForService(component,
        new IntentFilter("com.android.vending.billing.InAppBillingService.BIND"));
    StandInBillingService service = new StandInBillingService();
    shadowOf(application).setComponentNameAndServiceForBindService(component, service);
    return service;
  }

  /** For a test only: the product counts as bought. */
  public void markOwned(String productId) {
    owned.add(productId);
  }

  private static Bundle response(int code) {
    Bundle bundle = new Bundle();
    bundle.putInt("RESPONSE_CODE", code);
    return bundle;
  }

  @Override
  public int isBillingSupported(int apiVersion, String packageName, String type) {
    // This is always OK here, whatever the version or type. Google Play can answer that billing is
    // unavailable.
    return RESULT_OK;
  }

  @Override
  public Bundle getPurchases(int apiVersion, String packageName, String type, String token) {
    ArrayList<String> products = new ArrayList<>();
    ArrayList<String> data = new ArrayList<>();
    ArrayList<String> signatures = new ArrayList<>();
    if ("inapp".equals(type)) {
      for (String productId : owned) {
        products.add(productId);
        data.add(String.format("{\"packageName\":\"%s\",\"productId\":\"%s\",\"purchaseState\":0,"
            + "\"purchaseToken\":\"token:%s\"}", packageName, productId, productId));
        // Signatures are left empty here, whereas Google Play signs each purchase's data.
        signatures.add("");
      }
    }
    Bundle bundle = response(RESULT_OK);
    bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", products);
    bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
    bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
    return bundle;
  }

  @Override
  public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
      String developerPayload) {
    // Nothing is sold here, so no purchase screen is handed back.
    return response(owned.contains(sku) ? RESULT_ITEM_ALREADY_OWNED : RESULT_ITEM_UNAVAILABLE);
  }

  @Override
  public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
    return purchaseToken.startsWith("token:")
        && owned.remove(purchaseToken.substring("token:".length()))
        ? RESULT_OK : RESULT_ITEM_NOT_OWNED;
  }

  // The app calls none of these.

  @Override
  public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skus) {
    // Google Play returns product details here, but this stub gives only an error code.
    return response(RESULT_BILLING_UNAVAILABLE);
  }

  @Override
  public int stub(int apiVersion, String packageName, String type) {
    return RESULT_BILLING_UNAVAILABLE;
  }

  @Override
  public Bundle getBuyIntentToReplaceSkus(int apiVersion, String packageName, List<String> oldSkus,
      String newSku, String type, String developerPayload) {
    return response(RESULT_BILLING_UNAVAILABLE);
  }

  @Override
  public Bundle getBuyIntentExtraParams(int apiVersion, String packageName, String sku, String type,
      String developerPayload, Bundle extraParams) {
    return response(RESULT_BILLING_UNAVAILABLE);
  }

  @Override
  public Bundle getPurchaseHistory(int apiVersion, String packageName, String type,
      String continuationToken, Bundle extraParams) {
    return response(RESULT_BILLING_UNAVAILABLE);
  }

  @Override
  public int isBillingSupportedExtraParams(int apiVersion, String packageName, String type,
      Bundle extraParams) {
    return RESULT_BILLING_UNAVAILABLE;
  }
}
