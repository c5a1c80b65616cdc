/*
 * Runs one long purchase scenario in a fixed order, because each step depends on the SDK state the
 * previous step left behind. The steps are: paying before login, an unknown product, a cancelled
 * and an approved purchase, a failed validation that is kept and retried at the next login, price
 * and subscription queries, owned subscriptions, and a purchase after the launcher is recreated.
 * Payments go through JavaCSharpBridge.payItem and come back as PayResult messages to Unity. The
 * test drives BillingClient through registerProduct, approveNextPurchase and addOwnedPurchase.
 */
package com.LanvaVia.Game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.u8.sdk.U8SDK;
import com.u8.sdk.entity.pay.ProductQueryResult;
import com.u8.sdk.entity.pay.ProductQuerySubsResult;
import com.u8.sdk.entity.pay.PurchasesResult;
import com.u8.sdk.entity.pay.U8PayInfo;
import com.u8.sdk.impl.IU8ProductQueryListener;
import com.u8.sdk.platform.GamePlatform;
import com.u8.sdk.plugin.U8Pay;
import com.u8.sdk.utils.GPStoreUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Pay and price queries through the bridge, Google Play Billing's stand-in and the server
 * stand-in (one test: the SDK's singletons live as long as the JVM).
 */
@RunWith(RobolectricTestRunner.class)
public class PayTest extends GameTestBase {

    /**
     * Records each callback as a string in arrival order, so a test can wait on the size of got
     * and then read the text; failures get the "fail:" prefix.
     */
    static class Heard<T> implements IU8ProductQueryListener<T> {
        final List<String> got = new ArrayList<>();

        public void onSuccess(List<T> list) { got.add(list.toString()); }
        public void onFail(String message) { got.add("fail:" + message); }
    }

    private static String pay(String productId) {
        // Counting first lets pay() return only the new result, even though earlier PayResult
        // messages stay in the log. For example, with 2 results already logged it waits for a
        // third and returns index 2.
        int before = toUnity("PayResult").size();
        JavaCSharpBridge.payItem("{\"amount\":99,\"defId\":\"" + productId + "\",\"name\":\"Gems\"}");
        waitFor(() -> toUnity("PayResult").size() > before);
        return toUnity("PayResult").get(before);
    }

    @Test
    public void payAndQueries() throws Exception {
        start();
        JSONObject notLoggedIn = new JSONObject(pay("gem_1"));
        assertEquals(1, notLoggedIn.getInt("code"));
        assertTrue(notLoggedIn.getString("info").contains("900"));

        JavaCSharpBridge.channelLogin();
        waitFor(() -> !toUnity("Verified").isEmpty());
        assertTrue(pay("unknown").contains("201"));

        BillingClient.registerProduct(new ProductDetails("gem_1", BillingClient.ProductType.INAPP, "Gems", "100 gems",
                new ProductDetails.OneTimePurchaseOfferDetails(1990000, "USD", "$1.99"), null));
        // Registered but not approved with approveNextPurchase, the purchase ends as a
        // cancellation with code 1.
        assertEquals("{\"code\":1,\"info\":\"取消支付\"}", pay("gem_1"));

        // Paid: the order is created, validated, and passed on once.
        BillingClient.approveNextPurchase();
        JSONObject paid = new JSONObject(pay("gem_1"));
        assertEquals(0, paid.getInt("code"));
        // On success, info is itself JSON text that holds order_id; the test uses it to look the
        // order up on the server and check its status.
        JSONObject order = new JSONObject(paid.getString("info"));
        assertEquals(2, server.getOrder(order.getString("order_id")).getInt("status"));
        // Calling onPaySuccess a second time with the same info checks that the result is passed
        // on only once. PayResult stays at 4 (not logged in, unknown, cancelled, paid), and the
        // Adjust and Firebase purchase events each still number one.
        U8SDK.getInstance().onPaySuccess(new U8PayInfo(paid.getString("info")));
        idle();
        assertEquals(4, toUnity("PayResult").size());
        assertEquals(1, com.adjust.sdk.Adjust.events.stream().filter(e -> e.eventToken.equals("adjpur0001")).count());
        assertEquals(1, com.google.firebase.analytics.FirebaseAnalytics.getInstance(app()).eventNames.stream().filter("purchase"::equals).count());

        // A validation answered with API code 4 is stored, then retried at the next login.
        server.failNext("/order/v3/googlepay/validate", 4, 3);
        BillingClient.approveNextPurchase();
        assertEquals(1, new JSONObject(pay("gem_1")).getInt("code"));
        // The failed order is kept in GPStoreUtils until a later login sends it again. The 600 ms
        // sleep is needed because logins less than half a second apart are ignored.
        assertTrue(waitFor(() -> GPStoreUtils.getAllData(app()).size() == 1));
        Thread.sleep(600);
        JavaCSharpBridge.channelLogin();
        // The stored entry is gone once the retry at login has run.
        assertTrue(waitFor(() -> GPStoreUtils.getAllData(app()).isEmpty()));

        // Price queries.
        Heard<ProductQueryResult> inApp = new Heard<>();
        GamePlatform.getInstance().setProductQueryCallBack(inApp);
        // The product id is the bridge argument; the answer goes to the Heard set on GamePlatform,
        // not to Unity.
        JavaCSharpBridge.callFunWithArg("queryProductDetailsAsync", "gem_1");
        assertTrue(waitFor(() -> !inApp.got.isEmpty()));
        // The price is checked both as the decimal "1.99", which is 1990000 micros divided by
        // 1,000,000, and as the formatted "$1.99".
        assertTrue(inApp.got.get(0), inApp.got.get(0).contains("\"price\":\"1.99\"") && inApp.got.get(0).contains("$1.99"));
        JavaCSharpBridge.callFunWithArg("queryProductDetailsAsync", "nothing");
        assertTrue(waitFor(() -> inApp.got.size() == 2));
        // An id with no registered product ends in onFail, so the second entry starts with
        // "fail:".
        assertTrue(inApp.got.get(1), inApp.got.get(1).startsWith("fail:"));

        // A one-month phase of 4990000 micros; the subscription result must expose this offer's id
        // and its P1M period.
        ProductDetails.PricingPhase monthly = new ProductDetails.PricingPhase(4990000, "USD", "$4.99", "P1M", 0, 1);
        BillingClient.registerProduct(new ProductDetails("vip", BillingClient.ProductType.SUBS, "VIP", "Monthly", null,
                Collections.singletonList(new ProductDetails.SubscriptionOfferDetails("monthly", "intro", "offer-token",
                        new ProductDetails.PricingPhases(Collections.singletonList(monthly))))));
        Heard<ProductQuerySubsResult> subs = new Heard<>();
        GamePlatform.getInstance().setProductSubsQueryCallBacks(subs);
        JavaCSharpBridge.callFunWithArg("queryProductSubsDetailsAsync", "vip");
        assertTrue(waitFor(() -> !subs.got.isEmpty()));
        assertTrue(subs.got.get(0), subs.got.get(0).contains("\"offerId\":\"intro\"") && subs.got.get(0).contains("\"period\":\"P1M\""));

        // Registered with the SUBS type so that queryPurchasesSubsAsync finds it; the result is
        // then checked for the product id and acknowledged true.
        BillingClient.addOwnedPurchase(new Purchase("vip", app().getPackageName(), "GPA.1", "token-vip", true, true, "", ""), BillingClient.ProductType.SUBS);
        Heard<PurchasesResult> owned = new Heard<>();
        GamePlatform.getInstance().setPurchasesResultCallBacks(owned);
        GamePlatform.getInstance().queryPurchasesSubsAsync();
        assertTrue(waitFor(() -> !owned.got.isEmpty()));
        assertTrue(owned.got.get(0), owned.got.get(0).contains("\"productId\":\"vip\"") && owned.got.get(0).contains("\"acknowledged\":true"));

        // The launcher is destroyed and a new one starts the pay plugin again: billing reconnects.
        controller.pause().stop().destroy();
        launch();
        // init is called by hand after the new launch so the pay plugin sets billing up again; the
        // code 0 result shows that the new connection works.
        U8Pay.getInstance().init();
        idle();
        BillingClient.approveNextPurchase();
        assertEquals(0, new JSONObject(pay("gem_1")).getInt("code"));
    }
}
