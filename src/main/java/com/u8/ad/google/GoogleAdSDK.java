/*
 * Wraps Admob rewarded ads behind one process-wide singleton. Setup runs once: it reads the reward
 * unit id, asks the UMP consent service for the consent state, and shows the consent form while
 * consent is required. Only after that does it start Admob and report init success or failure to
 * U8Ad. A loaded ad is kept in the shared rewardedAd field and is preloaded after login and after
 * each dismissal or failed show. A show call with no loaded ad starts a load instead. Playback
 * events go through mIRewardedAdListener to the listener stored by the latest show call, and paid
 * events are reported as eCPM data and to Adjust.
 */
package com.u8.ad.google;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.u8.sdk.SDKParams;
import com.u8.sdk.U8SDK;
import com.u8.sdk.entity.ad.ECPMData;
import com.u8.sdk.entity.user.U8UserInfo;
import com.u8.sdk.impl.IAdListener;
import com.u8.sdk.impl.IRewardVideoAdListener;
import com.u8.sdk.impl.IRewardedAdListener;
import com.u8.sdk.impl.IU8LoginCallBack;
import com.u8.sdk.plugin.U8Action;
import com.u8.sdk.plugin.U8Ad;
import com.u8.sdk.plugin.U8ThinkingData;
import com.u8.sdk.utils.LogUtil;
import com.u8.sdk.utils.ResourceHelper;
import com.u8.sdk.utils.SDKTools;

import java.text.DecimalFormat;

/**
 * Admob
 */
public class GoogleAdSDK {
    /**
     * Created lazily by the first getInstance call and shared by GoogleAd and the login callback,
     * so the ad state and the init flag exist only once.
     */
    private static GoogleAdSDK instance;
    public static GoogleAdSDK getInstance() {
        if(instance == null) {
            instance = new GoogleAdSDK();
        }
        return instance;
    }


    /**
     * Most log messages append their text straight after this prefix.
     */
    private static final String TAG = "GoogleAdSDK, ";

    /**
     * Kept in a field so the consent callbacks can read the status and form availability after the
     * asynchronous update request finishes.
     */
    private ConsentInformation information;
    /**
     * Listener from the most recent showRewardVideoAd call. It stays null until then, so forwarded
     * events from a load that runs before the first show are dropped.
     */
    private IRewardVideoAdListener mAdListener;
    /**
     * Set before any setup work, so a second init returns at once, even if the first one stopped
     * early because the unit id was empty.
     */
    private boolean isInit = false;
    public void init() {
        if (isInit) {
            return;
        }
        isInit = true;
        // Marks the user as opted out of sale of data for AppLovin before any consent answer is
        // known.
        AppLovinPrivacySettings.setDoNotSell(true, U8SDK.getInstance().getApplication());
        GoogleAdSDK.getInstance().initSDK();
        // The login preload is registered after initSDK has only issued its asynchronous consent
        // request, not after consent has completed.
        this.initListener();
    }

    private void initListener() {
        U8SDK.getInstance().addLoginCallBack(new IU8LoginCallBack<U8UserInfo>() {
            @Override
            public void onLoginSuccess(U8UserInfo u8UserInfo) {
                //登录成功后预加载激励视频广告数据，提升广告播放速度
                if(rewardedAd == null) {
                    // The preload uses the forwarding listener, so its onLoaded or onFailed
                    // reaches a caller only if an earlier show call has stored mAdListener.
                    loadRewardVideoAd(mIRewardedAdListener);
                }
            }

            @Override
            public void onLoginFail(String msg) {

            }
        });
    }

    public void initSDK() {
        // The unit id comes from a string resource, not from the position id a caller passes.
        // Every later load uses this id.
        googleAd_RewardedId = ResourceHelper.getString(U8SDK.getInstance().getApplication(), "R.string.admob_ad_reward_unit_id");
        // With no id the method returns after logging. No consent request is made, Admob is not
        // started, and U8Ad receives neither init callback.
        if (TextUtils.isEmpty(googleAd_RewardedId)) {
            LogUtil.e(TAG + "reward id is empty !!!");
            return;
        }
        information = UserMessagingPlatform.getConsentInformation(U8SDK.getInstance().getContext());
        ConsentRequestParameters params;
        // 用于测试，正式版本需要去掉
        boolean admobDebug = SDKTools.getMetaData4Boolean(U8SDK.getInstance().getApplication(), "U8_ADMOB_DEBUG");
        if (admobDebug) {
            ConsentDebugSettings debugSettings = new ConsentDebugSettings.Builder(U8SDK.getInstance().getContext())
                    .setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA)
                    .addTestDeviceHashedId("F8CD830BA8A88678FDA5B71A10E40BB4")
                    .build();
            // Set tag for under age of consent. false means users are not under age
            // of consent.
            params = new ConsentRequestParameters.Builder()
                    .setTagForUnderAgeOfConsent(false)
                    .setConsentDebugSettings(debugSettings)
                    .build();
            // 用于测试，正式版本需要去掉
            information.reset();
        } else {
            // Set tag for under age of consent. false means users are not under age
            // of consent.
            params = new ConsentRequestParameters.Builder()
                    .setTagForUnderAgeOfConsent(false)
                    .build();
        }
        // On success, an available form means consent may still be needed, so the form is loaded;
        // otherwise consent is treated as given. On failure, init failure is reported and Admob is
        // not started.
        information.requestConsentInfoUpdate(
                U8SDK.getInstance().getContext(), params, () -> {
                    LogUtil.d(TAG + "onConsentInfoUpdateSuccess:" + information.isConsentFormAvailable());
                    if (information.isConsentFormAvailable()) {
                        loadConsentForm();
                    } else {
                        agreementConsent();
                    }
                }, e -> {
                    LogUtil.e(TAG + "onConsentInfoUpdateFailure:" + e.getMessage());
                    U8Ad.getInstance().onInitFailed("onConsentInfoUpdateFailure:" + e.getMessage());
                });
    }

    private void initAdmob() {
        // Init success is reported from Admob's completion callback, so U8Ad hears of it only
        // after both the consent step and the Admob start have finished.
        MobileAds.initialize(U8SDK.getInstance().getContext(), status -> {
            LogUtil.d("GoogleAdSDK ad init result:" + status);
            U8Ad.getInstance().onInitSuccess();
        });
    }

    /**
     * Acts on the status read when the form arrives. REQUIRED shows the form, and dismissing it
     * loads the form again so the status is checked anew. Any other status except UNKNOWN counts
     * as agreement. UNKNOWN does nothing, which leaves init unreported.
     */
    private void loadConsentForm() {
        // Loads a consent form. Must be called on the main thread.
        UserMessagingPlatform.loadConsentForm(
                U8SDK.getInstance().getContext(),
                consentForm -> {
                    LogUtil.d(TAG + "onConsentFormLoadSuccess getConsentStatus:" + information.getConsentStatus());
                    if (information.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
                        consentForm.show(U8SDK.getInstance().getContext(), formError -> {
                            //重新加载弹窗，直到用户点击同意或者接受；
                            loadConsentForm();
                        });
                    } else if (information.getConsentStatus() != ConsentInformation.ConsentStatus.UNKNOWN) {
                        agreementConsent();
                    }
                },
                e -> {
                    LogUtil.e(TAG + "onConsentFormLoadFailure:" + e.getMessage());
                    U8Ad.getInstance().onInitFailed("onConsentInfoUpdateFailure:" + e.getMessage());
                }
        );
    }

    //不同意用户协议
    private void noAgreementConsent() {
        Bundle extras = new Bundle();
        extras.putString("npa", "1");//这是关键：non-personalized ads的缩写
        // Only the AppLovin consent flag is cleared here. Admob has already been started by
        // agreementConsent before this method is called.
        AppLovinPrivacySettings.setHasUserConsent(false, U8SDK.getInstance().getApplication());
    }

    //同意用户协议
    private void agreementConsent() {
        // Reached for any consent status other than REQUIRED or UNKNOWN. It starts Admob and sets
        // AppLovin consent to true, unless the form's stored TCF choices ("1" or "0" per purpose)
        // decline purpose 1, 3 or 4 (device storage, ads profile, personalised ads).
        this.initAdmob();
        // The value holds one character per TCF purpose, with index 0 for purpose 1. A missing key
        // yields the empty default.
        String purposes = PreferenceManager.getDefaultSharedPreferences(U8SDK.getInstance().getContext()).getString("IABTCF_PurposeConsents", "");
        // Example: "1111111111" matches, so consent is set to true. "1101111111" has '0' for
        // purpose 3, fails the match and sets consent to false. An empty value, as when no choices
        // are stored, counts as agreement.
        if (!purposes.isEmpty() && !purposes.matches("1.11.*")) {
            noAgreementConsent();
            return;
        }
        AppLovinPrivacySettings.setHasUserConsent(true, U8SDK.getInstance().getContext());
    }

    public void showVideoAd(IAdListener adListener) {

    }

    /**
     * Read once in initSDK and used as the unit id for every load.
     */
    private String googleAd_RewardedId;
    /**
     * A single forwarder is passed to each load and used by the show callbacks. Events therefore
     * reach mAdListener as it is when each event fires, not as it was when the load started.
     */
    private final IRewardedAdListener mIRewardedAdListener = new IRewardedAdListener() {
        @Override
        public void onFailed(int code, String msg) {
            if (mAdListener != null) {
                mAdListener.onFailed(code, msg);
            }
        }

        @Override
        public void onLoaded() {
            if (mAdListener != null) {
                mAdListener.onLoaded();
            }
        }

        @Override
        public void onShow() {
            if (mAdListener != null) {
                mAdListener.onShow();
            }
        }

        @Override
        public void onClicked() {
            if (mAdListener != null) {
                mAdListener.onClicked();
            }
        }

        @Override
        public void onClosed() {
            if (mAdListener != null) {
                mAdListener.onClosed();
            }
        }

        @Override
        public void onSkip() {
            if (mAdListener != null) {
                mAdListener.onSkip();
            }
        }

        @Override
        public void onReward(String type, int num) {
            if (mAdListener != null) {
                mAdListener.onReward(type, num);
            }
        }
    };
    /**
     * Holds at most one loaded ad. It is set by a successful load and cleared on load failure,
     * click, dismissal or failed show.
     */
    private RewardedAd rewardedAd;

    /**
     * The listener is stored first so that events from any load started here reach it. With no ad
     * loaded, only a load starts and the caller receives onLoaded or onFailed; nothing plays until
     * a later call finds a loaded ad.
     */
    public void showRewardVideoAd(IRewardVideoAdListener adListener) {
        this.mAdListener = adListener;
        if (rewardedAd == null) {
            loadRewardVideoAd(mIRewardedAdListener);
            return;
        }
        // Callback setup and show run on the UI thread of the SDK's current activity.
        U8SDK.getInstance().getContext().runOnUiThread(() -> {
            // The callback is attached before show so that the showed, clicked, dismissed and
            // failed events are all caught for this ad.
            rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                    mIRewardedAdListener.onClicked();
                    rewardedAd = null;
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent();
                    mIRewardedAdListener.onClosed();
                    rewardedAd = null;
                    //每次关闭广告之后，重新预加载下一个广告
                    loadRewardVideoAd(mIRewardedAdListener);
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    super.onAdFailedToShowFullScreenContent(adError);
                    // A failed show spends the ad, so a new one is loaded as after a dismissal.
                    mIRewardedAdListener.onFailed(adError.getCode(), adError.getMessage());
                    rewardedAd = null;
                    loadRewardVideoAd(mIRewardedAdListener);
                }

                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    super.onAdShowedFullScreenContent();
                    mIRewardedAdListener.onShow();
                }
            });
            LogUtil.d(TAG + ", show reward video ad:" + rewardedAd.getResponseInfo());
            // Each paid event is sent both to Adjust and to the eCPM reporting, for the ad shown
            // here even after a click or a new load has changed rewardedAd.
            RewardedAd shownAd = rewardedAd;
            rewardedAd.setOnPaidEventListener(value -> {
                adjustRelationAdmob(value);
                onECPMCallBack(value, shownAd);
            });
            // The reward goes straight to this call's listener rather than through mAdListener.
            rewardedAd.show(U8SDK.getInstance().getContext(), rewardItem -> {
                adListener.onReward(rewardItem.getType(), rewardItem.getAmount());
            });
        });
    }

    /**
     * Each call starts a new request. A later success replaces whatever ad rewardedAd held, and a
     * failure clears it.
     */
    public void loadRewardVideoAd(IRewardedAdListener adListener) {
        RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                LogUtil.d(TAG + "loadRewardVideoAd.onAdFailedToLoad: " + loadAdError.getCode() + "-" + loadAdError.getMessage());
                adListener.onFailed(loadAdError.getCode(), loadAdError.getMessage());
                rewardedAd = null;
            }

            @Override
            public void onAdLoaded(RewardedAd ad) {
                super.onAdLoaded(ad);
                LogUtil.d(TAG + "loadRewardVideoAd.onAdLoaded()");
                rewardedAd = ad;
                adListener.onLoaded();
            }
        };
        AdRequest adRequest = new AdRequest.Builder().build();
        // Uses the SDK's current context and a request with default settings.
        RewardedAd.load(U8SDK.getInstance().getContext(), googleAd_RewardedId, adRequest, adLoadCallback);
    }

    /**
     * Example: valueMicros 2500 gives 2500 / 1000000 = 0.0025 per impression; times 1000 is an
     * eCPM of 2.5, formatted with up to six decimals as "2.5". The division is done in float, so
     * very large values can lose digits.
     */
    private void onECPMCallBack(AdValue value, RewardedAd rewardedAd) {
        ECPMData ecpmData = new ECPMData();
        ecpmData.setAdPlatformType(rewardedAd.getResponseInfo().getMediationAdapterClassName());
        ecpmData.setAdPosID(rewardedAd.getAdUnitId());
        ecpmData.setEcpm(new DecimalFormat("0.######").format(value.getValueMicros() / 1000000f * 1000));
        ecpmData.setCurrency(value.getCurrencyCode());
        // Stores the precision type's integer code as a string.
        ecpmData.setEcpmPrecision(String.valueOf(value.getPrecisionType()));
        ecpmData.setAdType(ECPMData.TYPE_AD_REWARD);

        U8Ad.getInstance().onECPMCallback(ecpmData);
        // The raw micros are passed on so that the report can derive both earnings and eCPM from
        // them.
        reportAdECPM(ecpmData,value.getValueMicros());
    }

    /**
     * Sends sdk_ad_show to ThinkingData. Any throwable is logged and not rethrown, so a failed
     * report cannot break the paid-event callback. With 2500 micros, earnings is "0.0025" and ecpm
     * is "2.5".
     */
    private void reportAdECPM(ECPMData data, long value) {
        try {
            SDKParams sdkParams = new SDKParams();
            sdkParams.put("ad_type", data.getAdType());
            sdkParams.put("adunit_id", data.getAdPosID());
            DecimalFormat format = new DecimalFormat("0.######");
            float currencyValue = value / 1000000f;
            sdkParams.put("earnings", format.format(currencyValue));
            sdkParams.put("ecpm", format.format(currencyValue * 1000));
            sdkParams.put("currency_type", data.getCurrency());
            sdkParams.put("ad_platform", data.getAdPlatformType());
            sdkParams.put("valueMicros", value);

            U8ThinkingData.getInstance().customEvent("sdk_ad_show", sdkParams);
        } catch (Throwable e) {
            LogUtil.e("GoogleAdSDK, report ad ecpm failed", e);
        }
    }

    /**
     * Sends the raw micros and the currency code unchanged to Adjust under the event name "Admob",
     * with no conversion to currency units.
     */
    private void adjustRelationAdmob(AdValue value) {
        SDKParams sdkParams = new SDKParams();
        sdkParams.put("AdmobMicros", value.getValueMicros());
        sdkParams.put("AdmobCurrencyCode", value.getCurrencyCode());
        U8Action.getInstance().customEventByAdjust("Admob", sdkParams);
    }

}
