/*
 * Wraps a single IAd plugin obtained from PluginFactory.initPlugin(7), substituting
 * SimpleDefaultAd when none loads. It relays init results to one IAdInitListener and ECPM data to
 * a list of IECPMListeners. The show and load calls check that the plugin exists and that the
 * network is available before delegating, so init must run before any ad is requested.
 */
package com.u8.sdk.plugin;

import android.util.Log;

import com.u8.sdk.U8SDK;
import com.u8.sdk.base.PluginFactory;
import com.u8.sdk.entity.ad.ECPMData;
import com.u8.sdk.impl.IAd;
import com.u8.sdk.impl.IAdInitListener;
import com.u8.sdk.impl.IECPMListener;
import com.u8.sdk.impl.IRewardVideoAdListener;
import com.u8.sdk.impl.IRewardedAdListener;
import com.u8.sdk.simple.SimpleDefaultAd;
import com.u8.sdk.utils.LogUtil;
import com.u8.sdk.utils.SDKTools;

import java.util.ArrayList;
import java.util.List;

public class U8Ad {

	private static U8Ad instance;
	/**
	 * Null until init; after init it is not null, because of the SimpleDefaultAd fallback.
	 */
	private IAd adPlugin;
	/**
	 * Only one listener is held; setInitListener replaces any previous one.
	 */
	private IAdInitListener initListener;
	/**
	 * Listeners are deduplicated with contains and are never removed.
	 */
	private final List<IECPMListener> iecpmListeners = new ArrayList<>();
	
	private U8Ad(){}
	
	public static U8Ad getInstance(){
		if(instance == null){
			instance = new U8Ad();
		}
		return instance;
	}
	
	public void init(){
        adPlugin = (IAd) PluginFactory.getInstance().initPlugin(7);
        LogUtil.d("广告插件加载是否成功：" + (adPlugin != null));
        if (adPlugin == null) {
            adPlugin = new SimpleDefaultAd();
        }
	}

	/**
	 * Reports failure instead of success when init has not run yet, because adPlugin is still null
	 * then.
	 */
	public void onInitSuccess() {
		Log.d("U8SDK", "onInitSuccess called in U8BX");
		if (adPlugin == null) {
			if (initListener != null) {
				initListener.onInitFailed("The ad plugin is not inited.");
			}
			return;
		}

		if (initListener != null) {
			initListener.onInitSuccess();
		}
	}

	public void onInitFailed(String errorMsg) {
		Log.e("U8SDK", "onInitFailed called in U8BX:" + errorMsg);
		if (initListener != null) {
			initListener.onInitFailed(errorMsg);
		}
	}

	public void setInitListener(IAdInitListener initListener){
		this.initListener = initListener;
	}

	public void setEcpmListener(IECPMListener listener){
		if (listener == null) {
			return;
		}
		if (!iecpmListeners.contains(listener)) {
			this.iecpmListeners.add(listener);
		}
	}

	/**
	 * Hands the same ECPMData object to each registered listener in registration order.
	 */
	public void onECPMCallback(ECPMData ecpmData) {
		if (iecpmListeners.size() > 0) {
			for (IECPMListener listener : iecpmListeners) {
				listener.onECPMInfo(ecpmData);
			}
		}
	}

	public boolean isSupport(String method) {
		if (adPlugin == null) {
			return false;
		}
		return adPlugin.isSupportMethod(method);
	}

	/**
	 * Returns without calling the listener when the plugin is missing. When a context exists and
	 * the network is down, the listener gets onFailed(-9999, ...) and the plugin is not called;
	 * with no context the network check is skipped.
	 */
	public void showRewardVideoAd(String rewardId, int type, IRewardVideoAdListener listener){

		if (!this.isPluginInit()) {
			return;
		}

		if (U8SDK.getInstance().getContext() != null) {
			if (!SDKTools.isNetworkAvailable(U8SDK.getInstance().getContext())) {
				listener.onFailed(-9999, " not NetWork");
				return;
			}
		}

		adPlugin.showRewardVideoAd(rewardId,type,listener);
	}

	/**
	 * Same gating as showRewardVideoAd, but delegates to loadRewardVideoAd with the
	 * IRewardedAdListener.
	 */
	public void loadRewardVideoAd(String rewardId, int type, IRewardedAdListener listener){

		if (!this.isPluginInit()) {
			return;
		}


		if (U8SDK.getInstance().getContext() != null) {
			if (!SDKTools.isNetworkAvailable(U8SDK.getInstance().getContext())) {
				listener.onFailed(-9999, "not NetWork");
				return;
			}
		}

		adPlugin.loadRewardVideoAd(rewardId,type,listener);
	}

	private boolean isPluginInit() {
		if (adPlugin == null) {
			Log.e("U8SDK", "The ad plugin is not inited or inited failed.");
			return false;
		}
		return true;
	}

}
