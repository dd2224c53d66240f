package com.talrevex.starwave_meta.params;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** A trade (tick) line as the quote streams and match lists carry it. */
public class RFMatchFieldTest {
    @Test
    public void parsesATradeLine() {
        RFMatchField tick = new RFMatchField("600.00,3,12345,598.00,20240105093012,599.00,600.00,421");
        assertTrue(tick.isValid());
        assertEquals(600f, tick.price, 0f);
        assertEquals(Long.valueOf(12345), tick.total);
        assertEquals("20240105", tick.yyyyMMdd);
        assertEquals("0930", tick.kkmm);
        assertEquals(421, tick.seq);
        assertEquals("20240105093012", tick.get(RFMatchField.MatchField.TIME));
    }

    @Test
    public void marksMadeUpSequencesAndRejectsBrokenLines() {
        RFMatchField noSeq = new RFMatchField("22000.5,0,0,21950,20240105133000,0,0");
        assertTrue(noSeq.isValid());
        assertNull(noSeq.get(RFMatchField.MatchField.SEQ));
        assertTrue(new RFMatchField("600,3,12345,598,20240105093012,599,600,-1").isFakeSeq);
        assertFalse(new RFMatchField("600,3,12345").isValid());
        assertFalse(new RFMatchField("--,3,12345,598,20240105093012,599,600,1").isValid());
        assertFalse(new RFMatchField(null).isValid());
    }
}
