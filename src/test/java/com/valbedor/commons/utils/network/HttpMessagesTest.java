/*
 * Tests the HTTP message helpers on mock servlet requests. RequestUtils copies headers, the body,
 * parameters and the client IP into an InternalReceivedMessage. A round trip checks that JSON
 * written by HttpSender is read back by HttpReceiver. withBody stores the body as UTF-8 bytes,
 * matching the charset name each parse call receives.
 */
package com.valbedor.commons.utils.network;

import static org.junit.Assert.*;

import com.valbedor.commons.model.exception.tech.DataConvertException;
import com.valbedor.commons.model.network.InternalReceivedMessage;
import com.valbedor.commons.utils.receive.HttpReceiver;
import com.valbedor.commons.utils.send.HttpSender;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

public class HttpMessagesTest {

    private final RequestUtils ru = new RequestUtils();

    private static MockHttpServletRequest withBody(String body) throws Exception {
        MockHttpServletRequest request = new MockHttpServletRequest();
        request.setContent(body.getBytes("UTF-8"));
        return request;
    }

    @Test
    public void headersOfTwoOrMoreCharactersAreCopiedWithoutOverwriting() {
        // Expects Host to keep the value already on the message, Accept to be copied and X-One to
        // be left out.
        MockHttpServletRequest request = new MockHttpServletRequest();
        request.addHeader("Host", "example");
        request.addHeader("Accept", "text/plain");
        request.addHeader("X-One", "1");
        InternalReceivedMessage irm = new InternalReceivedMessage();
        irm.addHeader("Host", "kept");
        ru.parseRequestHeader(request, irm);
        assertEquals("kept", irm.getHeaderMap().get("Host"));
        assertEquals("text/plain", irm.getHeaderMap().get("Accept"));
        assertFalse(irm.getHeaderMap().containsKey("X-One"));
    }

    @Test
    public void bodyAsJsonTextOrNothing() throws Exception {
        // A JSON body fills the maps by field name, a non-JSON body goes whole under
        // DEFAULT_DATA_NAME, and an empty body leaves the data map empty.
        InternalReceivedMessage json = ru.parseRequestBody(withBody("{\"dataMap\":{\"k\":\"v\"}}"), "UTF-8");
        assertEquals("v", json.getDataMap().get("k"));
        InternalReceivedMessage text = ru.parseRequestBody(withBody("plain"), "UTF-8");
        assertEquals("plain", text.getDataMap().get(HttpDataAction.DEFAULT_DATA_NAME));
        InternalReceivedMessage empty = ru.parseRequestBody(withBody(""), "UTF-8");
        assertTrue(empty.getDataMap().isEmpty());
    }

    @Test
    public void parametersAreCopied() throws Exception {
        MockHttpServletRequest request = new MockHttpServletRequest();
        request.addParameter("a", "1");
        InternalReceivedMessage irm = ru.parseParameters(request, new InternalReceivedMessage());
        assertEquals("1", irm.getParameterMap().get("a"));
    }

    @Test
    public void clientIpFromForwardedForThenRemoteThenLocal() {
        MockHttpServletRequest request = new MockHttpServletRequest();
        request.setRemoteAddr("198.51.100.2");
        MockHttpServletRequest forwarded = new MockHttpServletRequest();
        forwarded.setRemoteAddr("198.51.100.2");
        forwarded.addHeader("X-Forwarded-For", "198.51.100.1");
        assertEquals("198.51.100.1", ru.parseIpAddress(forwarded, new InternalReceivedMessage()).getHeaderMap().get("clientIp"));
        assertEquals("198.51.100.2", ru.parseIpAddress(request, new InternalReceivedMessage()).getHeaderMap().get("clientIp"));
        request.setRemoteAddr(null);
        InternalReceivedMessage local = new InternalReceivedMessage();
        local.addHeader("localIp", "198.51.100.3");
        assertEquals("198.51.100.3", ru.parseIpAddress(request, local).getHeaderMap().get("clientIp"));
        assertEquals("127.0.0.1", ru.parseIpAddress(request, new InternalReceivedMessage()).getHeaderMap().get("clientIp"));
    }

    @Test
    public void sentMessageReadsBackWithTheSameMaps() throws Exception {
        // Headers, data and parameters must come back equal after HttpSender writes them and
        // HttpReceiver parses the result.
        InternalReceivedMessage sent = new InternalReceivedMessage();
        sent.addHeader("h", "1");
        sent.addData("d", "2");
        sent.addParameter("p", "3");
        String json = new HttpSender().sendToInternal(sent);
        HttpReceiver receiver = new HttpReceiver();
        InternalReceivedMessage received = receiver.receiveFromInternal(withBody(json), "UTF-8");
        assertEquals(sent.getHeaderMap(), received.getHeaderMap());
        assertEquals(sent.getDataMap(), received.getDataMap());
        assertEquals(sent.getParameterMap(), received.getParameterMap());
        try {
            // receiveFromInternal must reject this malformed body with DataConvertException.
            receiver.receiveFromInternal(withBody("{oops}"), "UTF-8");
            fail();
        } catch (DataConvertException expected) {
        }
    }
}
