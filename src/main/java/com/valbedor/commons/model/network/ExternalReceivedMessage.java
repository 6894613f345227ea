package com.valbedor.commons.model.network;

/**
 * Message received from an external system; HttpDataReceive#receiveFromExternal returns it.
 */
public class ExternalReceivedMessage {
}
