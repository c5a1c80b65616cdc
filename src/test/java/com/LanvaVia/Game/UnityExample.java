/*
 * Plays through the bridge calls in the order a game would make them and prints each new Unity
 * message after every step instead of asserting, so the output reads as a transcript. Each step
 * makes its call, waits up to ten seconds for the message it expects, then prints everything from
 * the printed index on. The MpAccApi calls at the end report only through their callback, which
 * prints the result.
 */
package com.LanvaVia.Game;

import android.app.Dialog;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;
import com.lanvavia.sdk.mpacc.ApiCallback;
import com.lanvavia.sdk.mpacc.MpAccApi;
import com.u8.sdk.utils.ResourceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The example: plays Unity's part. It starts the launcher activity with the stand-ins and the U8
 * server stand-in, calls JavaCSharpBridge (and MpAccApi) as the C# side does, and prints every
 * message that reaches Unity. Not part of the default test run; see the README.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityExample extends GameTestBase {
    /**
     * Index of the first Unity message not yet printed; it only grows, so each message is printed
     * once, under the first step that runs after it arrives.
     */
    private int printed;

    private void step(String what, java.util.function.BooleanSupplier until) {
        System.out.println("== " + what);
        // The wait's result is not checked: if the message never comes, the step still prints
        // whatever did arrive, and the run goes on.
        waitFor(until);
        java.util.List<String> all = unity();
        for (; printed < all.size(); printed++) System.out.println("Unity <- " + all.get(printed));
    }

    @Test
    public void run() {
        launch();
        Dialog terms = ShadowDialog.getLatestDialog();
        // Does the same as click("R.id.u8_protocol_ok") but without its 550 ms pause.
        terms.getWindow().findViewById(ResourceHelper.getIdentifier(activity, "R.id.u8_protocol_ok")).performClick();
        step("start-up, terms agreed", () -> unity().contains("SDKInitReceiver|"));

        JavaCSharpBridge.channelLogin();
        step("channelLogin", () -> !toUnity("Verified").isEmpty());

        JavaCSharpBridge.callFunWithArg("ShowAd", "{}");
        step("ShowAd", () -> !toUnity("onRewardedVideoAvailabilityChanged").isEmpty());
        JavaCSharpBridge.callFunWithArg("ShowAd", "{}");
        // This step waits until onRewardedVideoAdClosed has been sent at least twice.
        step("ShowAd again", () -> toUnity("onRewardedVideoAdClosed").size() > 1);

        BillingClient.registerProduct(new ProductDetails("gem_100", BillingClient.ProductType.INAPP, "100 gems", "A pile of gems",
                new ProductDetails.OneTimePurchaseOfferDetails(990000, "USD", "$0.99"), null));
        JavaCSharpBridge.payItem("{\"amount\":99,\"defId\":\"gem_100\",\"name\":\"100 gems\"}");
        // The first purchase is made without approveNextPurchase, so its PayResult is not a
        // payment; the approved one that follows is awaited as the second PayResult.
        step("payItem, not approved by the store", () -> !toUnity("PayResult").isEmpty());
        BillingClient.approveNextPurchase();
        JavaCSharpBridge.payItem("{\"amount\":99,\"defId\":\"gem_100\",\"name\":\"100 gems\"}");
        step("payItem, approved", () -> toUnity("PayResult").size() > 1);

        JavaCSharpBridge.trackEvent("level_start", "{\"level\":3}");
        JavaCSharpBridge.getWindowBrightness();
        step("trackEvent and getWindowBrightness", () -> !toUnity("WindowBrightness").isEmpty());

        ApiCallback print = new ApiCallback() {
            @Override
            public void onSuccess(String json) {
                System.out.println("MpAccApi -> ok " + json);
            }

            @Override
            public void onError(String code, String message, String stacktrace) {
                System.out.println("MpAccApi -> error " + code + " " + message);
            }
        };
        System.out.println("== MpAccApi");
        // From here on, results are printed by the print callback rather than read from Unity
        // messages.
        MpAccApi.init(activity, "example-id", "example-secret", false);
        MpAccApi.register(print, true, 1, null);
        MpAccApi.startAcc(print, "{\"socksPort\":0}");
        MpAccApi.stopAcc(print);
    }
}
