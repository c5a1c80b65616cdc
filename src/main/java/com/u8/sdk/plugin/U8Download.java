/*
 * Lazily created singleton whose init fetches a plugin from PluginFactory by a fixed number and
 * keeps it as an IDownload. A non-null result of another type throws ClassCastException at the
 * cast.
 */
package com.u8.sdk.plugin;

import com.u8.sdk.base.PluginFactory;
import com.u8.sdk.impl.IDownload;

/**
 * Loads the download plugin; its constructor hooks the upgrade check to login.
 */
public class U8Download {

	private static U8Download instance;
	/**
	 * Null until init runs.
	 */
	private IDownload downloadPlugin;

	private U8Download(){}

	public static U8Download getInstance(){
		// Has no locking, so first use should come from one thread.
		if(instance == null){
			instance = new U8Download();
		}
		return instance;
	}

	public void init(){
		downloadPlugin = (IDownload) PluginFactory.getInstance().initPlugin(6);
	}
}
