/*
 * Runs the SDK's real start with ChannelU8: the Application's proxies and plugin lookup, then the
 * launcher's terms dialog, permission request and init. It checks that init runs once per start
 * even when the permission result arrives twice, and that a later start skips the dialogs. It also
 * checks that back and repair show their dialogs.
 */
package com.LanvaVia.Game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.view.KeyEvent;

import com.adjust.sdk.Adjust;
import com.u8.analytics.ss.ThinkingDataStats;
import com.u8.sdk.U8SDK;
import com.u8.sdk.base.PluginFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/**
 * The SDK's start through the real Application and the launcher activity with ChannelU8: proxies,
 * plugins, the terms and the permission request, init once, and the exit and repair dialogs (one test: the SDK's
 * singletons live as long as the JVM).
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelU8StartTest extends GameTestBase {

    /**
     * Each init tracks one U8_init event, so this counts init runs.
     */
    private int initRuns() {
        return tdEvents("U8_init").size();
    }

    @Test
    public void startAsksTermsAndPermissionsOnceThenInitsOnce() throws Exception {
        // The proxies listed in the manifest ran through the real Application.
        assertNotNull(U8SDK.getInstance().getApplication());
        // The app token shows that the Application's proxies configured Adjust.
        assertEquals("adjapp0001", Adjust.config.appToken);
        // Plugin type 5 is ThinkingDataStats; an unknown type gives null.
        assertTrue(PluginFactory.getInstance().initPlugin(5) instanceof ThinkingDataStats);
        assertNull(PluginFactory.getInstance().initPlugin(99));

        // The manifest asks for a dangerous permission that is not granted yet.
        PackageInfo info = shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName());
        // CAMERA is made dangerous and requested but not granted, so the start must ask for it.
        info.requestedPermissions = new String[]{Manifest.permission.INTERNET, Manifest.permission.CAMERA};
        PermissionInfo camera = new PermissionInfo();
        camera.name = Manifest.permission.CAMERA;
        camera.protectionLevel = PermissionInfo.PROTECTION_DANGEROUS;
        shadowOf(app().getPackageManager()).addPermissionInfo(camera);

        launch();
        // Nothing inits while the terms dialog is open.
        assertEquals(0, initRuns());
        click("R.id.u8_protocol_ok");
        // Accepting the terms requests CAMERA, and init still waits for the answer.
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.CAMERA, asked[0]);
        assertEquals(0, initRuns());
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        // The result is delivered twice, yet init runs once and SDKInitReceiver reaches Unity.
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(waitFor(() -> unity().contains("SDKInitReceiver|")));
        assertEquals(1, initRuns());

        // A second start asks nothing and inits at once.
        ShadowDialog.reset();
        // A second init on the same activity shows no dialog and inits at once.
        U8SDK.getInstance().init(activity);
        idle();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(2, initRuns());

        long sent = unity().stream().filter("SDKInitReceiver|"::equals).count();
        // QuerySKDInit sends exactly one more SDKInitReceiver.
        JavaCSharpBridge.callFunWithArg("QuerySKDInit", "");
        idle();
        assertEquals(sent + 1, unity().stream().filter("SDKInitReceiver|"::equals).count());

        // Back reaches the channel once: one exit dialog.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // A full back press gives exactly one exit dialog with this message.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
        assertEquals(1, ShadowAlertDialog.getShownDialogs().size());
        assertEquals("Leave the game?", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());

        // The only queued activity start is the one from the earlier permission request.
        assertEquals("org.robolectric.permissioncontroller", shadowOf(activity).getNextStartedActivity().getPackage());

        // The repair dialog's OK wipes the data, the downloaded data too, and relaunches.
        app().getSharedPreferences("game", Context.MODE_PRIVATE).edit().putString("k", "v").commit();
        // Preferences, external files and the external cache are filled before the repair dialog
        // opens.
        assertTrue(new File(app().getExternalFilesDir(null), "bundle.ab").createNewFile());
        assertTrue(new File(app().getExternalCacheDir(), "part.tmp").createNewFile());
        JavaCSharpBridge.callFunWithArg("showFixDialog", "");
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // OK must clear the preferences, empty both external directories and relaunch
        // MainActivity.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertNull(app().getSharedPreferences("game", Context.MODE_PRIVATE).getString("k", null));
        assertEquals(0, app().getExternalFilesDir(null).list().length + app().getExternalCacheDir().list().length);
        Intent relaunch = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), relaunch.getComponent().getClassName());
    }
}
