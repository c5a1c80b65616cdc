// Stand-in for the linkboost acceleration client (the real SDK can't be had here). It keeps its
// state (registered, accelerating with a config, measuring) and hands registered callbacks their
// events; it opens no connection.
package com.android.linkboost.multi;

import android.content.Context;
import android.util.Log;

import com.android.linkboost.multi.exception.MpAccSDKException;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class MpAccClient {
    private static final String TAG = "MpAccClient";
    private static MpAccClient instance;
    private final List<AccCallback> accCallbacks = new CopyOnWriteArrayList<>();
    private final List<MeasureCallback> measureCallbacks = new CopyOnWriteArrayList<>();
    private boolean registered;
    private int nodeType;
    private AccConfig accConfig;
    private boolean measuring;

    public static void setLogLevel(int level, boolean debug) {
        Log.i(TAG, "setLogLevel " + level + " " + debug);
    }

    public static void setDataKey(String accessId, String accessSecret) {
        Log.i(TAG, "setDataKey " + accessId);
    }

    public static synchronized MpAccClient getInstance(Context context) {
        if (instance == null) instance = new MpAccClient();
        return instance;
    }

    public void register(boolean dispatch, int nodeType, RegisterCallback callback) {
        Log.i(TAG, "register " + dispatch + " " + nodeType);
        this.registered = true;
        this.nodeType = nodeType;
        if (callback != null) callback.onRegisterResult(true, nodeType);
    }

    public void startAcc(AccConfig config) throws MpAccSDKException {
        String requestId = UUID.randomUUID().toString();
        if (!registered) throw new MpAccSDKException("NOT_REGISTERED", requestId, "register first");
        Log.i(TAG, "startAcc on socks port " + config.getSocksPort());
        accConfig = config;
        ArrayList<String> ids = new ArrayList<>();
        ids.add(requestId);
        ArrayList<PathDetail> paths = new ArrayList<>();
        paths.add(new PathDetail("wifi", config.getSocksPort()));
        for (AccCallback cb : accCallbacks) {
            cb.onAccSuccess(ids, "start", nodeType);
            cb.onAccDataUpdate(0, 0, paths);
        }
    }

    public boolean stopAcc() {
        boolean wasRunning = accConfig != null;
        Log.i(TAG, "stopAcc, was running: " + wasRunning);
        accConfig = null;
        return wasRunning;
    }

    public void startMeasure(MeasureConfig config) throws MpAccSDKException {
        if (!registered) throw new MpAccSDKException("NOT_REGISTERED", UUID.randomUUID().toString(), "register first");
        measuring = true;
        for (MeasureCallback cb : measureCallbacks) cb.onMeasureStateChanged(true);
    }

    public void stopMeasure() {
        if (!measuring) return;
        measuring = false;
        for (MeasureCallback cb : measureCallbacks) cb.onMeasureStateChanged(false);
    }

    public void registerAccCallback(AccCallback callback) {
        accCallbacks.add(callback);
    }

    public void unregisterAccCallback(AccCallback callback) {
        accCallbacks.remove(callback);
    }

    public void registerMeasureCallback(MeasureCallback callback) {
        measureCallbacks.add(callback);
    }

    public void unregisterMeasureCallback(MeasureCallback callback) {
        measureCallbacks.remove(callback);
    }
}
