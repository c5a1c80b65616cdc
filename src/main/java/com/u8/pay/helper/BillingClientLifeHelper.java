/*
 * Keeps one BillingClient for the process, using the holder singleton. The constructor registers
 * an activity-destroy callback with U8SDK. init() builds the client with the caller's purchase
 * listener and starts the connection. The shared state listener records a failed setup in
 * billingResult, shows transactional in-app messages after a successful setup, and schedules a
 * reconnect on the main thread one second after a disconnect. onDestroy() ends the client and
 * clears it, so the next init() starts over with a new client and listener.
 */
package com.u8.pay.helper;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.InAppMessageParams;
import com.android.billingclient.api.InAppMessageResponseListener;
import com.android.billingclient.api.InAppMessageResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.u8.sdk.U8SDK;
import com.u8.sdk.adapter.ActivityCallbackAdapter;
import com.u8.sdk.utils.LogUtil;
import com.u8.sdk.utils.ToastUtil;

/**
 * Shared holder of the BillingClient. It reconnects after a disconnect and ends the connection
 * when the activity is destroyed.
 */
public class BillingClientLifeHelper {
    private static final String TAG = "[BillingClientLifeHelper],";

    /**
     * The nested class is loaded only on the first getInstance() call, so the singleton is created
     * lazily and exactly once.
     */
    private static final class InstanceHolder {
        static final BillingClientLifeHelper instance = new BillingClientLifeHelper();
    }

    public static BillingClientLifeHelper getInstance() {
        return InstanceHolder.instance;
    }

    private BillingClient billingClient;
    /**
     * This is null both before any setup finishes and after a successful one, so it alone does not
     * show whether a connection exists.
     */
    private BillingResult billingResult;

    public BillingClientLifeHelper() {
        // The callback always forwards to the singleton, not to the instance being built here.
        U8SDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {

            @Override
            public void onDestroy() {
                BillingClientLifeHelper.getInstance().onDestroy();
            }
        });
    }

    private Activity getActivity() {
        return U8SDK.getInstance().getContext();
    }

    /**
     * A client is built only when none is held (at first and after a destroy), so only the
     * listener passed then receives purchase updates. Any failure is logged and swallowed, which
     * can leave billingClient null.
     */
    public void init(PurchasesUpdatedListener purchasesUpdatedListener) {
        try {
            if (billingClient == null) {
                billingClient = BillingClient
                        .newBuilder(getActivity())
                        .setListener(purchasesUpdatedListener)
                        .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                        .build();
            }

            // This check is also reached with an existing client that has lost its connection. In
            // that case init() reconnects it without rebuilding it.
            if (!billingClient.isReady()) {
                billingClient.startConnection(mBillingClientStateListener);
            }
        } catch (Throwable e) {
            LogUtil.e("GooglePayImpl initSDk exception", e);
        }
    }

    private void showInAppMessages() {
        // Only the TRANSACTIONAL category is requested, so other categories of Play in-app
        // messages are not shown.
        InAppMessageParams inAppMessageParams = InAppMessageParams.newBuilder().addInAppMessageCategoryToShow(InAppMessageParams.InAppMessageCategoryId.TRANSACTIONAL).build();
        billingClient.showInAppMessages(getActivity(), inAppMessageParams, new InAppMessageResponseListener() {
            @Override
            public void onInAppMessageResponse(InAppMessageResult inAppMessageResult) {
                String purchaseToken = inAppMessageResult.getPurchaseToken();
                int responseCode = inAppMessageResult.getResponseCode();
                // The result is logged at error level whatever its response code, and nothing else
                // is done with it.
                LogUtil.e(TAG + "inAppMessageResult:" + responseCode + "," + purchaseToken);
            }
        });
    }

    public BillingClient getBillingClient() {
        return billingClient;
    }

    public BillingResult getBillingResult() {
        return billingResult;
    }

    private void setBillingResult(BillingResult billingResult) {
        this.billingResult = billingResult;
    }

    public boolean isBillingClientNoConnection() {
        // This is true while the client is null, still connecting, disconnected or closed; only a
        // ready client yields false.
        return billingClient == null || !billingClient.isReady();
    }

    // 尝试重连
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable retryConnectRunnable = new Runnable() {
        @Override
        public void run() {

            // The DISCONNECTED check keeps the retry from restarting a client that is connecting,
            // connected or closed. The null check covers a retry that fires after onDestroy().
            if (billingClient != null && billingClient.getConnectionState() == BillingClient.ConnectionState.DISCONNECTED) {
                billingClient.startConnection(mBillingClientStateListener);
            }
        }
    };

    // 连接状态监听
    private final BillingClientStateListener mBillingClientStateListener = new BillingClientStateListener() {
        @Override
        public void onBillingServiceDisconnected() {
            LogUtil.d(TAG + "onBillingServiceDisconnected()");

            // 连接断开，1秒后尝试重连
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(retryConnectRunnable, 1000);
        }

        @Override
        public void onBillingSetupFinished(BillingResult result) {
            LogUtil.d(TAG + "onBillingSetupFinished() " + result.getResponseCode() + ", " + result.getDebugMessage());
            if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                // 连接服务成功
                LogUtil.d(TAG + "onBillingSetupFinished(), connection finish...");
                // Clearing the result here removes a failure recorded by an earlier setup attempt.
                setBillingResult(null);

                showInAppMessages();
            } else {
                // 服务连接失败
                setBillingResult(result);
                ToastUtil.show(result.getDebugMessage());
            }
        }
    };

    public void onDestroy() {
        // Ended even while still connecting; an ended client can't reconnect, so the next init
        // builds a new one.
        if (billingClient != null) {
            billingClient.endConnection();
            billingClient = null;
        }
    }
}
