package com.ld.sdk.account.utils;

import java.util.Map;
import java.util.UUID;

public class ParamFiller {

    /** Adds a one-time nonce to a request that is about to be signed. */
    public static void fill(Map<String, String> map) {
        if (map == null) {
            return;
        }
        // 16 hex characters taken from a random UUID; any nonce already in the map is overwritten.
        map.put("nonce", UUID.randomUUID().toString().replace("-", "").substring(0, 16));
    }
}
