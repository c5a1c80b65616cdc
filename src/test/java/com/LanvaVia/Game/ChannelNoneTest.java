/*
 * Tests the game with channel 0, where every Unity request is answered at once. It also tests the
 * device calls: the repair button, battery and brightness reports, share, download, install and
 * restart. Each test writes U8_CHANNEL as 0 into the meta-data and then launches.
 */
package com.LanvaVia.Game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.u8.sdk.base.PluginFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.util.Collections;

/**
 * The game side with ChannelNone (U8_CHANNEL set to 0), and the device calls of XGame.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelNoneTest extends GameTestBase {

    @Before
    public void noChannel() {
        // Set before launch, so the launched game sees channel 0.
        PluginFactory.getInstance().getMetaData(app()).putInt("U8_CHANNEL", 0);
        launch();
    }

    /**
     * Counts Buttons labelled Repair anywhere in the tree by walking every child of each
     * ViewGroup.
     */
    private int repairButtons(View view) {
        if (view instanceof Button && "Repair".contentEquals(((Button) view).getText())) return 1;
        int n = 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) n += repairButtons(((ViewGroup) view).getChildAt(i));
        }
        return n;
    }

    @Test
    public void channelNoneAnswersUnityAtOnce() {
        assertTrue(JavaCSharpBridge.xGame.getChannel() instanceof ChannelNone);
        JavaCSharpBridge.channelLogin();
        JavaCSharpBridge.callFunWithArg("UpPay", "{}");
        JavaCSharpBridge.payItem("{}");
        JavaCSharpBridge.callFunWithArg("ShowAd", "{}");
        // After idle, Unity has received one user id and one reward, both ChannelNone, and one
        // PayCallBack for each of the two pay calls.
        idle();
        assertEquals(Collections.singletonList("ChannelNone"), toUnity("GetUserId"));
        assertEquals(2, toUnity("PayCallBack").size());
        assertEquals(Collections.singletonList("ChannelNone"), toUnity("AdReward"));

        View decor = activity.getWindow().getDecorView();
        JavaCSharpBridge.callFunWithArg("addFixGameButton", "");
        // Adding the button twice must leave a single Repair button, and removing it takes it out.
        JavaCSharpBridge.callFunWithArg("addFixGameButton", "");
        idle();
        assertEquals(1, repairButtons(decor));
        JavaCSharpBridge.callFunWithArg("removeFixGameButton", "");
        idle();
        assertEquals(0, repairButtons(decor));
    }

    @Test
    public void batteryAndBrightnessReachUnity() {
        JavaCSharpBridge.InitRegisteBattryChange();
        // Level 21 on scale 50 is reported as 42, which is 21 * 100 / 50.
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 21).putExtra(BatteryManager.EXTRA_SCALE, 50);
        app().sendBroadcast(battery);
        idle();
        assertEquals(Collections.singletonList("42"), toUnity("BatteryChanged"));
        JavaCSharpBridge.unRegisterBatteryChange();
        // A second unregister must not throw, and later broadcasts are no longer forwarded, so
        // only one report remains.
        JavaCSharpBridge.unRegisterBatteryChange();
        app().sendBroadcast(battery);
        idle();
        assertEquals(1, toUnity("BatteryChanged").size());

        Settings.System.putInt(app().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 77);
        // Before a window value is set, the system brightness of 77 is reported.
        JavaCSharpBridge.getWindowBrightness();
        JavaCSharpBridge.setWindowBrightness(51);
        idle();
        // 51 becomes 51 / 255 = 0.2 as the window brightness, and the next read reports 51.
        assertEquals(0.2f, activity.getWindow().getAttributes().screenBrightness, 0.001f);
        JavaCSharpBridge.getWindowBrightness();
        assertEquals(java.util.Arrays.asList("77", "51"), toUnity("WindowBrightness"));
    }

    @Test
    public void deviceCallsStartWhatTheyShould() throws Exception {
        JavaCSharpBridge.share("join me");
        // share starts a chooser that wraps a send intent carrying the text.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("join me", send.getStringExtra(Intent.EXTRA_TEXT));

        JavaCSharpBridge.download("http://127.0.0.1:18080/res/pack.zip");
        DownloadManager dm = (DownloadManager) app().getSystemService(Context.DOWNLOAD_SERVICE);
        // The last DownloadManager request must carry the given URL unchanged.
        assertEquals("http://127.0.0.1:18080/res/pack.zip", shadowOf(shadowOf(dm).getRequest(shadowOf(dm).getRequestCount() - 1)).getUri().toString());

        File apk = new File(app().getFilesDir(), "update.apk");
        assertTrue(apk.createNewFile());
        // The APK file must exist. Install is offered with the package-archive type and a
        // FileProvider content URI under files.
        JavaCSharpBridge.installApp(apk.getPath());
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content://com.zenriro.gp.fileprovider/files/update.apk", install.getData().toString());

        JavaCSharpBridge.restartApplication();
        // restart relaunches MainActivity in a cleared task and kills the current process.
        Intent relaunch = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), relaunch.getComponent().getClassName());
        assertTrue((relaunch.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }
}
