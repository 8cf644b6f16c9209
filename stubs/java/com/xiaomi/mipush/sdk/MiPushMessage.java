package com.xiaomi.mipush.sdk;

import java.io.Serializable;

/**
 * Stand-in for the Xiaomi push SDK's message: the content that the app's server pushed with a notification, as the SDK
 * hands it to the app's receiver.
 */
public class MiPushMessage implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String content;

    public MiPushMessage(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
