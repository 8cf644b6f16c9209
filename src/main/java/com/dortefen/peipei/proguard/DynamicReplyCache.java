/*
 * Holds one process-wide list of reply items behind a static instance; clear empties it while
 * holding the instance's lock.
 */
package com.dortefen.peipei.proguard;

import java.util.ArrayList;
import java.util.List;

/**
 * 收到但还没看的动态回复；打开回复列表即看过，清空。
 */
public class DynamicReplyCache {

    private static final DynamicReplyCache INSTANCE = new DynamicReplyCache();

    private final List<DynamicReplyItem> replies = new ArrayList<DynamicReplyItem>();

    public static DynamicReplyCache getInstance() {
        return INSTANCE;
    }

    public synchronized void clear() {
        replies.clear();
    }
}
