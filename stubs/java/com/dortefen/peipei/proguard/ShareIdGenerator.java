package com.dortefen.peipei.proguard;

import java.util.UUID;

/**
 * Stand-in for the Weibo SDK's identifier generator of a shared object.
 */
public class ShareIdGenerator {

    public static String newId() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
