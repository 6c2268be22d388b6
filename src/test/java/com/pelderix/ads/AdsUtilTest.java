package com.pelderix.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import com.norlanex.mdt.core.util.SecurityChecker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.math.BigDecimal;
import java.math.BigInteger;

@RunWith(RobolectricTestRunner.class)
public class AdsUtilTest {

    @Test
    public void typeParserReadsShortAndFullNames() throws Exception {
        assertEquals(new BigDecimal("1.50"), TypeParser.parseValue("java.math.BigDecimal", "1.50"));
        assertEquals(new BigInteger("12"), TypeParser.parseValue("java.math.BigInteger", "12"));
        assertEquals(7, TypeParser.parseValue("int", "7"));
        // Only the first character of the text is taken; an empty text gives null.
        assertEquals('x', TypeParser.parseValue("char", "xyz"));
        assertNull(TypeParser.parseValue("char", ""));
        // A type the parser does not handle gives null rather than throwing.
        assertNull(TypeParser.parseValue("java.util.Date", "1"));
        assertEquals(String.class, TypeParser.loadClass("string"));
        assertEquals(StringBuilder.class, TypeParser.loadClass("java.lang.StringBuilder"));
    }

    @Test
    public void securityCheckCountsACheckThatCannotRunAsCompromised() {
        assertTrue(SecurityChecker.isCompromised(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void vpnCheckGoesOnPastANetworkWithoutCapabilities() {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        Network[] networks = connectivity.getAllNetworks();
        // With a single network, both calls address the same one and the second wins, so the null
        // case is then not exercised.
        shadowOf(connectivity).setNetworkCapabilities(networks[0], null);
        shadowOf(connectivity).setNetworkCapabilities(networks[networks.length - 1], new NetworkCapabilities.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_VPN).removeCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN).build());
        // Called by name through reflection, so renaming the method breaks this test only at run
        // time.
        assertTrue(ReflectionHelpers.callStaticMethod(SecurityChecker.class, "hasVpnConnection",
                ClassParameter.from(Context.class, app)));
    }
}
