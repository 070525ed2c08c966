/*
 * A BillingClient for tests that answers each listener call at once, on the caller's thread, with
 * responseCode, which tests may change between calls. Tests put it into a launched MainActivity
 * with into(), fill owned for the purchase queries, and read launched to see which products'
 * purchase flows the game started. querySkuDetailsAsync remembers the last queried product and
 * launchBillingFlow records that product, so a flow is recorded under the product whose details
 * were fetched just before it.
 */
package hu.jalrimex.tamago;

import android.app.Activity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PriceChangeConfirmationListener;
import com.android.billingclient.api.PriceChangeFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Google Play for tests alone: put into MainActivity's billingClient field, it answers each call
 * with the test's response code (OK unless set) and records the products whose purchase flow the
 * game launched.
 */
public class PlayBilling extends BillingClient {
    /**
     * Written into the purchaseState field of the JSON that purchase() builds.
     */
    static final int PURCHASED = 0;
    static final int PENDING = 4;

    int responseCode = BillingResponseCode.OK;
    /**
     * Purchases returned by both purchase queries. Tests replace the list before calling a query.
     */
    List<Purchase> owned = new ArrayList<>();
    final List<String> launched = new ArrayList<>();
    /**
     * Last product passed to querySkuDetailsAsync; it stays null until a details query has run.
     */
    private String offered;

    /**
     * Needs a launched activity, because it replaces the activity's billingClient field by
     * reflection. Calls made before this went to the previous client.
     */
    static PlayBilling into(MainActivity activity) throws ReflectiveOperationException {
        PlayBilling play = new PlayBilling();
        java.lang.reflect.Field billingClient = MainActivity.class.getDeclaredField("billingClient");
        billingClient.setAccessible(true);
        billingClient.set(activity, play);
        return play;
    }

    static BillingResult result(int responseCode) {
        return BillingResult.newBuilder().setResponseCode(responseCode).build();
    }

    static Purchase purchase(String sku, int state, boolean acknowledged) throws JSONException {
        JSONObject json = new JSONObject().put("orderId", "order-" + sku).put("productId", sku)
                .put("purchaseToken", "token-" + sku).put("purchaseState", state).put("acknowledged", acknowledged);
        // The order id and token are derived from the product, so product_ski gives
        // token-product_ski, and consumeAsync answers with that token.
        return new Purchase(json.toString(), "signature");
    }

    @Override
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        // Calls the listener once per product, each time with a single-item details list at the
        // fixed price.
        for (String sku : params.getSkusList()) {
            offered = sku;
            try {
                SkuDetails details = new SkuDetails(new JSONObject().put("productId", sku).put("type", params.getSkuType())
                        .put("price", "1,00 EUR").toString());
                listener.onSkuDetailsResponse(result(responseCode), Collections.singletonList(details));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    @Override
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        // Records the last queried product, not one read from params. With no prior details query,
        // this adds null.
        launched.add(offered);
        return result(responseCode);
    }

    @Override
    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        listener.onAcknowledgePurchaseResponse(result(responseCode));
    }

    @Override
    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        listener.onConsumeResponse(result(responseCode), params.getPurchaseToken());
    }

    @Override
    public void queryPurchasesAsync(String skuType, PurchasesResponseListener listener) {
        listener.onQueryPurchasesResponse(result(responseCode), owned);
    }

    @Override
    public int getConnectionState() {
        return ConnectionState.CONNECTED;
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public BillingResult isFeatureSupported(String feature) {
        return result(responseCode);
    }

    @Override
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        return new Purchase.PurchasesResult(result(responseCode), owned);
    }

    @Override
    public void queryPurchaseHistoryAsync(String skuType, PurchaseHistoryResponseListener listener) {
        // History is always answered with a null list.
        listener.onPurchaseHistoryResponse(result(responseCode), null);
    }

    @Override
    public void launchPriceChangeConfirmationFlow(Activity activity, PriceChangeFlowParams params, PriceChangeConfirmationListener listener) {
        listener.onPriceChangeConfirmationResult(result(responseCode));
    }

    @Override
    public void startConnection(BillingClientStateListener listener) {
        // Setup finishes immediately with responseCode, so the setup result the game sees follows
        // that code.
        listener.onBillingSetupFinished(result(responseCode));
    }

    @Override
    public void endConnection() {
    }
}
