/*
 * Tests the MpAccApi facade under Robolectric, only through its static calls. The first test
 * covers the acceleration flow. Starting is refused until register has been called, and each
 * registered callback gets a numbered id. startAcc answers the SOCKS port it uses and reports
 * success and data to the listeners that are still registered. The second test checks that the VPN
 * flag follows the transports of the active network. Methods run in name order, so the
 * acceleration test always runs before the VPN test.
 */
package com.lanvavia.sdk.mpacc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import org.robolectric.RuntimeEnvironment;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MpAccApiTest {

    /**
     * Records each answer as one string: "ok:" plus the JSON, or "err:" plus code and message. The
     * stack trace is dropped. Tests compare answers by their exact text.
     */
    static class Answer implements ApiCallback {
        final List<String> calls = new ArrayList<>();

        @Override
        public void onSuccess(String json) {
            calls.add("ok:" + json);
        }

        @Override
        public void onError(String code, String message, String stacktrace) {
            calls.add("err:" + code + ":" + message);
        }

        /**
         * Throws IndexOutOfBoundsException if no answer has been recorded yet.
         */
        String last() {
            return calls.get(calls.size() - 1);
        }
    }

    /**
     * Reports whether path details are wanted from the flag it was built with. It keeps only data
     * and success events and ignores the other callbacks.
     */
    static class Listener implements AccCallbackJson {
        final boolean details;
        final List<String> heard = new ArrayList<>();

        Listener(boolean details) {
            this.details = details;
        }

        public boolean needPathDetails() { return details; }
        public void onAccDataUpdate(long tx, long rx, String json) { heard.add("data:" + json); }
        public void onSummaryInfoUpdate(String info) { }
        public void onNetworkStateChanged(int state, boolean low, String msg) { }
        public void onAccSuccess(ArrayList<String> ids, String type, int node) { heard.add("success:" + type + ":" + node); }
        public void onAccFail(ArrayList<String> ids, int code) { }
    }

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void accelerationRunsAfterRegisterAndAnswersItsPort() {
        // This check comes before init, while no VPN transport has been set on the active network.
        assertFalse(MpAccApi.isVpnConnected());
        MpAccApi.init(context, "id", "secret", true);
        Answer a = new Answer();

        // A start before any register answers NOT_REGISTERED, and the message points at register.
        MpAccApi.startAcc(a, "{\"socksPort\":0}");
        assertTrue(a.last(), a.last().startsWith("err:NOT_REGISTERED:") && a.last().contains("@register first"));

        Listener detailed = new Listener(true);
        // registerAccCallback answers the new callback's id: 1 for this first one and 2 for the
        // next.
        MpAccApi.registerAccCallback(a, detailed);
        assertEquals("ok:1", a.last());
        Listener plain = new Listener(false);
        MpAccApi.registerAccCallback(a, plain);
        assertEquals("ok:2", a.last());
        // The 3 given here comes back as the node in the success event, as in "success:start:3".
        MpAccApi.register(a, true, 3, null);
        assertEquals("ok:", a.last());

        // With socksPort 0, a port is picked and answered as "ok:<port>". substring(3) strips the
        // "ok:" prefix before parsing.
        MpAccApi.startAcc(a, "{\"socksPort\":0}");
        int port = Integer.parseInt(a.last().substring(3));
        assertTrue(port > 0);
        // A listener without path details hears success first, then a data update whose JSON is
        // empty.
        assertEquals("success:start:3", plain.heard.get(0));
        assertEquals("data:", plain.heard.get(1));

        // The first stop answers true. A second stop answers false because nothing is running any
        // more.
        MpAccApi.stopAcc(a);
        assertEquals("ok:true", a.last());
        MpAccApi.stopAcc(a);
        assertEquals("ok:false", a.last());

        MpAccApi.startAcc(a, "{\"socksPort\":4321}");
        assertEquals("ok:4321", a.last());
        // Index 3 is the detailed listener's data event from this second good start. Indices 0 and
        // 1 came from the first start, and 2 is this start's success. With details, the JSON lists
        // each path's network type and port.
        assertEquals("data:[{\"networkType\":\"wifi\",\"socksPort\":4321}]", detailed.heard.get(3));

        // Malformed config JSON is answered with FAILED_UNHANDLED_ERROR, not with a port.
        MpAccApi.startAcc(a, "{socksPort");
        assertTrue(a.last(), a.last().startsWith("err:FAILED_UNHANDLED_ERROR:"));

        // Unregistering an id that was never handed out (99) gives no answer at all, so the count
        // of answers stays the same.
        int before = a.calls.size();
        MpAccApi.unregisterAccCallback(a, 99);
        assertEquals(before, a.calls.size());
        // Id 2 is the plain listener. The plain listener heard two events from each of the two
        // good starts, and none from the malformed one. After unregistering it, the next start
        // adds nothing, so its count stays at 4.
        MpAccApi.unregisterAccCallback(a, 2);
        assertEquals("ok:", a.last());
        MpAccApi.startAcc(a, "{\"socksPort\":4321}");
        assertEquals(4, plain.heard.size());
    }

    @Test
    public void vpnFollowsTheActiveNetwork() {
        // The last argument is false here, unlike the first test.
        MpAccApi.init(context, "id", "secret", false);
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is given only the VPN transport, so isVpnConnected must report true.
        NetworkCapabilities nc = ShadowNetworkCapabilities.newInstance();
        shadowOf(nc).addTransportType(NetworkCapabilities.TRANSPORT_VPN);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), nc);
        assertTrue(MpAccApi.isVpnConnected());
        // The capabilities are replaced with Wi-Fi only, and the flag must then no longer be true.
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), wifi);
        assertNotEquals(true, MpAccApi.isVpnConnected());
    }
}
