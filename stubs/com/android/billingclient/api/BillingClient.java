// Stand-in for Google Play Billing 7.x (billing is a service that is not rebuilt here). It answers
// unpaid: the connection succeeds (an ended client doesn't start again), product queries answer
// only the products that a test registered, and a billing flow ends USER_CANCELED unless a test's
// own call approved the next purchase. Owned purchases are only those a test added or an approved
// flow made.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BillingClient {
    private static final String TAG = "BillingStub";
    private static final Map<String, ProductDetails> products = new LinkedHashMap<>();
    private static final List<Purchase> owned = new ArrayList<>();
    private static final Map<Purchase, String> ownedTypes = new LinkedHashMap<>();
    private static boolean approveNext;

    public interface BillingResponseCode {
        int SERVICE_TIMEOUT = -3;
        int FEATURE_NOT_SUPPORTED = -2;
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    public interface ProductType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    public interface ConnectionState {
        int DISCONNECTED = 0;
        int CONNECTING = 1;
        int CONNECTED = 2;
        int CLOSED = 3;
    }

    private final Context context;
    private final PurchasesUpdatedListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private int state = ConnectionState.DISCONNECTED;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** A test's call: the store knows this product. */
    public static synchronized void registerProduct(ProductDetails details) {
        products.put(details.getProductId(), details);
    }

    /** A test's call: the next billing flow is paid. */
    public static synchronized void approveNextPurchase() {
        approveNext = true;
    }

    /** A test's call: the user owns this purchase of that product type. */
    public static synchronized void addOwnedPurchase(Purchase purchase, String productType) {
        owned.add(purchase);
        ownedTypes.put(purchase, productType);
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * The params are ignored. build() below never throws, whereas the library's build() throws
         * when pending purchases were not enabled or no listener was set.
         */
        public Builder enablePendingPurchases(PendingPurchasesParams params) {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(context, listener);
        }
    }

    private static BillingResult ok() {
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public boolean isReady() {
        return state == ConnectionState.CONNECTED;
    }

    public int getConnectionState() {
        return state;
    }

    public void startConnection(BillingClientStateListener stateListener) {
        if (state == ConnectionState.CLOSED) {
            main.post(() -> stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.DEVELOPER_ERROR, "client is closed")));
            return;
        }
        // The state becomes CONNECTED at once, with no CONNECTING step, and setup always reports
        // OK unless the client was ended.
        state = ConnectionState.CONNECTED;
        main.post(() -> stateListener.onBillingSetupFinished(ok()));
    }

    public void endConnection() {
        state = ConnectionState.CLOSED;
    }

    /**
     * No message is ever shown. The listener always gets a default InAppMessageResult, and the
     * call answers OK.
     */
    public BillingResult showInAppMessages(Activity activity, InAppMessageParams params, InAppMessageResponseListener responseListener) {
        main.post(() -> responseListener.onInAppMessageResponse(new InAppMessageResult()));
        return ok();
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        List<ProductDetails> found = new ArrayList<>();
        synchronized (BillingClient.class) {
            for (QueryProductDetailsParams.Product p : params.products) {
                ProductDetails details = products.get(p.productId);
                // A product registered under another type is left out silently, and every query
                // answers OK even when nothing is found.
                if (details != null && details.getProductType().equals(p.productType)) found.add(details);
            }
        }
        Log.i(TAG, "queryProductDetails found " + found);
        main.post(() -> responseListener.onProductDetailsResponse(ok(), found));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        List<Purchase> found = new ArrayList<>();
        synchronized (BillingClient.class) {
            for (Purchase p : owned) {
                if (params.productType.equals(ownedTypes.get(p))) found.add(p);
            }
        }
        main.post(() -> responseListener.onQueryPurchasesResponse(ok(), found));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        ProductDetails details = params.productDetailsParams.get(0).productDetails;
        boolean paid;
        synchronized (BillingClient.class) {
            paid = approveNext;
            approveNext = false;
        }
        Log.i(TAG, "launchBillingFlow " + details.getProductId() + ", paid: " + paid);
        if (!paid) {
            main.post(() -> listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED, "user canceled"), null));
            return ok();
        }
        // The new purchase is never acknowledged (false), and no method here can acknowledge it.
        Purchase purchase = new Purchase(details.getProductId(), context.getPackageName(),
                "GPA." + UUID.randomUUID().toString().substring(0, 18), UUID.randomUUID().toString(), false,
                ProductType.SUBS.equals(details.getProductType()), params.obfuscatedAccountId, params.obfuscatedProfileId);
        addOwnedPurchase(purchase, details.getProductType());
        List<Purchase> list = new ArrayList<>();
        list.add(purchase);
        main.post(() -> listener.onPurchasesUpdated(ok(), list));
        return ok();
    }
}
