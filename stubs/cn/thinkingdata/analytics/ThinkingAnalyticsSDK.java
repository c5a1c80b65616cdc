// Stand-in for the ThinkingData analytics SDK (can't be had here): one instance per app id; it
// keeps and logs what it is given (events with their properties merged with the super and dynamic
// super properties, user properties, account and distinct ids) and sends nothing.
package cn.thinkingdata.analytics;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ThinkingAnalyticsSDK {
    private static final String TAG = "ThinkingDataStub";
    private static final Map<String, ThinkingAnalyticsSDK> instances = new HashMap<>();

    public enum AutoTrackEventType { APP_INSTALL, APP_START, APP_END, APP_VIEW_SCREEN, APP_CLICK, APP_CRASH }

    public interface DynamicSuperPropertiesTracker {
        JSONObject getDynamicSuperProperties();
    }

    public final TDConfig config;
    public final List<JSONObject> events = new ArrayList<>();
    public final JSONObject userProperties = new JSONObject();
    public final List<AutoTrackEventType> autoTrack = new ArrayList<>();
    private final JSONObject superProperties = new JSONObject();
    private final Map<String, Long> timedEvents = new HashMap<>();
    private final String deviceId;
    private DynamicSuperPropertiesTracker dynamicTracker;
    private String accountId;
    private String distinctId;
    public static String ntpServer;

    private ThinkingAnalyticsSDK(TDConfig config) {
        this.config = config;
        String id = config.context.getSharedPreferences("thinkingdata_stub", Context.MODE_PRIVATE).getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            config.context.getSharedPreferences("thinkingdata_stub", Context.MODE_PRIVATE).edit().putString("device_id", id).apply();
        }
        deviceId = id;
        distinctId = id;
    }

    public static synchronized ThinkingAnalyticsSDK sharedInstance(TDConfig config) {
        ThinkingAnalyticsSDK instance = instances.get(config.appId);
        if (instance == null) {
            instance = new ThinkingAnalyticsSDK(config);
            instances.put(config.appId, instance);
            Log.i(TAG, "new instance " + config.appId + " reporting to " + config.serverUrl);
        }
        return instance;
    }

    public static synchronized ThinkingAnalyticsSDK sharedInstance(Context context, String appId) {
        return instances.get(appId);
    }

    /**
     * The flag is only logged. The real SDK turns its track logging on or off with it.
     */
    public static void enableTrackLog(boolean enable) {
        Log.i(TAG, "enableTrackLog " + enable);
    }

    /**
     * Only the first server is kept and no time is fetched, whereas the real SDK calibrates event
     * time against the given NTP servers.
     */
    public static void calibrateTimeWithNtp(String... servers) {
        ntpServer = servers.length == 0 ? null : servers[0];
        Log.i(TAG, "calibrateTimeWithNtp " + ntpServer);
    }

    public void enableAutoTrack(List<AutoTrackEventType> types) {
        autoTrack.addAll(types);
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDistinctId() {
        return distinctId;
    }

    public String getAccountId() {
        return accountId;
    }

    public void identify(String distinctId) {
        this.distinctId = distinctId;
    }

    public void login(String accountId) {
        Log.i(TAG, "login " + accountId);
        this.accountId = accountId;
    }

    public void logout() {
        Log.i(TAG, "logout");
        this.accountId = null;
    }

    public synchronized void timeEvent(String eventName) {
        timedEvents.put(eventName, SystemClock.elapsedRealtime());
    }

    public synchronized void setSuperProperties(JSONObject properties) {
        merge(superProperties, properties);
    }

    public void setDynamicSuperPropertiesTracker(DynamicSuperPropertiesTracker tracker) {
        this.dynamicTracker = tracker;
    }

    public synchronized void track(String eventName, JSONObject properties) {
        JSONObject all = new JSONObject();
        merge(all, superProperties);
        if (dynamicTracker != null) merge(all, dynamicTracker.getDynamicSuperProperties());
        merge(all, properties);
        Long start = timedEvents.remove(eventName);
        try {
            if (start != null) all.put("#duration", (SystemClock.elapsedRealtime() - start) / 1000.0);
            JSONObject event = new JSONObject().put("event", eventName).put("properties", all)
                    .put("account_id", accountId == null ? JSONObject.NULL : accountId).put("distinct_id", distinctId);
            events.add(event);
            Log.i(TAG, "track " + event);
        } catch (JSONException ignored) {
        }
    }

    public synchronized void user_set(JSONObject properties) {
        Log.i(TAG, "user_set " + properties);
        merge(userProperties, properties);
    }

    public synchronized void user_setOnce(JSONObject properties) {
        Log.i(TAG, "user_setOnce " + properties);
        for (Iterator<String> keys = properties.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (!userProperties.has(key)) put(userProperties, key, properties.opt(key));
        }
    }

    public synchronized void user_add(JSONObject properties) {
        Log.i(TAG, "user_add " + properties);
        for (Iterator<String> keys = properties.keys(); keys.hasNext(); ) {
            String key = keys.next();
            put(userProperties, key, userProperties.optDouble(key, 0) + properties.optDouble(key, 0));
        }
    }

    public TDPresetProperties getPresetProperties() {
        return new TDPresetProperties(deviceId);
    }

    private static void merge(JSONObject into, JSONObject from) {
        if (from == null) return;
        for (Iterator<String> keys = from.keys(); keys.hasNext(); ) {
            String key = keys.next();
            put(into, key, from.opt(key));
        }
    }

    private static void put(JSONObject into, String key, Object value) {
        try {
            into.put(key, value);
        } catch (JSONException ignored) {
        }
    }
}
