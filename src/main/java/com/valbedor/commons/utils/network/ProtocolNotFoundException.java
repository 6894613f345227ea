/*
 * Technical exception raised when a protocol code has no match. The two structured constructors
 * pass ERROR_CODE together with the offending variable, value, position, level, notice type and
 * description to CPTechnicalException, optionally with a cause. The description-only constructors
 * pass just the message and optional cause and do not supply ERROR_CODE.
 */
package com.valbedor.commons.utils.network;

import com.valbedor.commons.model.error.ErrorLevel;
import com.valbedor.commons.model.error.ErrorNoticeType;
import com.valbedor.commons.model.exception.CPTechnicalException;

public class ProtocolNotFoundException extends CPTechnicalException {

    /**
     * Read each time a structured constructor runs, so both of them report the value this field
     * holds at that moment.
     */
    public static String ERROR_CODE = "000012";

    public ProtocolNotFoundException(String description, Throwable throwable) {
        super(description, throwable);
    }

    public ProtocolNotFoundException(String variable,
            String value,
            String position,
            ErrorLevel level,
            ErrorNoticeType noticeType,
            String description,
            Throwable throwable) {
        super(ERROR_CODE, variable, value, position, level, noticeType, description, throwable);
    }

    public ProtocolNotFoundException(String description) {
        super(description);
    }

    public ProtocolNotFoundException(String variable,
            String value,
            String position,
            ErrorLevel level,
            ErrorNoticeType noticeType,
            String description) {
        super(ERROR_CODE, variable, value, position, level, noticeType, description);
    }

}
