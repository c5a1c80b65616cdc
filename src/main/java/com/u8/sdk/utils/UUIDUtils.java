/*
 * Builds 32-character hex ids without dashes, either random or stable from a seed.
 */
package com.u8.sdk.utils;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class UUIDUtils {

    public static String getRandomUUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * A stable id of the given type, derived from the seed.
     */
    public static String getUDid(String type, String seed) {
        // nameUUIDFromBytes hashes the seed, so the same type and seed always give the same id.
        return type + UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
    }
}
