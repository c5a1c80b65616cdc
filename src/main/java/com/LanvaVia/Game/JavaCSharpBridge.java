/*
 * Gives the Unity C# side static entry points and sends messages back to Unity. Most calls
 * delegate to one shared XGame held in a static field, which initXGame creates from an activity.
 * Many of them log and return when it is null. installApp, restartApplication,
 * unRegisterBatteryChange, saveJpg, vibrate and download use it directly, so initXGame must run
 * before them. Replies go to the Unity object "PlatformReciver", either as a JSON message to
 * MsgReceiver or as an empty SDK-init signal to SDKInitReceiver.
 */
package com.LanvaVia.Game;

import android.app.Activity;
import android.os.Environment;
import android.os.StatFs;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

import java.io.File;

//Java to C# bridge.
public class JavaCSharpBridge {
	/**
	 * Names the Unity object that gets every message sent from here. It must match an object in
	 * the running scene for messages to arrive.
	 */
	private static final String ReceiverName="PlatformReciver";
	/**
	 * Shared by all calls and replaced by each initXGame, so calls reach the instance built for
	 * the most recent activity.
	 */
	public static XGame xGame;

	public static void installApp(final String appPath) throws Exception {
		xGame.installApp(appPath);
	}

	// 程序重启方法
	public static void restartApplication() {
		xGame.restartApplication();
	}

	public static void InitRegisteBattryChange() {
		Utils.Loge("Nokey", "InitRegisteBattryChange");
		if (xGame == null) {
			Utils.Loge("Nokey", "xGame==null");
			return;
		} else {
			Utils.Loge("Nokey", "xGame!=null");
			xGame.initBatteryChangeReceiver();
		}
	}

	public static void unRegisterBatteryChange() {
		xGame.unRegisterBatteryChangeReceiver();
	}
	
	public static void initXGame(Activity act) {
		// A second call drops the previous instance along with any state it held.
		xGame = new XGame(act);
	}

	public static void saveJpg(String fileName, String path){
		xGame.saveJpg(fileName, path);
	}

	public static void vibrate(float value, float time) {
		xGame.vibrate( value, time);
	}

	public static void getWindowBrightness() {
		Utils.Loge("NoKey", "getWindowBrightness");
		if (xGame == null) {
			Utils.Loge("NoKey", "xGame==null");
			return;
		}
		xGame.getWindowBrightness();
	}

	public static void setWindowBrightness(int value) {
		Utils.Loge("NoKey", "setWindowBrightness");
		if (xGame == null) {
			Utils.Loge("NoKey", "xGame==null");
			return;
		}
		xGame.setWindowBrightness(value);
	}

	//SDK初始化接口
	public static void channelSdkInit() {
		Utils.Loge("NoKey", "channelSdkInit");
		if (xGame == null) {
			Utils.Loge("NoKey", "xGame==null");
			return;
		}
		xGame.channelSdkInit();
	}

	//渠道SDK登录接口
	public static void channelLogin() {
		if (xGame == null) {
			Utils.Loge("NoKey", "xGame==null");
			return;
		}
		xGame.channelLogin();
	}

	//支付接口
	public static void payItem(String payInfo) {
		Utils.Loge("args", payInfo);
		if (xGame == null) {
			Utils.Loge("NoKey", "xGame==null");
			return;
		}
		xGame.payItem(payInfo);
	}

	public static void trackEvent(String message, String value) {
		if (xGame == null) {
			Utils.Loge("NoKey", "xGame==null");
			return;
		}
		xGame.trackEvent(message, value);
	}

	public static void bindAccount(String accountype) {
		if (xGame == null) {
			Utils.Loge("NoKey", "xGame==null");
			return;
		}
		xGame.bindAccount(accountype);
	}

	public static void callFunWithArg(String action,String args) {
		Utils.Loge("NoKey", action);
		if (xGame == null) {
			Utils.Loge("NoKey", "xGame==null");
			return;
		}
		Utils.Loge("NoKey", "callFunWithArg");
		xGame.callFunWithArg(action, args);
	}

	public static String callActionWithArg(String action,String args) {
		Utils.Loge("bridge", action);

		if (xGame == null) {
			// Without an XGame, the C# side gets an empty string rather than null.
			return "";
		}
		Utils.Loge("NoKey", "callActionWithArg");
		return xGame.callActionWithArg(action, args);
	}

	public static void download( String url) {
		xGame.download(url);
	}

	public static void share( String text){
		Utils.Loge("NoKey", "share");
		if (xGame == null) {
			Utils.Loge("NoKey", "xGame==null");
			return;
		}
		xGame.share(text);
	}

	//返回手机内部空间
	public static long getFreeSpace() {
		// Measures the data partition as available blocks times block size. For example, 1,000,000
		// blocks of 4096 bytes give 4,096,000,000 bytes, which fits only because both values are
		// long.
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSizeLong();
		long availableBlocks = stat.getAvailableBlocksLong();
		return availableBlocks * blockSize;
	}
	
	//通知Unity
    public static void SendMsgToUnity(String _mtdName,String _arg)
    {
    	// Wraps the call as {"fName": name, "fArg": arg}, so ("GetUserId", "ChannelNone") sends
    	// {"fName":"GetUserId","fArg":"ChannelNone"}. A null argument drops its key.
    	JSONObject msg = new JSONObject();
		try {
			msg.put("fName", _mtdName);
			msg.put("fArg", _arg);
		} catch (Exception e) {
		}
		// UnitySendMessage takes the target object name, the method name and one string, so
		// MsgReceiver gets the JSON text.
		UnityPlayer.UnitySendMessage(ReceiverName, "MsgReceiver", msg.toString());
    }

	public static void setUserData(String userdata){
		Utils.Loge("setUserData", userdata);
		if (xGame == null) {
			Utils.Loge("NoKey", "xGame==null");
			return;
		}
		xGame.setUserData(userdata);
	}

	public static void customEventByAdjust(String key,String admessage){
		Utils.Loge("customEventByAdjust", key+admessage);
		if (xGame == null) {
			Utils.Loge("NoKey", "xGame==null");
			return;
		}
		xGame.customEventByAdjust(key, admessage);
	}

	public static void u8ActionTrackEvent(String key, String admessage) {
		if (xGame == null) {
			Utils.Loge("NoKey", "xGame==null");
			return;
		}
		xGame.u8ActionTrackEvent(key, admessage);
	}

	public static void customEvent( String key, String message) {
		if (xGame == null) {
			Utils.Loge("NoKey", "xGame==null");
			return;
		}
		xGame.customEvent(key, message);
	}

	public static void SendSdkInitMsg() {
		// Carries no payload; the call itself is the signal.
		UnityPlayer.UnitySendMessage(ReceiverName, "SDKInitReceiver", "");
	}
}
