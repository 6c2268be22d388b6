package com.pelderix.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.norlanex.mdt.core.util.SecurityChecker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;
import java.math.BigInteger;

@RunWith(RobolectricTestRunner.class)
public class AdsUtilTest {

    @Test
    public void typeParserReadsShortAndFullNames() throws Exception {
        assertEquals(new BigDecimal("1.50"), TypeParser.parseValue("java.math.BigDecimal", "1.50"));
        assertEquals(new BigInteger("12"), TypeParser.parseValue("java.math.BigInteger", "12"));
        assertEquals(7, TypeParser.parseValue("int", "7"));
        assertEquals('x', TypeParser.parseValue("char", "xyz"));
        assertNull(TypeParser.parseValue("char", ""));
        assertNull(TypeParser.parseValue("java.util.Date", "1"));
        assertEquals(String.class, TypeParser.loadClass("string"));
        assertEquals(StringBuilder.class, TypeParser.loadClass("java.lang.StringBuilder"));
    }

    @Test
    public void securityCheckCountsACheckThatCannotRunAsCompromised() {
        assertTrue(SecurityChecker.isCompromised(RuntimeEnvironment.getApplication()));
    }
}
