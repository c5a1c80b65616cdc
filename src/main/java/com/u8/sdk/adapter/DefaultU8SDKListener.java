/*
 * Supplies an IU8SDKListener in which each callback, covering init, bind, unbind, result, logout
 * and account switching, has an empty body. A caller can therefore extend it and override only the
 * events it reacts to.
 */
package com.u8.sdk.adapter;

import com.u8.sdk.entity.user.U8UserInfo;
import com.u8.sdk.impl.IU8SDKListener;

/**
 * Subclassing this rather than the interface means no empty stubs are needed for unused events.
 */
public class DefaultU8SDKListener implements IU8SDKListener {

	/**
	 * 初始化成功
	 */
	@Override
	public void onInitSuccess() {

	}

	/**
	 * 初始化失败
	 */
	@Override
	public void onInitFail(String message) {

	}

	/**
	 * 登录成功
	 */
	@Override
	public void onBindSuccess(U8UserInfo user) {

	}
	
	/**
	 * 登录失败
	 */
	@Override
	public void onBindFail(String message) {

	}

	/**
	 * 退出登录成功
	 */
	@Override
	public void onUnBindSuccess(U8UserInfo user) {

	}
	@Override
	public void onResult(int code, String message) {

	}

	/**
	 * 退出登录失败
	 */
	@Override
	public void onUnBindFail(String message) {
		
	}

	/**
	 * 退出游戏
	 */
	@Override
	public void onLogout() {

	}

	@Override
	public void onSwitchAccountStart(){

	}

	@Override
	public void onSwitchAccount(U8UserInfo user) {

	}

	@Override
	public void onSwitchAccountFail(String message) {

	}

}
