// Stand-in for the U8 game server (a game server that can't be had here): a small HTTP server on
// 127.0.0.1 with the seven paths the client posts to. It checks each body's sign with the same
// scheme as the client, keeps accounts and orders in memory and computes every answer from the
// requests. Envelope: {"code": int, "msg": string, "data": object}.
package com.u8.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.u8.sdk.utils.MD5Util;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

public class U8Server {
    public static final int SIGN_ERROR = 1001;
    public static final int TOKEN_ERROR = 1002;
    public static final int BOUND_ELSEWHERE = 2001;
    public static final int UNKNOWN_ORDER = 3001;

    private final String privateKey;
    private final HttpServer server;
    private final AtomicLong ids = new AtomicLong(100000);
    private final Map<String, JSONObject> accountsByKey = new HashMap<>();
    private final Map<Long, JSONObject> accounts = new HashMap<>();
    private final Map<String, JSONObject> orders = new HashMap<>();
    private final Map<String, int[]> failNext = new HashMap<>();
    private JSONObject upgradeInfo;

    public U8Server(int port, String privateKey) throws IOException {
        this.privateKey = privateKey;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The next requests to that path, that many, are answered with that API error code. */
    public synchronized void failNext(String path, int code, int times) {
        failNext.put(path, new int[]{code, times});
    }

    /** The upgrade info answered to clients below its version_code; null for none. */
    public synchronized void setUpgradeInfo(JSONObject info) {
        upgradeInfo = info;
    }

    public synchronized JSONObject getOrder(String orderId) {
        return orders.get(orderId);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        JSONObject answer = new JSONObject();
        try {
            JSONObject body = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            Object data;
            synchronized (this) {
                int[] fail = failNext.get(path);
                if (fail != null && fail[1]-- > 0) throw new ApiError(fail[0], "failed on request");
                if (!sign(body).equals(body.optString("sign"))) throw new ApiError(SIGN_ERROR, "sign error");
                data = answer(path, body);
            }
            answer.put("code", 0).put("msg", "ok").put("data", data == null ? JSONObject.NULL : data);
        } catch (ApiError e) {
            putError(answer, e.code, e.getMessage());
        } catch (Exception e) {
            putError(answer, 500, String.valueOf(e.getMessage()));
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void putError(JSONObject answer, int code, String msg) {
        try {
            answer.put("code", code).put("msg", msg);
        } catch (Exception ignored) {
        }
    }

    private String sign(JSONObject body) {
        Map<String, Object> params = new HashMap<>();
        for (Iterator<String> keys = body.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (!"sign".equals(key)) params.put(key, body.opt(key));
        }
        return MD5Util.getSign(params, privateKey);
    }

    private Object answer(String path, JSONObject body) throws Exception {
        switch (path) {
            case "/usercenter/v3/visitor":
                return account("visitor:" + body.optString("device_id") + "/" + body.optString("uuid"), null, null);
            case "/usercenter/v3/login": {
                String type = body.getString("platform_type");
                String id = platformId(type, body);
                return account(type + ":" + id, type, id);
            }
            case "/usercenter/v3/oversea/bind": {
                JSONObject user = accounts.get(body.getLong("account_id"));
                if (user == null) throw new ApiError(TOKEN_ERROR, "unknown account");
                String type = body.getString("platform_type");
                String id = platformId(type, body);
                JSONObject owner = accountsByKey.get(type + ":" + id);
                if (owner != null && owner != user) throw new ApiError(BOUND_ELSEWHERE, "bound to another account");
                accountsByKey.put(type + ":" + id, user);
                addPlatform(user, type, id);
                return user;
            }
            case "/usercenter/v3/auto/login": {
                JSONObject user = accounts.get(body.optLong("account_id"));
                if (user == null || !user.getString("access_token").equals(body.optString("access_token"))) {
                    throw new ApiError(TOKEN_ERROR, "token expired");
                }
                return user;
            }
            case "/order/v3/create": {
                String orderId = "U8" + ids.incrementAndGet();
                JSONObject order = new JSONObject(body.toString());
                order.remove("sign");
                order.put("order_id", orderId).put("status", 0).put("create_time", System.currentTimeMillis());
                orders.put(orderId, order);
                return new JSONObject().put("order_id", orderId);
            }
            case "/order/v3/googlepay/validate": {
                JSONObject order = orders.get(body.optString("order_id"));
                if (order == null || order.optLong("account_id") != body.optLong("account_id")
                        || !order.optString("product_id").equals(body.optString("product_id"))) {
                    throw new ApiError(UNKNOWN_ORDER, "unknown order");
                }
                order.put("status", 2).put("finish_time", System.currentTimeMillis())
                        .put("purchase_token", body.optString("token"))
                        .put("transaction_id", body.optString("google_order_id"));
                return order;
            }
            case "/usercenter/v3/abroad/package":
                if (upgradeInfo != null && upgradeInfo.optInt("version_code") > body.optInt("version_code")) {
                    return upgradeInfo;
                }
                return null;
            default:
                throw new ApiError(404, "no such path: " + path);
        }
    }

    private static String platformId(String type, JSONObject body) throws Exception {
        JSONObject extend = new JSONObject(body.optString("extend", "{}"));
        String id = "gg".equals(type) ? extend.optString("access_token") : extend.optString("platform_id");
        if (id.isEmpty()) throw new ApiError(400, "platform id is empty");
        return id;
    }

    private JSONObject account(String key, String type, String platformId) throws Exception {
        JSONObject user = accountsByKey.get(key);
        if (user == null) {
            long id = ids.incrementAndGet();
            user = new JSONObject().put("account_id", id).put("access_token", UUID.randomUUID().toString())
                    .put("platform_type", type == null ? "visitor" : type).put("platform", type == null ? "" : type)
                    .put("platform_lists", new JSONArray()).put("is_first_pay", 0).put("faq_url", "")
                    .put("adjust_report_type", 0);
            if (type != null) addPlatform(user, type, platformId);
            accountsByKey.put(key, user);
            accounts.put(id, user);
        }
        return user;
    }

    private static void addPlatform(JSONObject user, String type, String id) throws Exception {
        JSONArray list = user.getJSONArray("platform_lists");
        for (int i = 0; i < list.length(); i++) {
            if (type.equals(list.getJSONObject(i).getString("platform_type"))) return;
        }
        list.put(new JSONObject().put("platform_type", type).put("platform_id", id));
    }

    private static class ApiError extends Exception {
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }
}
