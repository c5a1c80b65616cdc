/*
 * Sets up each Robolectric test with a new U8Server on port 18080, started before the test and
 * stopped after it. It launches MainActivity and reads results back from what the code logged.
 * Messages to Unity are recovered from ShadowLog's "UnityPlayer" tag, so unity() and toUnity()
 * only see what has been logged by the time they are called; waitFor() runs the main looper until
 * an expected message appears. The helpers build on each other in a fixed order: startAndLogin
 * calls start, and start calls launch, then click, then waitFor.
 */
package com.LanvaVia.Game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.u8.sdk.utils.ResourceHelper;
import com.u8.server.U8Server;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Starts the U8 server stand-in and the launcher activity, and reads what reaches Unity.
 */
public abstract class GameTestBase {
    /**
     * Replaced by startServer before every test and stopped by stopServer after it, so each test
     * works against a new server object.
     */
    protected U8Server server;
    /**
     * Set by launch(); subclasses use it to drive the lifecycle, as PayTest does when it destroys
     * the launcher and starts another.
     */
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void startServer() throws Exception {
        server = new U8Server(18080, "u8-local-private-key");
        server.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected Application app() {
        return RuntimeEnvironment.getApplication();
    }

    protected MainActivity launch() {
        // setup() takes the activity through creation to a resumed, visible state; the idle
        // afterwards lets work posted during start-up run before the test reads anything.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
        return activity;
    }

    protected static void idle() {
        // Runs every task on the main looper that is due at the current clock; tasks posted for a
        // later time stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds, for at most ten seconds. */
    protected static boolean waitFor(BooleanSupplier condition) {
        // Each pass idles first and checks second, so a condition that is already true returns
        // after one idle with no sleep. Otherwise the loop sleeps 20 ms, giving background threads
        // time to work, which makes about 500 passes in ten seconds. An interrupt ends the wait
        // with false.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) return true;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }

    /** Every "method|message" that reached Unity, in order. */
    protected static List<String> unity() {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnityPlayer")) {
            // Drops everything up to and including the first '|'; with no '|', indexOf gives -1,
            // so the start index is 0 and the whole message is kept.
            String msg = item.msg.substring(item.msg.indexOf('|') + 1);
            out.add(msg);
        }
        return out;
    }

    /** The fArg of each MsgReceiver message with that fName. */
    protected static List<String> toUnity(String fName) {
        List<String> out = new ArrayList<>();
        for (String m : unity()) {
            // Only MsgReceiver entries carry a JSON body with fName and fArg; all other entries
            // are skipped.
            if (!m.startsWith("MsgReceiver|")) continue;
            try {
                org.json.JSONObject o = new org.json.JSONObject(m.substring("MsgReceiver|".length()));
                // A missing fArg adds null, so the list size still counts every matching message;
                // a body that is not valid JSON is dropped by the catch below.
                if (fName.equals(o.optString("fName"))) out.add(o.optString("fArg", null));
            } catch (Exception ignored) {
            }
        }
        return out;
    }

    protected static boolean hasLog(String tag, String part) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(part)) return true;
        }
        return false;
    }

    /** Clicks the view of that "R.id.x" in the latest dialog (the dialogs drop clicks less than
     * half a second apart). */
    protected static void click(String id) {
        try {
            // 550 ms clears the half-second gap with a margin, even when two clicks come straight
            // after each other.
            Thread.sleep(550);
        } catch (InterruptedException ignored) {
        }
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The "R.id.x" name is resolved at run time through ResourceHelper; the idle afterwards
        // runs whatever the click posted.
        dialog.getWindow().findViewById(ResourceHelper.getIdentifier(dialog.getContext(), id)).performClick();
        idle();
    }

    /** Launches, agrees to the terms and waits for the SDK init message. */
    protected MainActivity start() {
        launch();
        click("R.id.u8_protocol_ok");
        // SDK init arrives with an empty message, so the whole stripped entry is exactly
        // "SDKInitReceiver|".
        waitFor(() -> unity().contains("SDKInitReceiver|"));
        return activity;
    }

    /** Starts and logs in; Unity gets GetUserId and Verified. */
    protected MainActivity startAndLogin() {
        start();
        JavaCSharpBridge.channelLogin();
        waitFor(() -> !toUnity("Verified").isEmpty());
        return activity;
    }

    /** The analytics events of ThinkingData with that name. */
    protected List<org.json.JSONObject> tdEvents(String name) {
        List<org.json.JSONObject> out = new ArrayList<>();
        // Reads the events list of the analytics instance for this app id and keeps the entries
        // whose "event" key equals the name.
        for (org.json.JSONObject e : cn.thinkingdata.analytics.ThinkingAnalyticsSDK.sharedInstance(app(), "ta-local-app-id").events) {
            if (name.equals(e.optString("event"))) out.add(e);
        }
        return out;
    }
}
