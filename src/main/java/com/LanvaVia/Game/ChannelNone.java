/*
 * Acts as a channel with no login, payment or ad SDK behind it: it answers Unity requests at once
 * with fixed replies and manages the fix-game button. onCreate stores the activity and creates the
 * FixGameHelper, and the login and button actions need both. Requests arrive through
 * callFunWithArg by action name. Each reply goes to Unity through JavaCSharpBridge.SendMsgToUnity
 * with "ChannelNone" as the argument. The lifecycle hooks are empty.
 */
package com.LanvaVia.Game;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

public class ChannelNone implements ChannelInterface {

    /**
     * Set only by onCreate. channelLogin uses it without a null check, so onCreate must run first.
     */
    private Activity mMainactivity;
    /**
     * Null until onCreate. The add and remove helpers return early while it is null.
     */
    private FixGameHelper fixGameHelper;

    public Activity getMainActivity() {
        return mMainactivity;
    }

    public void setMainActivity(Activity mainActivity) {
        this.mMainactivity = mainActivity;
    }

    @Override
    public void channelSdkInit() {

    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        setMainActivity(activity);
        fixGameHelper = new FixGameHelper();
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void setUserData(String arg) {

    }

    /**
     * C#调用java（渠道登录）
     */
    @Override
    public void channelLogin() {
        // Replies on the UI thread with the fixed string "ChannelNone" as the user id.
        mMainactivity.runOnUiThread(new Runnable() {
            public void run() {
            	JavaCSharpBridge.SendMsgToUnity("GetUserId", "ChannelNone");
            }
        });

        // Login also hides the fix-game button, if one was added.
        removeFixGameButton(getMainActivity());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void callFunWithArg(String clsName, String arg) {
        // Action names not listed are ignored, and arg is never read.
        switch (clsName) {
            case "ChannelLogin":
                channelLogin();
                break;
            // Payment and ad requests are answered at once with their callback names. No purchase
            // is made and no ad is shown.
            case "UpPay":
                JavaCSharpBridge.SendMsgToUnity("PayCallBack", "ChannelNone");
                break;
            case "ShowAd":
                JavaCSharpBridge.SendMsgToUnity("AdReward", "ChannelNone");
                break;
            case "addFixGameButton":
                addFixGameButton(getMainActivity());
                break;
            case "removeFixGameButton":
                removeFixGameButton(getMainActivity());
                break;
        }
    }

    @Override
    public String callActionWithArg(String clsName, String arg) {
        // Returns null for every action. The bridge returns "" only when it has no XGame.
        return null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reports true for every key code, and no key is handled.
        return true;
    }

    @Override
    public void onBackClick() {

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    /**
     * 在Activity中添加一个游戏界面修复Button
     */
    private void addFixGameButton(Activity activity) {
        // Before onCreate there is no helper, so the request is ignored.
        if (fixGameHelper == null) {
            return;
        }
        fixGameHelper.addFixGameButton(activity);
    }

    /**
     * 在Activity中移除一个游戏界面修复Button
     */
    private void removeFixGameButton(Activity activity) {
        if (fixGameHelper == null) {
            return;
        }
        fixGameHelper.removeFixGameButton(activity);
    }
}
