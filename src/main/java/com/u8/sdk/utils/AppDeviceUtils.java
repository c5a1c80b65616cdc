/*
 * Reads app package data and device build fields, and creates two persistent identifiers.
 * getAppDeviceInfo joins the package name and build fields into one string. getDeviceId and
 * getUUID each check an in-memory field, then StoreUtils, and only then create a new value that is
 * mixed with that string and saved. Each of the two runs under its own lock, so concurrent first
 * calls do not create two different values.
 */
package com.u8.sdk.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.u8.sdk.U8SDK;

/** 
 * 应用信息获取
 */
public class AppDeviceUtils {

	/**
	 * @Description: 获取到当前APP 版本号（应用版本号）
	 * @param context
	 * @return
	 */
	public static int packageCode(Context context) {
		PackageManager manager = context.getPackageManager();
		int code = 0;

		try {
			// Falls back to 0 when the package cannot be found. The result is the same as
			// getAppVersionCode.
			code = manager.getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException ne) {
			ne.printStackTrace();
		}

		return code;
	}
	
	/**
	 * @Description: 应用是否安装
	 * @param context
	 * @param pkgName
	 * @return
	 */
	public static boolean isPkgInstalled(Context context, String pkgName) {
		PackageManager pm = context.getPackageManager();
		PackageInfo info;
		try {
			// Any NameNotFoundException counts as not installed. The GET_GIDS flag has no effect
			// on the true or false result.
			info = pm.getPackageInfo(pkgName, PackageManager.GET_GIDS);
		} catch (PackageManager.NameNotFoundException e) {
			info = null;
		}
		return (info != null);
	}
	
	/**
	 * @Description: 获取应用版本号
	 * @param context
	 * @return
	 */
	public static int getAppVersionCode(Context context) {
		PackageManager manager = context.getPackageManager();
		int code = 0;

		try {
			code = manager.getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException ne) {
			ne.printStackTrace();
		}

		return code;
	}
	
	/**
	 * @Description: 获取应用版本名称
	 * @param context
	 * @return
	 */
	public static String getAppVersionName(Context context) {
		PackageManager manager = context.getPackageManager();
		// Returns "" only when the lookup throws. If the package defines no versionName, the null
		// read from PackageInfo is returned as it is.
		String name = "";
		
		try {
			name = manager.getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException ne) {
			ne.printStackTrace();
		}
		
		return name;
	}
	
	/**
	 * 获取应用程序名称
	 */
	public static String getAppName(Context context, String pkgName) {
		// Null context, empty package name and unknown package all give "", never null.
		if (context == null || TextUtils.isEmpty(pkgName)) {
            return "";
        }
		try {
			PackageManager packageManager = context.getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(pkgName, 0);
			return packageInfo != null ? packageInfo.applicationInfo.loadLabel(packageManager)
					.toString() : "";
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return "";
	}

	private static final String U8_VISITOR_UUID = "u8_visitor_uuid";
	private static final String U8_DEVICE_ID = "u8_device_id";
	/**
	 * These string literals are used only as lock monitors, one for each lazily created
	 * identifier.
	 */
	private static final String LOCK_UU_ID = "DC9E050D5C960D0F1800F3B056FCCCF1";
	private static final String LOCK_DEVICE_ID = "F6FADF97DFF71B1E35334FFED652B072";

	/**
	 * 获取当前运行机器的系统版本名称
	 */
	public static String getSDKVersionName() {
		return Build.VERSION.RELEASE;
	}

	/**
	 * 获取当前运行机器的系统API版本号
	 */
	public static int getSDKVersionCode() {
		return Build.VERSION.SDK_INT;
	}

	/**
	 * 获取SERIAL序列信息
	 * <p>
	 * Build类
	 *
	 */
	public static String getSERIAL() {
		String serial = "";
		try {
			// Any exception while reading the field is logged, and "" is returned.
			serial = Build.SERIAL;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return serial;
	}

	/**
	 * 获取版本品牌信息
	 * <p>
	 * Build类
	 *
	 */
	public static String getBrand() {
		return Build.BRAND;
	}

	/**
	 * 获取版本厂商信息
	 * <p>
	 * Build类
	 *
	 */
	public static String getManufacturer() {
		return Build.MANUFACTURER;
	}

	/**
	 * 获取版本型号
	 * <p>
	 * Build类
	 *
	 */
	public static String getModel() {
		// The regex removes all whitespace, not only the ends; for example " Pixel 7 Pro " becomes
		// "Pixel7Pro".
		return Build.MODEL != null ? Build.MODEL.trim().replaceAll("\\s*", "") : "";
	}

	/**
	 * 生成唯一key
	 */
	public static String getAppDeviceInfo() {
		// Joins fields with "|", for example "com.example.game|13|33|google|Google|Pixel7". Any
		// change to a field, such as an OS update, gives a different string, but only for
		// identifiers created after that change.
		StringBuilder sb = new StringBuilder();
		sb.append(U8SDK.getInstance().getApplication().getPackageName());
		sb.append("|");
		sb.append(getSDKVersionName());
		sb.append("|");
		sb.append(getSDKVersionCode());
		sb.append("|");
		sb.append(getBrand());
		sb.append("|");
		sb.append(getManufacturer());
		sb.append("|");
		sb.append(getModel());
		return sb.toString();
	}

	private static String deviceId;

	/**
	 * 获取u8_device_id
	 *
	 * @return u8_device_id
	 */
	public static String getDeviceId() {
		synchronized (LOCK_DEVICE_ID) {
			// Order of lookup is memory cache, then stored value, then a new value from the
			// Android ID. Once a value is stored, later app versions and OS updates keep returning
			// it.
			if (TextUtils.isEmpty(deviceId)) {
				deviceId = StoreUtils.getString(U8SDK.getInstance().getApplication(), U8_DEVICE_ID);
				if (TextUtils.isEmpty(deviceId)) {
					if (!TextUtils.isEmpty(deviceId = GUtils.getAndroidId(U8SDK.getInstance().getApplication()))) {
						// Only an Android ID without a run of nine zeros is combined with the
						// device info, passed to getUDid with type "1" and saved. Otherwise
						// nothing is saved, the raw ID just read stays in deviceId and is
						// returned, and nothing new is created on later calls.
						if (!deviceId.contains("000000000")) {
							deviceId = UUIDUtils.getUDid(String.valueOf(1), deviceId + getAppDeviceInfo());
							StoreUtils.putString(U8SDK.getInstance().getApplication(), U8_DEVICE_ID, deviceId);
							LogUtil.d("create device id:" + deviceId);
						}
					}
				}
			}
			return deviceId;
		}
	}

	private static String uuid;

	/**
	 * 获取访客必要uuid
	 *
	 * @return uuid
	 */
	public static String getUUID() {
		synchronized (LOCK_UU_ID) {
			if (TextUtils.isEmpty(uuid)) {
				uuid = StoreUtils.getString(U8SDK.getInstance().getApplication(), U8_VISITOR_UUID);
				if (TextUtils.isEmpty(uuid)) {
					// A random UUID is mixed with the device info under type "9". Because the
					// result is saved, it stays the same across launches until app storage is
					// cleared.
					if (!TextUtils.isEmpty(uuid = UUIDUtils.getRandomUUID())) {
						uuid = UUIDUtils.getUDid(String.valueOf(9), uuid + getAppDeviceInfo());
						StoreUtils.putString(U8SDK.getInstance().getApplication(), U8_VISITOR_UUID, uuid);
						LogUtil.d("create uuid:" + uuid);
					}
				}
			}
			return uuid;
		}
	}
}
