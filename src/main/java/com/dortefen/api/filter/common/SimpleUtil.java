/*
 * Closes any Closeable, doing nothing for null and swallowing an IOException from close.
 */
package com.dortefen.api.filter.common;

import java.io.Closeable;
import java.io.IOException;

public class SimpleUtil {
    public static void closeSilently(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
            }
        }
    }
}
