/*
 * Drives the visitor-login and auto-login request classes against a local U8Server listening on
 * port 18080. The checks are: a success reaches the callback, and the account id is stored in
 * U8SDK's user info. A forced failure arrives as errorApi with the server's code. A server started
 * with another key answers SIGN_ERROR. With no server listening, the request ends in error(). A
 * loading dialog that is shown and dismissed at once must stay hidden.
 */
package com.u8.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.u8.sdk.http.callback.NetworkCallback;
import com.u8.sdk.ui.ProgressDialog;
import com.u8.server.U8Server;
import com.u8.user.request.CheckAutoLoginRequest;
import com.u8.user.request.VisitorLoginRequest;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * Signed requests to the U8 server stand-in through the real request classes.
 */
@RunWith(RobolectricTestRunner.class)
public class U8RequestTest {

    /**
     * Keeps only the latest outcome, as "error:" plus the message, "api:" plus the code, or "ok:"
     * plus the body. null means no answer yet.
     */
    static class Answer implements NetworkCallback {
        String result;

        public void error(String msg) { result = "error:" + msg; }
        public void errorApi(int code, String msg) { result = "api:" + code; }
        public void successful(String content) { result = "ok:" + content; }
    }

    /**
     * Polls for up to 10 seconds. Each 20 ms round idles the main looper so callbacks posted there
     * get to run. Returns null if no answer came in time.
     */
    private static String await(Answer answer) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (answer.result == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return answer.result;
    }

    /**
     * Sends the request as a POST and blocks until the callback has answered or the wait has timed
     * out.
     */
    private static String post(com.u8.sdk.request.BaseRequest request) throws InterruptedException {
        Answer answer = new Answer();
        request.doPost(answer);
        return await(answer);
    }

    @Test
    public void requestsAreSignedAnsweredAndStored() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // ProgressDialog and the requests are built without a context argument, so an activity is
        // set on U8SDK before them.
        U8SDK.getInstance().setContext(activity);
        // A loading dialog closed before its posted show has run stays closed.
        ProgressDialog loading = new ProgressDialog();
        loading.show();
        loading.dismiss();
        // 300 ms of looper time is run, so a delayed show would already have fired before the
        // check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Requests signed with the key the SDK uses are accepted. The second server below, on the
        // same port with another key, checks that rejection.
        U8Server server = new U8Server(18080, "u8-local-private-key");
        server.start();
        try {
            String visitor = post(new VisitorLoginRequest());
            assertTrue(visitor, visitor.startsWith("ok:"));
            // The body after "ok:" carries account_id, and it must match what the SDK stored for
            // the user.
            long account = new JSONObject(visitor.substring(3)).getLong("account_id");
            assertEquals(account, (long) U8SDK.getInstance().getU8UserInfo().getAccountId());

            String auto = post(new CheckAutoLoginRequest());
            assertEquals(account, new JSONObject(auto.substring(3)).getLong("account_id"));

            // Only the next single call to the auto-login path answers TOKEN_ERROR. The callback
            // sees it as "api:" plus that code.
            server.failNext("/usercenter/v3/auto/login", U8Server.TOKEN_ERROR, 1);
            assertEquals("api:" + U8Server.TOKEN_ERROR, post(new CheckAutoLoginRequest()));
        } finally {
            server.stop();
        }

        U8Server otherKey = new U8Server(18080, "another-key");
        otherKey.start();
        try {
            assertEquals("api:" + U8Server.SIGN_ERROR, post(new VisitorLoginRequest()));
        } finally {
            otherKey.stop();
        }

        // Both servers are stopped by now, so nothing listens on the port and the request fails at
        // network level.
        assertTrue(post(new VisitorLoginRequest()).startsWith("error:"));
    }
}
