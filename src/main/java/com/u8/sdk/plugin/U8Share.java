/*
 * Lazily created singleton with an init that does nothing. getInstance has no locking, so first
 * use should come from one thread.
 */
package com.u8.sdk.plugin;

/**
 * Front with no plugin behind it in this app: init does nothing.
 */
public class U8Share {

	private static U8Share instance;

	private U8Share(){}

	public static U8Share getInstance(){
		if(instance == null){
			instance = new U8Share();
		}
		return instance;
	}

	public void init(){
	}
}
