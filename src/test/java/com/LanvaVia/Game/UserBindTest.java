/*
 * Runs one ordered scenario on a single logged-in guest. It covers binding Facebook without and
 * with the app installed, binding Google, the already-bound case, the account centre's UID copy,
 * customer service and protocol entries, and switching accounts through Google, guest and a
 * failing Facebook. Binding results are read from UpdateUserInfo messages, each holding the user's
 * platform_lists. Switches are read from ChannelLogout and ReceiverChangeAccount messages. Whether
 * Facebook is present is controlled by installing or deleting com.facebook.katana in Robolectric's
 * package manager.
 */
package com.LanvaVia.Game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.u8.sdk.U8SDK;
import com.u8.sdk.adapter.DefaultU8SDKListener;
import com.u8.sdk.utils.ResourceHelper;
import com.u8.sdk.web.CustomWebActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Binding Google and Facebook, the account centre's entries and switching accounts, through the
 * bridge and the server stand-in (one test: the SDK's singletons live as long as the JVM).
 */
@RunWith(RobolectricTestRunner.class)
public class UserBindTest extends GameTestBase {

    /**
     * Joins the platform_type of each entry in platform_lists with single spaces, in list order.
     * For example, gg_play then fb gives "gg_play fb", and an empty list gives "".
     */
    private static String platforms(String userJson) throws Exception {
        JSONArray list = new JSONObject(userJson).getJSONArray("platform_lists");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.length(); i++) sb.append(list.getJSONObject(i).getString("platform_type")).append(' ');
        return sb.toString().trim();
    }

    /**
     * Searches the latest dialog, resolving the id name against the activity.
     */
    private TextView dialogText(String id) {
        return ShadowDialog.getLatestDialog().findViewById(ResourceHelper.getIdentifier(activity, id));
    }

    @Test
    public void bindAccountCentreAndSwitch() throws Exception {
        startAndLogin();
        // The account_id is kept as text so it can be compared with the UID shown, the UID copied
        // and the account returned by the guest switch.
        String uid = String.valueOf(new JSONObject(toUnity("GetUserId").get(0)).getLong("account_id"));

        // Without the Facebook app, binding Facebook fails with the "not installed" text.
        JavaCSharpBridge.callFunWithArg("showBindDialog", "");
        idle();
        // click() waits 550 ms first, so the dialog just opened by showBindDialog accepts the
        // click.
        click("R.id.u8_domestic_account_center_rl_fb");
        // String.valueOf turns a missing toast (null) into "null", so the wait keeps polling
        // instead of throwing.
        assertTrue(waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("Facebook is not installed")));

        // Google binds gg_play.
        JavaCSharpBridge.callFunWithArg("showBindDialog", "");
        idle();
        click("R.id.u8_domestic_account_center_rl_google");
        assertTrue(waitFor(() -> !toUnity("UpdateUserInfo").isEmpty()));
        // The first update lists only gg_play, so the failed Facebook attempt bound nothing.
        assertEquals("gg_play", platforms(toUnity("UpdateUserInfo").get(0)));

        // With the app installed, Facebook binds fb.
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        shadowOf(app().getPackageManager()).installPackage(facebook);
        JavaCSharpBridge.bindAccount("fb");
        assertTrue(waitFor(() -> toUnity("UpdateUserInfo").size() == 2));
        // The second update keeps the earlier binding first, so the order of the joined text
        // matters.
        assertEquals("gg_play fb", platforms(toUnity("UpdateUserInfo").get(1)));

        // Both bound: the bind page gives way to the "already bound" toast.
        ShadowDialog.reset();
        JavaCSharpBridge.callFunWithArg("showBindDialog", "");
        idle();
        assertEquals("Your account is already bound", ShadowToast.getTextOfLatestToast());

        // The account centre shows the UID, and a tap copies it.
        JavaCSharpBridge.callFunWithArg("openUserCenter", "");
        idle();
        assertEquals(uid, dialogText("R.id.u8_domestic_account_center_tv_uid").getText().toString());
        // Tapping the UID copies it to the system clipboard, which is read back below.
        click("R.id.u8_domestic_account_center_tv_uid");
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(uid, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Customer service.
        click("R.id.u8_domestic_account_center_rl_customer_service");
        assertEquals("support@lanvavia.example", dialogText("R.id.u8_domestic_customer_service_email").getText().toString());

        // The protocol page; its link opens the agreement page.
        JavaCSharpBridge.callFunWithArg("openUserCenter", "");
        idle();
        click("R.id.u8_domestic_account_center_rl_protocol");
        TextView des = dialogText("R.id.u8_domestic_common_tips_des");
        // The protocol text holds two clickable spans; the first is expected to open
        // CustomWebActivity with the agreement page in its "url" extra.
        ClickableSpan[] links = ((Spanned) des.getText()).getSpans(0, des.getText().length(), ClickableSpan.class);
        assertEquals(2, links.length);
        links[0].onClick(des);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(CustomWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18080/agreement.html", page.getStringExtra("url"));

        // Switching clears the user, then the chosen login changes the account.
        switchAccount();
        // switchAccount leaves the login choices open, so this click picks the login the switch
        // moves to.
        click("R.id.u8_domestic_account_center_rl_google");
        assertTrue(waitFor(() -> !toUnity("ReceiverChangeAccount").isEmpty()));
        assertNotNull(new JSONObject(toUnity("ReceiverChangeAccount").get(0)).getString("access_token"));

        // The guest entry switches to the guest account.
        switchAccount();
        click("R.id.u8_domestic_account_center_rl_visitor");
        assertTrue(waitFor(() -> toUnity("ReceiverChangeAccount").size() == 2));
        // The guest entry brings back the original guest account, so the UID matches the one read
        // at the start.
        assertEquals(uid, String.valueOf(new JSONObject(toUnity("ReceiverChangeAccount").get(1)).getLong("account_id")));

        // Facebook failing during a switch ends the switch, not a login.
        List<String> switchFailed = new ArrayList<>();
        // Registered before the failing switch so that its onSwitchAccountFail message can be
        // awaited.
        U8SDK.getInstance().addSDKListener(new DefaultU8SDKListener() {
            @Override
            public void onSwitchAccountFail(String message) {
                switchFailed.add(message);
            }
        });
        // Removing the Facebook package makes the Facebook entry fail in the same way as in the
        // first step.
        shadowOf(app().getPackageManager()).deletePackage("com.facebook.katana");
        switchAccount();
        click("R.id.u8_domestic_account_center_rl_fb");
        assertTrue(waitFor(() -> !switchFailed.isEmpty()));
        assertTrue(switchFailed.get(0).contains("Facebook is not installed"));
    }

    private void switchAccount() {
        // Counting first lets the wait detect the new ChannelLogout, even though earlier ones stay
        // in the log.
        int logouts = toUnity("ChannelLogout").size();
        JavaCSharpBridge.callFunWithArg("openUserCenter", "");
        idle();
        click("R.id.u8_domestic_account_center_rl_switch");
        // Presses the first button of the tips dialog that the switch entry opens.
        click("R.id.u8_domestic_common_tips_rl_one");
        assertTrue(waitFor(() -> toUnity("ChannelLogout").size() > logouts));
    }
}
