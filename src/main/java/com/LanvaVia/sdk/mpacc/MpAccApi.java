/*
 * Wraps the MpAccClient singleton in static calls that report every outcome through an ApiCallback
 * instead of returning or throwing. init must run first, because it stores the Context that each
 * apiCall passes to MpAccClient.getInstance. Lambdas with no return value go to the Action
 * overload, which reports an empty success. Lambdas that return a value go to the Func overload,
 * which sends that value as Gson JSON. Registered callbacks are kept in two maps keyed by ids from
 * one shared counter; the id returned on success is what the matching unregister call takes.
 */
package com.lanvavia.sdk.mpacc;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.util.Log;

import com.android.linkboost.multi.AccCallback;
import com.android.linkboost.multi.AccConfig;
import com.android.linkboost.multi.MeasureCallback;
import com.android.linkboost.multi.MpAccClient;
import com.android.linkboost.multi.PathDetail;
import com.android.linkboost.multi.RegisterCallback;
import com.android.linkboost.multi.exception.MpAccSDKException;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.HashMap;

public class MpAccApi {
    private static final String TAG = "MpAccApi";
    private static Context _context;
    private static final Gson gson = new Gson();
    /**
     * Holds the exact AccCallback object handed to the client, which for the JSON variant is the
     * adapter. This lets unregisterAccCallback pass the same instance back.
     */
    private static final HashMap<Integer, AccCallback> _accCallbacks = new HashMap<>();
    private static final HashMap<Integer, MeasureCallback> _measureCallbacks = new HashMap<>();
    /**
     * Shared by both maps and only ever incremented, so the first id is 1 and no two registrations
     * of either kind share an id.
     */
    private static int _callbackIdGenerator = 0;

    public static void init(Context context, String accessId, String accessSecret, boolean enableDebug) {
        _context = context;
        MpAccClient.setLogLevel(enableDebug ? Log.WARN : Log.DEBUG, enableDebug);
        MpAccClient.setDataKey(accessId, accessSecret);
    }

    /**
     * Returns false in three cases: init has not run, there is no capabilities object for the
     * active network, or any exception occurs.
     */
    public static boolean isVpnConnected() {
        if (_context == null) {
            Log.e(TAG, "isVpnConnected: call init first");
            return false;
        }

        try {
            ConnectivityManager connectivity = (ConnectivityManager) _context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities nc = connectivity.getNetworkCapabilities(connectivity.getActiveNetwork());
            if (nc == null) {
                return false;
            }
            return nc.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
        } catch (Exception e) {
            Log.e(TAG, "isVpnConnected: failed: " + e.getMessage(), e);
            return false;
        }
    }

    /**
     * The block returns nothing, so this resolves to the Action overload and success arrives as an
     * empty string.
     */
    public static void register(ApiCallback callback, boolean dispatch, int nodeType, RegisterCallback regcb) {
        apiCall(callback, x -> {
            x.register(dispatch, nodeType, regcb);
        });
    }

    public static void startAcc(ApiCallback callback, String argJson) {
        apiCall(callback, x -> {
            AccConfig args = ArgJsonParser.getAccConfig(argJson);
            // A port of zero or less is replaced by one the OS reports as free. The chosen port is
            // returned, so the callback receives it as JSON; for example, 50123 arrives as
            // "50123".
            if (args.getSocksPort() <= 0) {
                args.setSocksPort(getAvailablePort());
            }
            x.startAcc(args);
            return args.getSocksPort();
        });
    }

    public static void stopAcc(ApiCallback callback) {
        apiCall(callback, x -> {
            return x.stopAcc();
        });
    }

    public static void startMeasure(ApiCallback callback, String argJson) {
        apiCall(callback, x -> {
            x.startMeasure(ArgJsonParser.getMeasureConfig(argJson));
        });
    }

    public static void stopMeasure(ApiCallback callback) {
        apiCall(callback, x -> {
            x.stopMeasure();
        });
    }

    public static void registerAccCallback(ApiCallback callback, AccCallback cb) {
        apiCall(callback, x -> {
            int id = (++_callbackIdGenerator);
            _accCallbacks.put(id, cb);
            x.registerAccCallback(cb);
            return id;
        });
    }

    public static void registerAccCallback(ApiCallback callback, AccCallbackJson cb) {
        apiCall(callback, x -> {
            int id = (++_callbackIdGenerator);
            // Adapts the client's callback to the JSON interface. Path details are serialized only
            // when needPathDetails() is true; otherwise an empty string is passed to keep the
            // payload small.
            AccCallback cbimpl = new AccCallback() {
                @Override
                public void onAccDataUpdate(long txSpeed, long rxSpeed, ArrayList<PathDetail> pathDetails) {
                    cb.onAccDataUpdate(txSpeed, rxSpeed, cb.needPathDetails() ? gson.toJson(pathDetails) : "");
                }

                @Override
                public void onSummaryInfoUpdate(String speedInfo) {
                    cb.onSummaryInfoUpdate(speedInfo);
                }

                @Override
                public void onNetworkStateChanged(int state, boolean lowSpeed, String message) {
                    cb.onNetworkStateChanged(state, lowSpeed, message);
                }

                @Override
                public void onAccSuccess(ArrayList<String> reqId, String msgType, int nodeId) {
                    cb.onAccSuccess(reqId, msgType, nodeId);
                }

                @Override
                public void onAccFail(ArrayList<String> reqId, int statusCode) {
                    cb.onAccFail(reqId, statusCode);
                }
            };

            x.registerAccCallback(cbimpl);
            _accCallbacks.put(id, cbimpl);
            return id;
        });
    }

    public static void unregisterAccCallback(ApiCallback callback, int id) {
        // The entry is removed before the client is reached. An unknown or already removed id
        // returns here without invoking either onSuccess or onError.
        AccCallback cb = _accCallbacks.remove(id);
        if (cb == null) return;

        apiCall(callback, x -> {
            x.unregisterAccCallback(cb);
        });
    }

    public static void registerMeasureCallback(ApiCallback callback, MeasureCallback cb) {
        apiCall(callback, x -> {
            int id = (++_callbackIdGenerator);
            _measureCallbacks.put(id, cb);
            x.registerMeasureCallback(cb);
            return id;
        });
    }

    public static void unregisterMeasureCallback(ApiCallback callback, int id) {
        MeasureCallback cb = _measureCallbacks.remove(id);
        if (cb == null) return;

        apiCall(callback, x -> {
            x.unregisterMeasureCallback(cb);
        });
    }

    /**
     * Runs an action that yields no result and reports success as an empty string.
     */
    private static void apiCall(ApiCallback callback, Action<MpAccClient> action) {
        MpAccClient client;
        try {
            client = MpAccClient.getInstance(_context);
        } catch (Error e) {
            callback.onError("FAILED_INSTANCE", "failed to get MpAccClient instance", stacktrace(e));
            return;
        }

        try {
            action.invoke(client);
        } catch (Throwable e) {
            Log.e(TAG, "Api call failed: " + e.getMessage(), e);

            // SDK exceptions keep their own error code, and the message is prefixed with the
            // request id, as in "requestId@message". Every other Throwable becomes
            // FAILED_UNHANDLED_ERROR.
            if (e instanceof MpAccSDKException) {
                MpAccSDKException se = (MpAccSDKException) e;
                callback.onError(se.getErrorCode(), se.getRequestId() + "@" + e.getMessage(), stacktrace(e));
            } else {
                callback.onError("FAILED_UNHANDLED_ERROR", e.getMessage(), stacktrace(e));
            }
            return;
        }

        callback.onSuccess("");
    }

    /**
     * Runs an action whose result is sent to onSuccess as Gson JSON.
     */
    private static void apiCall(ApiCallback callback, Func<MpAccClient, Object> action) {
        MpAccClient client;
        Object ret = null;

        try {
            client = MpAccClient.getInstance(_context);
        } catch (Error e) {
            callback.onError("FAILED_INSTANCE", "failed to get MpAccClient instance", stacktrace(e));
            return;
        }

        try {
            ret = action.invoke(client);
        } catch (Throwable e) {
            Log.e(TAG, "Api call failed: " + e.getMessage(), e);

            if (e instanceof MpAccSDKException) {
                MpAccSDKException se = (MpAccSDKException) e;
                callback.onError(se.getErrorCode(), se.getRequestId() + "@" + e.getMessage(), stacktrace(e));
            } else {
                callback.onError("FAILED_UNHANDLED_ERROR", e.getMessage(), stacktrace(e));
            }
            return;
        }

        // A null result is reported the same way as in the Action overload.
        if (ret == null) {
            callback.onSuccess("");
            return;
        }

        String json;
        try {
            json = gson.toJson(ret);
        } catch (Throwable e) {
            // If serialization fails, the error message includes the result's toString so the
            // offending value is visible.
            callback.onError("FAILED_JSON_ERROR", "failed to json: " + ret, stacktrace(e));
            return;
        }

        callback.onSuccess(json);
    }

    private static int getAvailablePort() throws IOException {
        // Binding to port 0 makes the OS pick a free port. The socket is closed on return, so only
        // the number is kept.
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    /**
     * Produces the full stack trace as text, which every onError call passes as its third
     * argument.
     */
    private static String stacktrace(Throwable e) {
        StringWriter sw = new StringWriter();
        e.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }
}
