/*
 * Round-trips the generated CGetRecommendCountResp message through its byte form. The tests check
 * that set fields keep their values and that a field never set still reports as absent after
 * parsing.
 */
package com.belnotec.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class VipTest {

    @Test
    public void recommendCountAnswerSurvivesTheWire() throws Exception {
        byte[] wire = Vip.CGetRecommendCountResp.newBuilder()
                .setRecommendCount(7).setRemindCount(2).build().toByteArray();

        Vip.CGetRecommendCountResp back = Vip.CGetRecommendCountResp.parseFrom(wire);

        assertTrue(back.hasRecommendCount());
        assertEquals(7, back.getRecommendCount());
        assertEquals(2, back.getRemindCount());
    }

    @Test
    public void unsetFieldsStayUnsetAfterParsing() throws Exception {
        byte[] wire = Vip.CGetRecommendCountResp.newBuilder().setRemindCount(4).build().toByteArray();

        Vip.CGetRecommendCountResp back = Vip.CGetRecommendCountResp.parseFrom(wire);

        // Presence is carried on the wire only for fields that were set. Since setRecommendCount
        // was never called, hasRecommendCount stays false after the round trip.
        assertFalse(back.hasRecommendCount());
        assertEquals(4, back.getRemindCount());
    }
}
