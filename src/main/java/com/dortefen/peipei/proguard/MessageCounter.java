/*
 * Process-wide singleton holding the unread reply count; clear is synchronized.
 */
package com.dortefen.peipei.proguard;

/**
 * 未读的动态回复条数；打开回复列表即看过，归零。
 */
public class MessageCounter {

    private static final MessageCounter INSTANCE = new MessageCounter();

    private int count;

    public static MessageCounter getInstance() {
        return INSTANCE;
    }

    public synchronized void clear() {
        count = 0;
    }
}
