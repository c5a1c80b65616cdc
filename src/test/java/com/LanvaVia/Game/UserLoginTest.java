/*
 * Runs one ordered login scenario: a guest login, the float ball's tap and edge snapping, an
 * automatic login with the stored token, logout, a refused login, an offline fallback to the
 * guest, a Play Games login and both review types. Logins go through JavaCSharpBridge.channelLogin
 * and are counted by GetUserId messages, so each step waits for the count to reach its next value.
 * The login method and failures are read from ThinkingData events. Between steps, network state
 * and Play Games sign-in are changed through Robolectric shadows and PlayGames.
 */
package com.LanvaVia.Game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.games.PlayGames;
import com.u8.sdk.entity.user.ReviewType;
import com.u8.sdk.impl.IU8ReviewFlowCallBack;
import com.u8.sdk.platform.GamePlatform;
import com.u8.sdk.utils.ResourceHelper;
import com.u8.server.U8Server;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Login (guest, stored token, Play Games, refused), the float ball, logout and review, through
 * the bridge and the server stand-in (one test: the SDK's singletons live as long as the JVM).
 */
@RunWith(RobolectricTestRunner.class)
public class UserLoginTest extends GameTestBase {

    /**
     * Finds the ball among the content view's direct children by a class name ending in BallView;
     * null means the ball is not shown, which the logout step checks.
     */
    private View floatBall() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            View child = content.getChildAt(i);
            if (child.getClass().getName().endsWith("BallView")) return child;
        }
        return null;
    }

    private static JSONObject user(String json) throws Exception {
        return new JSONObject(json);
    }

    /**
     * Takes properties.login_method of the latest sdk_login_result event; the list must not be
     * empty.
     */
    private String lastLoginMethod() {
        List<JSONObject> results = tdEvents("sdk_login_result");
        return results.get(results.size() - 1).optJSONObject("properties").optString("login_method");
    }

    /** channelLogin again; the SDK ignores logins less than half a second apart. */
    private static void loginAgain() throws InterruptedException {
        // 600 ms keeps a 100 ms margin over the half-second rule.
        Thread.sleep(600);
        JavaCSharpBridge.channelLogin();
    }

    @Test
    public void loginFloatBallLogoutAndReview() throws Exception {
        startAndLogin();
        JSONObject guest = user(toUnity("GetUserId").get(0));
        assertEquals("visitor", guest.getString("platform_type"));
        // Verified's fArg is the text "true", not a JSON boolean.
        assertEquals("true", toUnity("Verified").get(0));

        // The float ball shows after login; a tap opens the account centre with the UID.
        View ball = floatBall();
        assertNotNull(ball);
        // Both events share one down time, and the up comes 50 ms later with no movement, so the
        // pair acts as a tap.
        long now = SystemClock.uptimeMillis();
        ball.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        ball.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        idle();
        TextView uid = ShadowDialog.getLatestDialog().findViewById(ResourceHelper.getIdentifier(activity, "R.id.u8_domestic_account_center_tv_uid"));
        assertTrue(uid.getText().toString().contains(guest.getString("account_id")));
        ShadowDialog.getLatestDialog().dismiss();

        // Released above the top edge, the ball slides back on screen, to a side.
        ball.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // y = -2000 drags the ball far above the top edge before it is released.
        ball.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 5, -2000, 0));
        ball.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 5, -2000, 0));
        // 50 frames of 20 ms give the slide one second of simulated time to finish.
        for (int frame = 0; frame < 50; frame++) {
            // The slide re-posts itself each frame: advance the clock one frame, run one task.
            ShadowSystemClock.advanceBy(Duration.ofMillis(20));
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        View parent = (View) ball.getParent();
        assertTrue(ball.getY() >= 0 && ball.getY() <= parent.getHeight() - ball.getHeight());
        // The ball ends flush with the right side: x equals parent width minus ball width, so a
        // 1080-wide parent and a 120-wide ball give x = 960.
        assertEquals(parent.getWidth() - ball.getWidth(), ball.getX(), 0);

        // A second login uses the stored token.
        loginAgain();
        assertTrue(waitFor(() -> toUnity("GetUserId").size() == 2));
        // "auto" is the login_method recorded for the second login, the one made with the stored
        // token.
        assertEquals("auto", lastLoginMethod());
        assertEquals(guest.getLong("account_id"), user(toUnity("GetUserId").get(1)).getLong("account_id"));

        // Logout reaches Unity and hides the ball.
        GamePlatform.getInstance().logout();
        assertTrue(waitFor(() -> !toUnity("ChannelLogout").isEmpty()));
        assertNull(floatBall());

        // A server that refuses the login gives the login failure (the SDK's later logins sign in
        // to Play Games).
        server.failNext("/usercenter/v3/login", 500, 1);
        loginAgain();
        // The refusal is detected by a login_result event carrying fail_reason, and GetUserId
        // staying at 2 shows that no user reached Unity.
        assertTrue(waitFor(() -> tdEvents("login_result").stream().anyMatch(e -> e.optJSONObject("properties").has("fail_reason"))));
        assertEquals(2, toUnity("GetUserId").size());

        // Offline, Play Games can't give the player: the silent check falls back to the guest.
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // The active network is replaced by a disconnected Wi-Fi entry; the saved one is restored
        // afterwards so that later steps are online again.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        loginAgain();
        assertTrue(waitFor(() -> toUnity("GetUserId").size() == 3));
        // The offline login still yields a third GetUserId, and it belongs to the guest's account.
        assertEquals(guest.getLong("account_id"), user(toUnity("GetUserId").get(2)).getLong("account_id"));
        shadowOf(cm).setActiveNetworkInfo(online);
        GamePlatform.getInstance().logout();
        assertTrue(waitFor(() -> toUnity("ChannelLogout").size() == 2));

        // Signed in to Play Games, the login is gg_play.
        PlayGames.getGamesSignInClient(activity).signIn();
        loginAgain();
        assertTrue(waitFor(() -> toUnity("GetUserId").size() == 4));
        JSONObject player = user(toUnity("GetUserId").get(3));
        assertEquals("gg_play", player.getString("platform_type"));
        assertTrue(player.getLong("account_id") != guest.getLong("account_id"));

        // Review: the store's flow reports success; the other type shows the review dialog.
        List<String> review = new ArrayList<>();
        IU8ReviewFlowCallBack callBack = new IU8ReviewFlowCallBack() {
            public void onReviewFlowSuccess(String result) { review.add("ok"); }
            public void onReviewFlowFail(String result) { review.add("fail"); }
        };
        // The API type reports through the callback; the CUSTOM type shows a dialog instead, so
        // its result is checked in that dialog.
        GamePlatform.getInstance().startUpReviewFlow(activity, ReviewType.API, callBack);
        assertTrue(waitFor(() -> !review.isEmpty()));
        assertEquals("ok", review.get(0));
        // Reset so the latest dialog is the review dialog, not the account centre dismissed
        // earlier.
        ShadowDialog.reset();
        GamePlatform.getInstance().startUpReviewFlow(activity, ReviewType.CUSTOM, callBack);
        idle();
        assertEquals("Rate us", ((TextView) ShadowDialog.getLatestDialog().findViewById(ResourceHelper.getIdentifier(activity, "R.id.u8_domestic_common_tips_tv_one"))).getText().toString());
        // Clearing the queued starts makes the next started activity the store page opened by the
        // dialog's first button.
        shadowOf(activity).clearNextStartedActivities();
        click("R.id.u8_domestic_common_tips_rl_one");
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().startsWith("https://play.google.com/store/apps/details"));
    }
}
