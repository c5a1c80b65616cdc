/*
 * Forwards payment and product or subscription queries to one IPay plugin from
 * PluginFactory.initPlugin(2). Each method returns without effect while the plugin is null, and
 * isSupport then returns false. The query methods return nothing here, so their results can't come
 * back through this class.
 */
package com.u8.sdk.plugin;

import com.u8.sdk.base.PluginFactory;
import com.u8.sdk.entity.pay.PayParams;
import com.u8.sdk.impl.IPay;

import java.util.List;

public class U8Pay {
	
	private static U8Pay instance;
	/**
	 * Null until init assigns it, and it stays null if PluginFactory loads no plugin.
	 */
	private IPay payPlugin;
	
	private U8Pay(){}
	
	public static U8Pay getInstance(){
		if(instance == null){
			instance = new U8Pay();
		}
		
		return instance;
	}
	
	public void init(){
        payPlugin = (IPay) PluginFactory.getInstance().initPlugin(2);
	}

	public void customPay(PayParams params) {
		if (payPlugin == null) {
            return;
        }

		payPlugin.customPay(params);
	}

	/**
	 * Passes the list through as is; nothing here checks it for null or empty.
	 */
	public void queryProductDetailsAsync(List<String> productList){
		if (payPlugin == null) {
			return;
		}
		payPlugin.queryProductDetailsAsync(productList);
	}

	public void queryProductSubsDetailsAsync(List<String> productList){
		if (payPlugin == null) {
			return;
		}
		payPlugin.queryProductSubsDetailsAsync(productList);
	}

	public void queryPurchasesSubsAsync(){
		if (payPlugin == null) {
			return;
		}
		payPlugin.queryPurchasesSubsAsync();
	}

	public boolean isSupport(String method) {
        if (payPlugin == null) {
            return false;
        }
		return payPlugin.isSupportMethod(method);
	}

}
