/*
 * Builds the request signature. It sorts the parameters by key, joins them as key=value pairs with
 * &, appends the key, and hashes the result with MD5 into 32 lowercase hex characters. The
 * one-argument form takes the key from U8SDK.
 */
package com.u8.sdk.utils;

import com.u8.sdk.U8SDK;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

public class MD5Util {

    /**
     * MD5 in lower-case hex of "k1=v1&k2=v2...&key=" + private key, keys sorted.
     */
    public static String getSign(Map<String, Object> params) {
        return getSign(params, U8SDK.getInstance().getPrivateKey());
    }

    /**
     * The same sign with the given key; the server stand-in checks bodies with it.
     */
    public static String getSign(Map<String, Object> params, String key) {
        StringBuilder sb = new StringBuilder();
        // TreeMap sorts keys in natural String order and throws on a null key. Values print
        // through String.valueOf, so null becomes "null". For example, {b=2, a=1} with key k gives
        // "a=1&b=2&key=k".
        for (Map.Entry<String, Object> e : new TreeMap<>(params).entrySet()) {
            if (sb.length() > 0) sb.append("&");
            sb.append(e.getKey()).append("=").append(e.getValue());
        }
        // The & is always added, so empty params give "&key=" followed by the key.
        sb.append("&key=").append(key);
        return md5(sb.toString());
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            // %032x restores leading zeros that BigInteger drops, so the result is always 32
            // digits.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
    }
}
