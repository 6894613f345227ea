/*
 * Maps numeric codes to the supported network protocols and back: getValue gives a constant's code
 * and getProtocol resolves a code.
 */
package com.valbedor.commons.utils.network;

import com.valbedor.commons.model.error.ErrorLevel;
import com.valbedor.commons.model.error.ErrorNoticeType;

/**
 * 网络协议支持.
 *
 */
public enum Protocol {

    HTTP(0),
    HTTPS(1),
    TCP(2);
    int code;

    private Protocol(int code) {
        this.code = code;
    }

    public int getValue() {
        return this.code;
    }

    /**
     * Keep this switch in step with the constants. For example, getProtocol(3) throws with the
     * value "3" at TECHNICAL_WARNNING level.
     */
    public static Protocol getProtocol(int code) throws ProtocolNotFoundException {
        switch (code) {
            case 0:
                return HTTP;
            case 1:
                return HTTPS;
            case 2:
                return TCP;
            default:
                throw new ProtocolNotFoundException(
                        "[code]",
                        String.valueOf(code),
                        Protocol.class.getName() + "#getProtocol",
                        ErrorLevel.TECHNICAL_WARNNING,
                        ErrorNoticeType.LOG,
                        "协议类型不存在.");
        }
    }
}
