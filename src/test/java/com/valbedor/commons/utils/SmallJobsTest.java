/*
 * Unit tests for several small utilities, each checked against fixed inputs: protocol and
 * exchange-type code lookup, blank-string handling in StringValidator, random string shape, class
 * lookup by name, startup-service blocking and the local IP lookup. Each test builds its own
 * objects and shares no state.
 */
package com.valbedor.commons.utils;

import static org.junit.Assert.*;

import com.valbedor.commons.utils.network.NetworkUtil;
import com.valbedor.commons.utils.network.Protocol;
import com.valbedor.commons.utils.network.ProtocolNotFoundException;
import com.valbedor.commons.utils.reflect.ClassFinder;
import com.valbedor.commons.utils.startup.CPStartupService;
import com.valbedor.commons.utils.trans.ExchangeTypeNotFoundException;
import com.valbedor.commons.utils.trans.TransExchangeBusiness;
import com.valbedor.commons.utils.validator.StringValidator;

import java.net.InetAddress;

import org.junit.Test;

public class SmallJobsTest {

    @Test
    public void protocolCodes() throws Exception {
        // Codes 0, 1 and 2 map to HTTP, HTTPS and TCP; 3 must raise ProtocolNotFoundException with
        // code 000012.
        assertEquals(Protocol.HTTP, Protocol.getProtocol(0));
        assertEquals(Protocol.HTTPS, Protocol.getProtocol(1));
        assertEquals(Protocol.TCP, Protocol.getProtocol(2));
        try {
            Protocol.getProtocol(3);
            fail();
        } catch (ProtocolNotFoundException ex) {
            assertEquals("000012", ex.getErrorCode());
        }
    }

    @Test
    public void exchangeTypeCodes() throws Exception {
        // Code 8 maps to WAKE_PAGE, while 12 is rejected and the exception's error value is the
        // code as text, "12".
        assertEquals(TransExchangeBusiness.WAKE_PAGE, TransExchangeBusiness.getExchangeType(8));
        try {
            TransExchangeBusiness.getExchangeType(12);
            fail();
        } catch (ExchangeTypeNotFoundException ex) {
            assertEquals("12", ex.getErrorValue());
        }
    }

    @Test
    public void blankStringDependsOnAllowSpace() {
        StringValidator sv = new StringValidator();
        // With allowSpace true, two spaces count as content; with false they count as blank, and
        // isSame then reports them unequal.
        assertFalse(sv.isNull("  ", true));
        assertTrue(sv.isNull("  ", false));
        assertTrue(sv.isNotNull("  ", true));
        assertFalse(sv.isNotNull("  ", false));
        assertTrue(sv.isSame("  ", "  ", true));
        assertFalse(sv.isSame("  ", "  ", false));
    }

    @Test
    public void randomString() {
        String s = RandomUtils.createRandomString("A", 3, "Z");
        // For length 3 the expected string is A, one digit from 0 to 2, then Z; a length of 0 must
        // throw ArithmeticException.
        assertTrue(s, s.matches("A[0-2]Z"));
        try {
            RandomUtils.createRandomString("A", 0, "Z");
            fail();
        } catch (ArithmeticException expected) {
        }
    }

    @Test
    public void classFinder() throws Exception {
        ClassFinder cf = new ClassFinder();
        assertEquals(App.class, cf.getClass("com.valbedor.commons.utils.App"));
        assertEquals(App.class, cf.getClass("com.valbedor.commons.utils", "App"));
        try {
            cf.getClass("com.valbedor.commons.utils.Missing");
            fail();
        } catch (ClassNotFoundException expected) {
        }
    }

    @Test
    public void startBlocksUntilRunEnds() {
        final StringBuilder ran = new StringBuilder();
        new CPStartupService() {
            @Override
            public void run() {
                ran.append("run");
            }
        }.start();
        // The assert runs as soon as start returns, so it passes only if run has already finished
        // by then.
        assertEquals("run", ran.toString());
    }

    @Test
    public void localIpAddressIsIpv4AndNotLoopback() throws Exception {
        String ip = new NetworkUtil().getLocalIpAddress();
        // Needs a real IPv4 interface on the test machine that is up and is not loopback.
        assertTrue(ip, ip.matches("\\d+\\.\\d+\\.\\d+\\.\\d+"));
        assertFalse(InetAddress.getByName(ip).isLoopbackAddress());
    }
}
