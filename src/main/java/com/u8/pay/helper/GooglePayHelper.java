package com.u8.pay.helper;

import android.app.Activity;
import android.text.TextUtils;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.gson.Gson;
import com.u8.pay.entity.GooglePayInfo;
import com.u8.pay.entity.PayOrderInfo;
import com.u8.pay.impl.CheckProductDetailsResponseListener;
import com.u8.pay.impl.GoogleProductDetailsResponseListener;
import com.u8.pay.impl.QueryPurchasesResponseListener;
import com.u8.pay.request.OrderCreateRequest;
import com.u8.pay.request.OrderQueryRequest;
import com.u8.sdk.U8SDK;
import com.u8.sdk.entity.PayError;
import com.u8.sdk.entity.pay.PayParams;
import com.u8.sdk.entity.pay.ProductQueryResult;
import com.u8.sdk.entity.pay.ProductQuerySubsResult;
import com.u8.sdk.entity.pay.PurchasesResult;
import com.u8.sdk.entity.pay.U8PayInfo;
import com.u8.sdk.entity.user.U8UserInfo;
import com.u8.sdk.http.callback.NetworkCallback;
import com.u8.sdk.impl.IU8LoginCallBack;
import com.u8.sdk.plugin.U8ThinkingData;
import com.u8.sdk.utils.GPStoreUtils;
import com.u8.sdk.utils.LogUtil;
import com.u8.sdk.utils.task.TaskManager;
import com.u8.sdk.utils.task.Worker;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class GooglePayHelper {

    public static final String TAG = "GooglePay, ";

    /**
     * Returns the lazily created shared helper. The holder class below is only initialized on the
     * first call, and the JVM makes that initialization thread-safe.
     */
    public static GooglePayHelper getInstance() {
        return InstanceHolder.instance;
    }

    private static final class InstanceHolder {
        static final GooglePayHelper instance = new GooglePayHelper();
    }

    /**
     * ProductDetails cache shared by catalog queries, purchase starts and the purchases listener.
     * A completed purchase is validated only if its product id is found here, so the cache must be
     * filled by a query or purchase start before results arrive.
     */
    private final ProductDetailsCacheHelper productDetailsManager;

    /**
     * Builds the cache and registers the login hook. Field initializers such as
     * mPurchasesUpdatedListener run before this body, so the listener exists before init() can
     * pass it on.
     */
    public GooglePayHelper() {
        productDetailsManager = new ProductDetailsCacheHelper();
        initListener();
    }

    private void initListener() {
        // Hooks every successful SDK login so stored failed validations for that account are
        // retried. Login failures are ignored.
        U8SDK.getInstance().addLoginCallBack(new IU8LoginCallBack<U8UserInfo>() {
            @Override
            public void onLoginSuccess(U8UserInfo u8UserInfo) {
                checkPurchases();
            }

            @Override
            public void onLoginFail(String message) {
            }

        });
    }

    /**
     * The SDK's current context is used as the Activity for launchBillingFlow and for the
     * package-name check on subscription purchases.
     */
    private Activity getActivity() {
        return U8SDK.getInstance().getContext();
    }

    /**
     * Must be called before any billing call, because mPurchasesUpdatedListener is the only path
     * by which purchase outcomes reach this class.
     */
    public void init() {
        // init billing client
        BillingClientLifeHelper.getInstance().init(mPurchasesUpdatedListener);
    }

    /**
     * Public catalog query. Connection and input checks fail synchronously. Otherwise the result
     * is reported from the async listener through onProductQueryFail, onProductQuerySuccess
     * (INAPP) or onProductQuerySubsSuccess (SUBS).
     */
    public void checkProductDetailsAsync(List<String> productIds, String productType) {
        if (isBillingClientNoConnection()) {
            U8SDK.getInstance().onProductQueryFail(productType, "BillingClient not init");
            return;
        }
        if (productIds == null || productIds.isEmpty()) {
            U8SDK.getInstance().onProductQueryFail(productType, "product list is is empty!");
            return;
        }

        // The listener subclass is built with productType and productIds so the callback gets them
        // back as arguments instead of capturing outer variables.
        BillingClientLifeHelper.getInstance().getBillingClient().queryProductDetailsAsync(
                getProductDetailsParams(productType, productIds),
                new GoogleProductDetailsResponseListener(productType, productIds) {
                    @Override
                    public void onProductDetailsResponse(BillingResult billingResult,
                                                         List<ProductDetails> productDetailsList, String productType, List<String> productIds) {
                        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                            U8SDK.getInstance().onProductQueryFail(productType, billingResult.getResponseCode() + "-" + billingResult.getDebugMessage());
                            return;
                        }

                        // An OK response with no details is still reported as a failure, so
                        // callers never get an empty success list.
                        if (productDetailsList.isEmpty()) {
                            U8SDK.getInstance().onProductQueryFail(productType, "get product list is empty");
                            return;
                        }
                        // The cache is filled before the type check, so details are stored even
                        // when the type is later rejected. A later purchase of these ids then
                        // skips the extra network query.
                        updateProductDetailsCache(productDetailsList);

                        // The requested type picks both the mapper and the success callback. Any
                        // type other than SUBS or INAPP is reported as unsupported.
                        if (TextUtils.equals(productType, BillingClient.ProductType.SUBS)) {
                            List<ProductQuerySubsResult> productQueryResultList = getProductQuerySubsResult(productDetailsList);
                            if (productQueryResultList.isEmpty()) {
                                U8SDK.getInstance().onProductQueryFail(productType, "get product list result is empty");
                            } else {
                                U8SDK.getInstance().onProductQuerySubsSuccess(productQueryResultList);
                            }
                        } else if (TextUtils.equals(productType, BillingClient.ProductType.INAPP)) {
                            List<ProductQueryResult> productQueryResultList = getProductQueryOneTimeOfferResult(productDetailsList);
                            if (productQueryResultList.isEmpty()) {
                                U8SDK.getInstance().onProductQueryFail(productType, "get product list result is empty");
                            } else {
                                U8SDK.getInstance().onProductQuerySuccess(productQueryResultList);
                            }
                        } else {
                            U8SDK.getInstance().onProductQueryFail(productType, "un supported type: " + productType);
                        }
                    }
                });
    }

    /**
     * Maps subscription details to SDK results: one entry per product, one offer entry per Google
     * offer, and one pricing phase entry per phase. A product whose offer list is null or empty is
     * left out entirely, so the result can be empty even when Google returned products.
     */
    private List<ProductQuerySubsResult> getProductQuerySubsResult(List<ProductDetails> productDetailsList) {
        List<ProductQuerySubsResult> productQueryResultList = new ArrayList<>();
        for (ProductDetails productDetails : productDetailsList) {
            LogUtil.d(TAG + "Query product subs details: " + productDetails);
            ProductQuerySubsResult productQueryResult = new ProductQuerySubsResult();
            productQueryResult.setProductID(productDetails.getProductId());
            productQueryResult.setProductName(productDetails.getName());
            productQueryResult.setProductDes(productDetails.getDescription());


            List<ProductDetails.SubscriptionOfferDetails> subscriptionOfferDetails
                    = productDetails.getSubscriptionOfferDetails();

            List<ProductQuerySubsResult.SubscriptionOfferDetails> subsOfferDetailsList = new ArrayList<>();

            // The product is added to the result only inside this branch, which is why products
            // without subscription offers never reach the caller.
            if (subscriptionOfferDetails != null && !subscriptionOfferDetails.isEmpty()) {
                for (ProductDetails.SubscriptionOfferDetails offerDetails : subscriptionOfferDetails) {
                    ProductQuerySubsResult.SubscriptionOfferDetails subsOfferDetails = new ProductQuerySubsResult.SubscriptionOfferDetails();
                    subsOfferDetails.setBasePlanId(offerDetails.getBasePlanId());
                    subsOfferDetails.setOfferId(offerDetails.getOfferId());
                    subsOfferDetails.setOfferIdToken(offerDetails.getOfferToken());

                    List<ProductQuerySubsResult.PricingPhases> pricingPhasesList = new ArrayList<>();
                    // Phases are copied in Google's order, so a free-trial or intro phase stays
                    // ahead of the recurring phase in the list.
                    List<ProductDetails.PricingPhase> pricingPhaseList = offerDetails.getPricingPhases().getPricingPhaseList();
                    if (!pricingPhaseList.isEmpty()) {
                        for (ProductDetails.PricingPhase pricingPhase : pricingPhaseList) {
                            ProductQuerySubsResult.PricingPhases pricingPhases = new ProductQuerySubsResult.PricingPhases();
                            // Micros are divided as a float and turned into text. For example,
                            // 4990000 micros gives 4.99f, which becomes the string "4.99".
                            pricingPhases.setPrice(String.valueOf(pricingPhase.getPriceAmountMicros() / 1000000f));
                            pricingPhases.setCurrency(pricingPhase.getPriceCurrencyCode());
                            pricingPhases.setFormattedPrice(pricingPhase.getFormattedPrice());
                            pricingPhases.setCycleCount(pricingPhase.getBillingCycleCount());
                            pricingPhases.setRecurrenceMode(pricingPhase.getRecurrenceMode());
                            pricingPhases.setPeriod(pricingPhase.getBillingPeriod());
                            pricingPhasesList.add(pricingPhases);
                        }
                    }

                    subsOfferDetails.setPricingPhasesList(pricingPhasesList);

                    subsOfferDetailsList.add(subsOfferDetails);
                }

                productQueryResult.setSubscriptionOfferDetails(subsOfferDetailsList);
                productQueryResultList.add(productQueryResult);
            }
        }

        return productQueryResultList;
    }

    /**
     * Maps one-time product details to SDK results. A product without OneTimePurchaseOfferDetails
     * never gets a price and is dropped by the check below.
     */
    private List<ProductQueryResult> getProductQueryOneTimeOfferResult(List<ProductDetails> productDetailsList) {
        List<ProductQueryResult> productQueryResultList = new ArrayList<>();
        for (ProductDetails productDetails : productDetailsList) {
            LogUtil.d(TAG + "Query product details: " + productDetails);
            ProductQueryResult productQueryResult = new ProductQueryResult();
            productQueryResult.setProductID(productDetails.getProductId());
            productQueryResult.setProductName(productDetails.getName());
            productQueryResult.setProductDes(productDetails.getDescription());

            // getOneTimePurchaseOfferDetails 在一次性商品下单时使用
            ProductDetails.OneTimePurchaseOfferDetails oneTimePurchaseOfferDetails
                    = productDetails.getOneTimePurchaseOfferDetails();
            if (oneTimePurchaseOfferDetails != null) {
                // Price, currency and display price are all taken from the same offer. For
                // example, 2000000 micros gives "2.0".
                productQueryResult.setPrice(String.valueOf(oneTimePurchaseOfferDetails.getPriceAmountMicros() / 1000000f));
                productQueryResult.setCurrency(oneTimePurchaseOfferDetails.getPriceCurrencyCode());
                productQueryResult.setFormattedPrice(oneTimePurchaseOfferDetails.getFormattedPrice());
            }

            // Only products that received a price are returned, which leaves out entries with no
            // one-time offer.
            if (!TextUtils.isEmpty(productQueryResult.getPrice())) {
                productQueryResultList.add(productQueryResult);
            }
        }

        return productQueryResultList;
    }

    /**
     * Builds one query entry. The type must match how the product is configured in Play Console,
     * or Google returns no details for it.
     */
    private QueryProductDetailsParams.Product getProductParams(String productId, String productType) {
        return QueryProductDetailsParams.Product.newBuilder()
                .setProductId(productId)
                .setProductType(productType)
                .build();
    }

    /**
     * Every id in one query shares the same product type. Ids are added as given, including
     * duplicates.
     */
    private QueryProductDetailsParams getProductDetailsParams(String productType, List<String> productIds) {
        ArrayList<QueryProductDetailsParams.Product> productList = new ArrayList<>();
        for (String productId : productIds) {
            productList.add(getProductParams(productId, productType));
        }
        return QueryProductDetailsParams.newBuilder().setProductList(productList).build();
    }

    /**
     * Purchase-path overload, used when the cache has no details for the product. Unlike the
     * public query, failures are reported through paymentFailCallback as GOOGLE_PRODUCT_QUERY
     * payment errors, and success continues straight into onCreateOrder.
     */
    private void checkProductDetailsAsync(PayParams payParams) {
        List<String> productIds = new ArrayList<>();
        productIds.add(payParams.getProductId());
        BillingClientLifeHelper.getInstance().getBillingClient().queryProductDetailsAsync(
                getProductDetailsParams(payParams.getProductType(), productIds),
                new CheckProductDetailsResponseListener(payParams) {
                    @Override
                    public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList, PayParams payParams) {
                        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                            paymentFailCallback(getPayErrorInfo(GooglePayCodeType.GOOGLE_PRODUCT_QUERY, billingResult));
                            return;
                        }
                        if (productDetailsList.isEmpty()) {
                            paymentFailCallback(getPayErrorInfo(GooglePayCodeType.GOOGLE_PRODUCT_QUERY, "query product details is null," + payParams.getProductId()));
                            return;
                        }

                        // The details are read back from the cache by the requested id instead of
                        // taking the first list entry. If Google returns other ids, this reports
                        // "product detail not exist".
                        updateProductDetailsCache(productDetailsList);
                        ProductDetails productDetails = getProductDetailsCacheById(payParams.getProductId());
                        if (productDetails == null) {
                            paymentFailCallback(getPayErrorInfo(GooglePayCodeType.GOOGLE_PRODUCT_QUERY, "product detail not exist: " + payParams.getProductId()));
                            return;
                        }
                        onCreateOrder(payParams, productDetails);
                    }
                });
    }

    /**
     * Picks the offer token for a subscription purchase in priority order. First comes an offer
     * whose id equals the requested subsOfferId. Next comes an offer whose base plan equals
     * subsBasePlanId. Last is the first offer. For example, if no offer id is given and basePlanId
     * "monthly" matches the second entry, that entry's token is used.
     */
    private String getOfferToken(List<ProductDetails.SubscriptionOfferDetails> subscriptionOfferDetails, PayParams payParams) {
        for (ProductDetails.SubscriptionOfferDetails offerDetails : subscriptionOfferDetails) {
            if (!TextUtils.isEmpty(payParams.getSubsOfferId())) {
                if (TextUtils.equals(payParams.getSubsOfferId(), offerDetails.getOfferId())) {
                    return offerDetails.getOfferToken();
                }
            }
        }

        for (ProductDetails.SubscriptionOfferDetails offerDetails : subscriptionOfferDetails) {
            if (!TextUtils.isEmpty(payParams.getSubsBasePlanId())) {
                if (TextUtils.equals(payParams.getSubsBasePlanId(), offerDetails.getBasePlanId())) {
                    return offerDetails.getOfferToken();
                }
            }
        }

        // Fallback when neither id is given or neither matches: Google's first listed offer.
        return subscriptionOfferDetails.get(0).getOfferToken();
    }

    /**
     * Launches the Google purchase UI for an order the server has already created. Login and
     * connection are checked again because this runs later, inside the order-create callback, and
     * it is also public.
     */
    public void launchBillingFlow(ProductDetails productDetailInfo, PayParams payParams, String orderId) {
        if (!U8SDK.getInstance().isLogin()) {
            paymentFailCallback(getPayErrorInfo(GooglePayCodeType.GOOGLE_PRODUCT_PURCHASES, "Please login first!"));
            return;
        }
        if (isBillingClientNoConnection()) {
            paymentFailCallback(getPayErrorInfo(GooglePayCodeType.GOOGLE_PRODUCT_PURCHASES, BillingClientLifeHelper.getInstance().getBillingResult(), "BillingClient not init"));
            return;
        }

        LogUtil.d(TAG + "launchBillingFlow, productDetailInfo: " + productDetailInfo);
        List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();
        // Only subscriptions that have offer details get an offer token. One-time products and
        // subscriptions without offers are sent with the details alone.
        if (BillingClient.ProductType.SUBS.equals(productDetailInfo.getProductType()) && productDetailInfo.getSubscriptionOfferDetails() != null) {
            String offerToken = getOfferToken(productDetailInfo.getSubscriptionOfferDetails(), payParams);
            productDetailsParamsList.add(
                    BillingFlowParams.ProductDetailsParams.newBuilder()
                            .setProductDetails(productDetailInfo)
                            .setOfferToken(offerToken)
                            .build());
        } else {
            productDetailsParamsList.add(
                    BillingFlowParams.ProductDetailsParams.newBuilder()
                            .setProductDetails(productDetailInfo)
                            .build());
        }

        // 订单号通过 ObfuscatedProfileId 带给 Google, 校验时取回
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList)
                .setObfuscatedAccountId(String.valueOf(U8SDK.getInstance().getAccountId()))
                .setObfuscatedProfileId(orderId)
                .build();

        // The returned result is only logged. The purchase outcome, including cancel, arrives
        // later in mPurchasesUpdatedListener.
        BillingResult billingResult = BillingClientLifeHelper.getInstance().getBillingClient().launchBillingFlow(getActivity(), billingFlowParams);
        LogUtil.d(TAG + "launchBillingFlow(), billingResult 2: " + billingResult.getResponseCode() + ", " + billingResult.getDebugMessage());
    }

    /**
     * Public purchase entry point. It checks params, login, product id, product type and billing
     * connection in that order, and the first failed check reports an SDK-coded error.
     * startGooglePay runs only when every check passes.
     */
    public void googlePlayPay(PayParams payParams) {
        if (payParams == null) {
            paymentFailCallback(getPayErrorInfo(GooglePayCodeType.SDK, "payParams is null"));
            return;
        }
        if (!U8SDK.getInstance().isLogin()) {
            paymentFailCallback(getPayErrorInfo(GooglePayCodeType.SDK, "start google pay, Please login first!"));
            return;
        }
        if (TextUtils.isEmpty(payParams.getProductId())) {
            paymentFailCallback(getPayErrorInfo(GooglePayCodeType.SDK, "start google pay, product id is null!"));
            return;
        }
        if (TextUtils.isEmpty(payParams.getProductType())) {
            paymentFailCallback(getPayErrorInfo(GooglePayCodeType.SDK, "start google pay, product type is null!"));
            return;
        }

        if (isBillingClientNoConnection()) {
            paymentFailCallback(getPayErrorInfo(GooglePayCodeType.SDK, BillingClientLifeHelper.getInstance().getBillingResult(), "BillingClient not init"));
            return;
        }
        LogUtil.d("googlePlayPay, payParams:" + new Gson().toJson(payParams));

        startGooglePay(payParams);
    }

    /**
     * Maps the pay type to the server platform name. "google" becomes "google_pub" for any
     * non-empty type other than INAPP, such as SUBS. Any other platform, and "google" with an
     * empty type or INAPP, is returned unchanged.
     */
    private String getPlatform(String platform, String productType) {
        if (!TextUtils.equals(platform, "google")) {
            return platform;
        }
        if (!TextUtils.isEmpty(productType) && !TextUtils.equals(productType, BillingClient.ProductType.INAPP)) {
            return "google_pub";
        }
        return platform;
    }

    /**
     * Builds the order-create request body. Currency defaults to "USD" when empty, and extension
     * defaults to "". Any exception yields null, which onCreateOrder reports as a
     * SERVICE_ORDER_CREATE failure.
     */
    private JSONObject PayParams2Json(PayParams payParams, String productType) {
        try {
            JSONObject payJsonObj = new JSONObject();
            payJsonObj.put("platform", getPlatform(payParams.getPayType(), productType));
            payJsonObj.put("amount", payParams.getPrice());
            payJsonObj.put("currency", TextUtils.isEmpty(payParams.getCurrency()) ? "USD" : payParams.getCurrency());
            payJsonObj.put("product_id", payParams.getProductId());
            payJsonObj.put("body", payParams.getProductName());
            payJsonObj.put("detail", payParams.getProductDesc());
            payJsonObj.put("server_id", payParams.getServerId());
            payJsonObj.put("notify_url", payParams.getPayNotifyUrl());
            payJsonObj.put("extension", TextUtils.isEmpty(payParams.getExtension()) ? "" : payParams.getExtension());
            payJsonObj.put("account_id", U8SDK.getInstance().getAccountId());
            payJsonObj.put("game_id", U8SDK.getInstance().getGameId());
            return payJsonObj;
        } catch (Throwable e) {
            LogUtil.e("customPay pay params 2 json failed." + "exception", e);
            return null;
        }
    }

    /**
     * Starts a purchase without googlePlayPay's checks. The click event is sent first, so it is
     * recorded even if the purchase later fails. A cache hit goes straight to order creation, and
     * a miss queries Google first. Any exception thrown here is reported as an SDK pay failure.
     */
    public void startGooglePay(final PayParams payParams) {
        try {
            // 打点 点击购买
            ssPayClick(payParams);

            ProductDetails productDetails = getProductDetailsCacheById(payParams.getProductId());
            if (productDetails == null) {
                checkProductDetailsAsync(payParams);
                return;
            }
            onCreateOrder(payParams, productDetails);
        } catch (Throwable e) {
            LogUtil.e("GooglePay, start google pay fail", e);
            paymentFailCallback(getPayErrorInfo(GooglePayCodeType.SDK, "start google pay failed." + "exception: " + e.getMessage()));
        }
    }

    /**
     * Creates the server order, then launches billing with the returned order id. The type comes
     * from the Google details, not from PayParams, so it decides the platform name and whether
     * cash_fee is added.
     */
    private void onCreateOrder(PayParams payParams, ProductDetails productDetails) {
        final String productType = productDetails.getProductType();
        final JSONObject payJsonObj = PayParams2Json(payParams, productType);
        if (payJsonObj == null) {
            paymentFailCallback(getPayErrorInfo(GooglePayCodeType.SERVICE_ORDER_CREATE, "pay params is null!"));
            return;
        }
        try {
            // Only INAPP products add the Google price in cents. For example, 2000000 micros gives
            // 2.0 × 100, so cash_fee is 200. The currency defaults to "USD" when empty, and a
            // failure here is ignored so the order is still created.
            if (!TextUtils.isEmpty(productType) && TextUtils.equals(productType, BillingClient.ProductType.INAPP)) {
                ProductDetails.OneTimePurchaseOfferDetails oneTimePurchaseOfferDetails
                        = productDetails.getOneTimePurchaseOfferDetails();
                if (oneTimePurchaseOfferDetails != null) {
                    payJsonObj.put("cash_fee", (int) (oneTimePurchaseOfferDetails.getPriceAmountMicros() / 1000000f * 100));
                    String priceCurrencyCode = oneTimePurchaseOfferDetails.getPriceCurrencyCode();
                    payJsonObj.put("cash_currency", TextUtils.isEmpty(priceCurrencyCode) ? "USD" : priceCurrencyCode);
                }
            }
        } catch (Throwable ignore) {
        }
        NetworkCallback callback = new NetworkCallback() {
            @Override
            public void error(String s) {
                paymentFailCallback(getPayErrorInfo(GooglePayCodeType.SERVICE_ORDER_CREATE, s));
            }

            @Override
            public void errorApi(int errorCode, String s) {
                paymentFailCallback(getPayErrorInfo(GooglePayCodeType.SERVICE_ORDER_CREATE, errorCode + ":" + s));
            }

            @Override
            public void successful(String orderInfoJson) {
                // A response that parses to null or has no order id counts as a create failure,
                // because launchBillingFlow needs the id to link the purchase back to this order.
                PayOrderInfo payOrderInfo = new Gson().fromJson(orderInfoJson, PayOrderInfo.class);
                if (payOrderInfo == null || TextUtils.isEmpty(payOrderInfo.getOrderId())) {
                    paymentFailCallback(getPayErrorInfo(GooglePayCodeType.SERVICE_ORDER_CREATE, "create order fail, order info is null"));
                    return;
                }
                // The billing flow launches before the create-order event is sent, so an analytics
                // error cannot delay the purchase UI.
                LogUtil.d(TAG + payOrderInfo.getOrderId() + ":获取订单:" + orderInfoJson);
                // 开始支付
                launchBillingFlow(productDetails, payParams, payOrderInfo.getOrderId());

                // 创建订单成功打点
                ssCreateOderReport(payOrderInfo.getOrderId(), payJsonObj);

            }
        };
        // The body must already hold cash_fee and cash_currency, because ssCreateOderReport reads
        // them from this same object after the order succeeds.
        new OrderCreateRequest(payJsonObj).doPost(callback);
    }

    /**
     * Lists the user's active subscriptions. It needs both a connected client and a logged-in
     * user, and reports failure when nothing usable is found.
     */
    public void queryPurchasesSubsAsync() {
        if (isBillingClientNoConnection()) {
            U8SDK.getInstance().onPurchasesSubsResultFail("BillingClient not init");
            return;
        }
        if (U8SDK.getInstance().getU8UserInfo() == null) {
            U8SDK.getInstance().onPurchasesSubsResultFail("user info is null");
            return;
        }

        // 订阅商品
        QueryPurchasesParams queryPurchasesParams = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build();
        BillingClientLifeHelper.getInstance().getBillingClient().queryPurchasesAsync(queryPurchasesParams,
                new QueryPurchasesResponseListener(BillingClient.ProductType.SUBS) {
                    @Override
                    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list, String productType) {
                        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                            U8SDK.getInstance().onPurchasesSubsResultFail(billingResult.getResponseCode() + "-" + billingResult.getDebugMessage());
                            return;
                        }

                        // An OK response with no purchases is reported as a failure, not as an
                        // empty success.
                        if (list.isEmpty()) {
                            U8SDK.getInstance().onPurchasesSubsResultFail("get purchase list is empty");
                            return;
                        }

                        List<PurchasesResult> purchasesResultList = new ArrayList<>();
                        for (Purchase purchase : list) {
                            // Unacknowledged subscriptions are skipped, so only purchases that
                            // were already confirmed are returned.
                            if (!purchase.isAcknowledged()) {
                                continue;
                            }
                            // Purchases from another package are skipped, while a purchase with an
                            // empty package name is kept.
                            if (!TextUtils.isEmpty(purchase.getPackageName())
                                    && !TextUtils.equals(purchase.getPackageName(), getActivity().getPackageName())) {
                                continue;
                            }
                            // Only the first product id is used. Purchases without one are
                            // skipped, which also guards getPurchasesResult's get(0).
                            String productId = purchase.getProducts().isEmpty() ? "" : purchase.getProducts().get(0);
                            if (!TextUtils.isEmpty(productId)) {
                                PurchasesResult purchasesResult = getPurchasesResult(purchase);
                                purchasesResultList.add(purchasesResult);
                            }
                        }

                        if (purchasesResultList.isEmpty()) {
                            U8SDK.getInstance().onPurchasesSubsResultFail("get purchase result list is empty");
                        } else {
                            U8SDK.getInstance().onPurchasesSubsResultSuccess(purchasesResultList);
                        }
                    }
                });
    }

    /**
     * Copies the first product id and the purchase fields. Callers must make sure the product list
     * is not empty.
     */
    private PurchasesResult getPurchasesResult(Purchase purchase) {
        PurchasesResult purchasesResult = new PurchasesResult();
        purchasesResult.setProductId(purchase.getProducts().get(0));
        purchasesResult.setPurchaseToken(purchase.getPurchaseToken());
        purchasesResult.setPurchaseTime(purchase.getPurchaseTime());
        purchasesResult.setAcknowledged(purchase.isAcknowledged());
        purchasesResult.setAutoRenewing(purchase.isAutoRenewing());
        purchasesResult.setOrderId(purchase.getOrderId());
        return purchasesResult;
    }

    private ProductDetails getProductDetailsCacheById(String productId) {
        return productDetailsManager.getProductDetails(productId);
    }

    private void updateProductDetailsCache(List<ProductDetails> productDetailsList) {
        productDetailsManager.saveProductDetails(productDetailsList);
    }

    /**
     * Runs the stored-validation retry on a TaskManager worker so it stays off the calling thread;
     * it is called after each successful login.
     */
    public void checkPurchases() {
        TaskManager.getInstance().run(new Worker() {
            @Override
            public void work(Object... args) {
                checkFailOrder();
            }
        });
    }

    /**
     * Receives every result of a launched billing flow. OK results go to validation. Any other
     * code, including user cancel, goes to paymentFailCallback, which turns a USER_CANCELED
     * platform code into onPayCancel.
     */
    private final PurchasesUpdatedListener mPurchasesUpdatedListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
            LogUtil.d(TAG + "PurchasesUpdatedListener.onPurchasesUpdated(), " + billingResult.getResponseCode() + "," + billingResult.getDebugMessage());
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                orderValidate(purchases);
                return;
            }
            paymentFailCallback(getPayErrorInfo(GooglePayCodeType.GOOGLE_PRODUCT_PURCHASES, billingResult));
        }

        // Sends each PURCHASED purchase to the server. Pending or other states are collected as
        // token to state in the map. If no purchase in the list was PURCHASED, a single "payment
        // is in progress" failure carries that map.
        private void orderValidate(List<Purchase> purchases) {
            if (purchases == null || purchases.isEmpty()) {
                LogUtil.d(TAG + "orderValidate, list is null");
                paymentFailCallback(getPayErrorInfo(GooglePayCodeType.GOOGLE_PRODUCT_PURCHASES, "product list is null"));
                return;
            }

            // 没有已完成的购买时, 回调支付仍在进行中
            boolean isInProgress = true;
            Map<String, Object> data = new HashMap<>();
            for (Purchase purchase : purchases) {
                LogUtil.d(TAG + "orderValidate, purchase: " + purchase.toString());
                int state = purchase.getPurchaseState();
                if (state != Purchase.PurchaseState.PURCHASED) {
                    data.put(purchase.getPurchaseToken(), purchase.getPurchaseState());
                    continue;
                }
                String productId = purchase.getProducts().isEmpty() ? "" : purchase.getProducts().get(0);
                // A purchased product missing from the cache is not validated, yet it still clears
                // isInProgress. So no failure callback is sent for it.
                if (!TextUtils.isEmpty(productId) && getProductDetailsCacheById(productId) != null) {
                    handleOrderValidate(purchase, purchase.getPurchaseToken());
                }
                isInProgress = false;
            }

            if (isInProgress) {
                paymentFailCallback(getPayErrorInfo(GooglePayCodeType.GOOGLE_PRODUCT_PURCHASES, "payment is in progress:" + new JSONObject(data)));
            }
        }
    };

    /**
     * Moves validation onto a worker, passing the purchase and token as args. The worker body
     * locks on a string literal. Literals are interned, so every worker from this method shares
     * one lock and builds requests one at a time.
     */
    private void handleOrderValidate(Purchase purchase, String purchaseToken) {
        TaskManager.getInstance().run(new Worker(purchase, purchaseToken) {
            @Override
            public void work(Object... args) {
                synchronized ("F6E29CAF6E248DD10F4133456F083BD3") {
                    Purchase purchase = (Purchase) args[0];
                    String purchaseToken = (String) args[1];
                    String u8OrderId = (purchase.getAccountIdentifiers() != null ? purchase.getAccountIdentifiers().getObfuscatedProfileId() : "");
                    String googleToken = purchase.getPurchaseToken();
                    String googleProductId = purchase.getProducts().isEmpty() ? "" : purchase.getProducts().get(0);
                    String googleOrderId = purchase.getOrderId();
                    LogUtil.d("支付校验请求的参数---purchase:" + purchase);
                    GooglePayInfo gpPayInfo = new GooglePayInfo();
                    gpPayInfo.setU8OrderId(u8OrderId);
                    gpPayInfo.setGoogleToken(googleToken);
                    gpPayInfo.setGoogleProductId(googleProductId);
                    gpPayInfo.setGoogleOrderId(googleOrderId);
                    gpPayInfo.setU8AccountId(U8SDK.getInstance().getAccountId());
                    // A first attempt (isReTry false) reports success or failure to the game and
                    // may store the record for retry.
                    orderValidate(gpPayInfo, purchaseToken, false);
                }
            }
        });
    }

    /**
     * Posts purchase data to the server. On a first attempt, success calls onPaySuccess and sends
     * the event, while any failure reports onPayFail. On a retry (from checkFailOrder), success
     * deletes the stored record and failures stay silent.
     */
    public void orderValidate(final GooglePayInfo gpPayInfo, final String purchaseToken, final boolean isReTry) {
        NetworkCallback callback = new NetworkCallback() {
            @Override
            public void error(String s) {
                LogUtil.d(TAG + "order validate fail, errMsg:" + s);
                // A network-level error on a first attempt always stores the record for retry. A
                // retry that fails this way keeps its record for the next login.
                if (!isReTry) {
                    paymentFailCallback(getPayErrorInfo(GooglePayCodeType.SERVICE_ORDER_VERIFY, s));
                    saveGPPayInfo(purchaseToken, gpPayInfo);
                }
            }

            @Override
            public void errorApi(int errorCode, String s) {
                LogUtil.d(TAG + "order validate fail, code: " + errorCode + ", errMsg: " + s);
                if (!isReTry) {
                    // On a first attempt, only API codes 4 and 31019 store the record for retry.
                    // Any other code is reported without being stored.
                    if (errorCode == 4 || errorCode == 31019) {
                        saveGPPayInfo(purchaseToken, gpPayInfo);
                    }
                    paymentFailCallback(getPayErrorInfo(GooglePayCodeType.SERVICE_ORDER_VERIFY, errorCode + ":" + s));
                } else {
                    // 错误码 4、31019 保留待下次补单, 其余删除
                    if (errorCode != 4 && errorCode != 31019) {
                        removeGPPayInfo(purchaseToken);
                    }
                }
            }

            @Override
            public void successful(String orderInfoJson) {
                LogUtil.d(TAG + "order validate success, order info:" + orderInfoJson);
                // Only a first attempt notifies the game. A successful retry just removes the
                // stored record, so the game gets no pay-success callback for it.
                if (!isReTry) {
                    U8PayInfo u8PayInfo = new U8PayInfo(orderInfoJson);
                    // If the server response has no transaction token, the Google purchase token
                    // is used so onPaySuccess always gets one.
                    if (TextUtils.isEmpty(u8PayInfo.getTransactionToken())) {
                        u8PayInfo.setTransactionToken(purchaseToken);
                    }
                    U8SDK.getInstance().onPaySuccess(u8PayInfo);
                    // 查单成功打点
                    ssQueryOder(u8PayInfo);
                } else {
                    removeGPPayInfo(purchaseToken);
                }
            }
        };
        new OrderQueryRequest(gpPayInfo).doPost(callback);
    }

    /**
     * Stores a failed validation for retry, keyed by purchase token, so a second failure for the
     * same purchase overwrites the first. The record is stored only if the server order id, Google
     * token, product id and Google order id are all set and the account id is non-zero. Otherwise
     * it is dropped.
     */
    private void saveGPPayInfo(String purchaseToken, GooglePayInfo gpPayInfo) {
        if (TextUtils.isEmpty(purchaseToken) || gpPayInfo == null){
            return;
        }
        if (!TextUtils.isEmpty(gpPayInfo.getU8OrderId())
                && !TextUtils.isEmpty(gpPayInfo.getGoogleToken())
                && !TextUtils.isEmpty(gpPayInfo.getGoogleProductId())
                && !TextUtils.isEmpty(gpPayInfo.getGoogleOrderId())){
            if (gpPayInfo.getU8AccountId() != 0) {
                GPStoreUtils.putString(U8SDK.getInstance().getApplication(), purchaseToken, new Gson().toJson(gpPayInfo));
            }
        }
    }

    /**
     * Deletes the stored record for a token. Calls with a token that is not stored have no stored
     * record to delete.
     */
    private void removeGPPayInfo(String purchaseToken) {
        GPStoreUtils.remove(U8SDK.getInstance().getApplication(), purchaseToken);
    }

    /**
     * Retries every stored validation that belongs to the logged-in account. Values are cast to
     * String, so the store must only hold JSON strings written by saveGPPayInfo. Empty or
     * unparsable entries are deleted.
     */
    public void checkFailOrder() {
        U8UserInfo userInfo = U8SDK.getInstance().getU8UserInfo();
        if (userInfo == null) {
            LogUtil.d(TAG + "check Fail Order, user info is null");
            return;
        }
        Map<String, ?> data = GPStoreUtils.getAllData(U8SDK.getInstance().getApplication());
        if (data == null) {
            LogUtil.d(TAG + "check Fail Order, data is null");
            return;
        }
        for (String purchaseToken : data.keySet()) {
            String json = (String) data.get(purchaseToken);

            if (TextUtils.isEmpty(json)){
                removeGPPayInfo(purchaseToken);
                continue;
            }
            GooglePayInfo gpPayInfo = new Gson().fromJson(json, GooglePayInfo.class);
            if (gpPayInfo == null){
                removeGPPayInfo(purchaseToken);
                continue;
            }

            // Records from another account are kept untouched, so they are retried when that
            // account logs in.
            if (userInfo.getAccountId() != gpPayInfo.getU8AccountId()) {
                // 不是同一个账号的数据
                continue;
            }
            LogUtil.d(TAG + "validate pay order: " + purchaseToken);
            // Runs as a retry, so the outcome only deletes or keeps the stored record and never
            // calls back to the game.
            orderValidate(gpPayInfo, purchaseToken, true);
        }
    }

    public boolean isBillingClientNoConnection() {
        return BillingClientLifeHelper.getInstance().isBillingClientNoConnection();
    }

    /**
     * The platform code is empty, so errors built here never match the cancel check in
     * paymentFailCallback.
     */
    private PayError getPayErrorInfo(String errCode, String errMsg) {
        return new PayError(errCode, "", errMsg);
    }

    private PayError getPayErrorInfo(String errCode, BillingResult billingResult) {
        return getPayErrorInfo(errCode, billingResult, "default");
    }

    /**
     * Uses the fallback message when no BillingResult exists. Otherwise ErrorInfoHelper builds the
     * error from the billing response.
     */
    private PayError getPayErrorInfo(String errCode, BillingResult billingResult, String defaultErrorMsg) {
        if (billingResult == null) {
            return getPayErrorInfo(errCode, defaultErrorMsg);
        }
        return ErrorInfoHelper.getPayErrorInfo(errCode, billingResult);
    }

    // 取消支付
    // 失败
    public void paymentFailCallback(PayError error) {
        // A platform code equal to the text form of USER_CANCELED turns the failure into
        // onPayCancel. For example, a PayError whose platform code is that value goes to
        // onPayCancel, while all others go to onPayFail.
        if (!TextUtils.isEmpty(error.getPlatformCode()) && error.getPlatformCode().equals(String.valueOf(BillingClient.BillingResponseCode.USER_CANCELED))) {
            // 用户取消订单
            U8SDK.getInstance().onPayCancel();
            return;
        }
        U8SDK.getInstance().onPayFail(error);
    }

    // 创建订单打点  实时，与业务相关
    private void ssCreateOderReport(String orderId, JSONObject payJsonObj) {
        // Reads back from the order request body, so prod_id and prod_name match the request sent
        // to the server. Any exception is only logged.
        try {
            JSONObject extraParams = new JSONObject();
            extraParams.put("order_id", orderId);
            extraParams.put("prod_id", payJsonObj.optString("product_id", ""));
            extraParams.put("prod_name", payJsonObj.optString("body", ""));
            DecimalFormat df = new DecimalFormat("#.##");
            // 传入的单位是分
            extraParams.put("price", df.format(payJsonObj.optInt("amount", 0) / 100.0f));
            // The price currency is always reported as "USD" here, while cash_currency comes from
            // the Google price when the product was INAPP.
            extraParams.put("currency_type", "USD");
            // cash_fee is only present for INAPP orders, so other products report "0" with the
            // default currency "USD".
            extraParams.put("cash_fee", df.format(payJsonObj.optInt("cash_fee", 0) / 100.0f));
            extraParams.put("cash_currency", payJsonObj.optString("cash_currency", "USD"));

            U8ThinkingData.getInstance().customEvent("sdk_create_order", extraParams);
        } catch (Throwable e) {
            LogUtil.e(TAG + "ssCreateOderReport exception", e);
        }

    }

    // 点击充值打点  实时，与业务相关
    private void ssPayClick(PayParams payParams) {
        try {
            JSONObject extraParams = new JSONObject();
            extraParams.put("prod_id", payParams.getProductId());
            extraParams.put("prod_name", payParams.getProductName());
            DecimalFormat df = new DecimalFormat("#.##");
            // 传入的单位是分
            extraParams.put("price", df.format(payParams.getPrice() / 100.0f));
            extraParams.put("currency_type", payParams.getCurrency());

            U8ThinkingData.getInstance().customEvent("sdk_pay_click", extraParams);

        } catch (Throwable e) {
            LogUtil.e(TAG + "ssCreateOderReport exception", e);
        }
    }

    /**
     * Sends the validation-success event from the server's pay info. Amounts are divided as floats
     * but not formatted, so values such as 4.99f go into the JSON as numbers.
     */
    private void ssQueryOder(U8PayInfo u8PayInfo) {
        try {
            JSONObject extraParams = new JSONObject();
            extraParams.put("prod_id", u8PayInfo.getProductId());
            extraParams.put("prod_name", u8PayInfo.getBody());
            extraParams.put("order_id", u8PayInfo.getOrder_id());
            extraParams.put("transaction_id", u8PayInfo.getTransaction_id());
            // 传入的单位是分
            extraParams.put("price", u8PayInfo.getAmount() / 100.0f);
            extraParams.put("currency_type", "USD");
            extraParams.put("cash_fee", u8PayInfo.getCashFee() / 100.0f);
            extraParams.put("cash_currency", u8PayInfo.getCashCurrency());

            U8ThinkingData.getInstance().customEvent("sdk_research_order", extraParams);
        } catch (Throwable e) {
            LogUtil.e(TAG + "ssCreateOderReport exception", e);
        }

    }
}
