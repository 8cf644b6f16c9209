package com.belnotec.imview;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Hands out the sequence numbers that tie an answer to its request.
 */
public class GenerateSeq {

    private static final AtomicInteger sSeq = new AtomicInteger();

    public static int getSeq() {
        return sSeq.incrementAndGet() & 0x7fffffff;
    }
}
