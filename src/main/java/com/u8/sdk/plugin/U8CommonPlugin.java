/*
 * Lazily created singleton with an init that does nothing. getInstance has no locking, so first
 * use should come from one thread.
 */
package com.u8.sdk.plugin;

/**
 * Front with no plugin behind it in this app: init does nothing.
 */
public class U8CommonPlugin {

	private static U8CommonPlugin instance;

	private U8CommonPlugin(){}

	public static U8CommonPlugin getInstance(){
		if(instance == null){
			instance = new U8CommonPlugin();
		}
		return instance;
	}

	public void init(){
	}
}
