/*
 * Owns the launcher activity and the channel chosen once in the constructor, and carries out the
 * game side's requests. Channel calls (SDK init, login, user data, generic function and action
 * calls) pass straight through, while payItem and trackEvent become callFunWithArg with fixed
 * action names. Tracking calls turn a JSON message into SDKParams for the GamePlatform singleton.
 * The rest is device work: battery updates, brightness, vibration, gallery saves, APK install,
 * relaunch, downloads and sharing. Results go back through JavaCSharpBridge.SendMsgToUnity, and
 * the battery receiver reference is the only state that changes.
 */
package com.LanvaVia.Game;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.WindowManager;

import androidx.core.content.FileProvider;

import com.LanvaVia.Game.utils.AppUtils;
import com.u8.sdk.SDKParams;
import com.u8.sdk.platform.GamePlatform;
import com.u8.sdk.utils.SDKTools;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;

/**
 * Holds the launcher activity and its one channel (ChannelU8 when the meta-data U8_CHANNEL is
 * set, else ChannelNone), and does the device jobs that Unity asks for.
 */
public class XGame {
    private static final String TAG = "XGame";
    private final Activity activity;
    private final ChannelInterface channel;
    /**
     * Null while no battery receiver is registered; both register and unregister check it, so
     * repeated calls do nothing.
     */
    private BroadcastReceiver batteryReceiver;

    public XGame(Activity activity) {
        this.activity = activity;
        // Any nonzero value selects ChannelU8; because channel is final, the choice holds for this
        // object's whole life.
        if (SDKTools.getMetaData4Integer(activity, "U8_CHANNEL") != 0) {
            channel = new ChannelU8(activity);
        } else {
            channel = new ChannelNone();
        }
    }

    public ChannelInterface getChannel() {
        return channel;
    }

    public void channelSdkInit() {
        channel.channelSdkInit();
    }

    public void channelLogin() {
        channel.channelLogin();
    }

    public void callFunWithArg(String action, String args) {
        channel.callFunWithArg(action, args);
    }

    public String callActionWithArg(String action, String args) {
        return channel.callActionWithArg(action, args);
    }

    public void setUserData(String userData) {
        channel.setUserData(userData);
    }

    public void payItem(String payInfo) {
        // A payment is only a channel call with the action name UpPay and the pay info passed
        // through untouched.
        callFunWithArg("UpPay", payInfo);
    }

    public void trackEvent(String message, String value) {
        JSONObject event = new JSONObject();
        try {
            // A failure while filling the object is ignored, so the event is still sent with
            // whatever fields were added.
            event.put("eventName", message).put("eArg", value);
        } catch (Exception ignored) {
        }
        callFunWithArg("ShuShuEvent", event.toString());
    }

    public void customEvent(String key, String message) {
        GamePlatform.getInstance().actionCustomEvent(key, getParams(message));
    }

    public void customEventByAdjust(String key, String adMessage) {
        GamePlatform.getInstance().actionCustomEventByAdjust(key, getParams(adMessage));
    }

    public void u8ActionTrackEvent(String key, String adMessage) {
        SDKParams params = getParams(adMessage);
        GamePlatform platform = GamePlatform.getInstance();
        // Each known key maps to GamePlatform's matching action; any other key falls back to a
        // custom event under that key, so it is still reported.
        switch (key) {
            case "register": platform.actionRegister(params); break;
            case "login": platform.actionLogin(params); break;
            case "createRole": platform.actionCreateRole(params); break;
            case "enterGame": platform.actionEnterGame(params); break;
            case "levelUp": platform.actionLeveUp(params); break;
            case "buy": platform.actionBuy(params); break;
            case "task": platform.actionTask(params); break;
            default: platform.actionCustomEvent(key, params); break;
        }
    }

    /**
     * The message's JSON object, key by key; unparsable text gives empty params.
     */
    private SDKParams getParams(String message) {
        SDKParams params = new SDKParams();
        try {
            JSONObject data = new JSONObject(message);
            for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // opt keeps each value as parsed, without turning it into text: for {"level":5}
                // the params get level mapped to the number 5, and nested objects stay JSONObject.
                params.put(key, data.opt(key));
            }
        } catch (Exception e) {
            Utils.Loge(TAG, "params are not JSON: " + message);
        }
        return params;
    }

    public void bindAccount(String accountType) {
        GamePlatform.getInstance().bindChannelCustom(activity, accountType);
    }

    public void initBatteryChangeReceiver() {
        // A second registration would add another receiver without releasing the first, so a
        // repeat call returns early.
        if (batteryReceiver != null) return;
        batteryReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                // Defaulting scale to 100 makes a raw level read directly as a percent when the
                // extra is missing.
                int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
                // Integer percent: level 45 with scale 50 gives 45*100/50 = 90, and Math.max stops
                // a zero scale from dividing by zero.
                JavaCSharpBridge.SendMsgToUnity("BatteryChanged", String.valueOf(level * 100 / Math.max(scale, 1)));
            }
        };
        activity.registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    public void unRegisterBatteryChangeReceiver() {
        if (batteryReceiver == null) return;
        // Clearing the field after unregistering lets initBatteryChangeReceiver register again
        // later.
        activity.unregisterReceiver(batteryReceiver);
        batteryReceiver = null;
    }

    public void releaseReceiver() {
        unRegisterBatteryChangeReceiver();
    }

    /**
     * Sends the window's brightness (0-255) when it is set, else the system's.
     */
    public void getWindowBrightness() {
        float own = activity.getWindow().getAttributes().screenBrightness;
        int value;
        // screenBrightness is negative when the window follows the system setting, so the system
        // value is read instead. An own value of 0.5 gives round(127.5) = 128.
        if (own >= 0) {
            value = Math.round(own * 255);
        } else {
            // 255 is used when the system setting cannot be found.
            value = Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);
        }
        JavaCSharpBridge.SendMsgToUnity("WindowBrightness", String.valueOf(value));
    }

    public void setWindowBrightness(int value) {
        // Window attributes are changed through runOnUiThread, so the update happens on the UI
        // thread whichever thread calls this.
        activity.runOnUiThread(() -> {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            // Clamps to 0..255, then scales to the window's 0..1 float: 300 becomes 1.0, 128
            // becomes about 0.502, and 0 stays 0.
            lp.screenBrightness = Math.max(0, Math.min(255, value)) / 255f;
            activity.getWindow().setAttributes(lp);
        });
    }

    /**
     * Vibrates with strength value (0 to 1) for time seconds.
     */
    public void vibrate(float value, float time) {
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null) return;
        // Clamped to 1..255 because createOneShot rejects an amplitude of 0 or above 255. A
        // strength of 0.5 gives round(127.5) = 128, and 0 still gives 1.
        int amplitude = Math.max(1, Math.min(255, Math.round(value * 255)));
        // Seconds become milliseconds, at least 1 because the duration must be positive; 0.25 s
        // gives 250 ms.
        vibrator.vibrate(VibrationEffect.createOneShot(Math.max(1, (long) (time * 1000)), amplitude));
    }

    /**
     * Copies the image at path into the gallery as fileName.
     */
    public void saveJpg(String fileName, String path) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        Uri uri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // insert returns null when the provider does not create the entry, and then nothing is
        // copied.
        if (uri == null) return;
        try (InputStream in = new FileInputStream(path); OutputStream out = activity.getContentResolver().openOutputStream(uri)) {
            // Copies in 8 KB chunks until read signals the end of the file; both streams close
            // when the try block ends, even on failure.
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
        } catch (Exception e) {
            Utils.loge(TAG, "save jpg failed", e);
        }
    }

    public void installApp(String path) {
        // The authority is the package name plus .fileprovider, and it must match a FileProvider
        // declared for this app, or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", new File(path));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // The read grant lets the installer open the content URI, and NEW_TASK starts it in its
        // own task.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    public void restartApplication() {
        // Passing true makes AppUtils end this process after starting the launcher in a cleared
        // task.
        AppUtils.relaunchApp(activity, true);
    }

    public void download(String url) {
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // Saves into the app's external Downloads folder under the URL's last path segment; a path
        // ending in /files/game.apk is saved as game.apk.
        request.setDestinationInExternalFilesDir(activity, Environment.DIRECTORY_DOWNLOADS, Uri.parse(url).getLastPathSegment());
        // enqueue hands the transfer to the system and returns at once; nothing here reports
        // completion to the game.
        manager.enqueue(request);
    }

    public void share(String text) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, text);
        // The chooser with no title asks the user to pick the receiving app.
        activity.startActivity(Intent.createChooser(send, null));
    }
}
