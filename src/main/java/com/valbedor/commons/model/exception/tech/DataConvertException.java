/*
 * Conversion failure reported with ERROR_CODE 000002; its only constructor takes a cause, and
 * HttpMessagesTest expects it when receiveFromInternal gets a malformed body.
 */
package com.valbedor.commons.model.exception.tech;

import com.valbedor.commons.model.error.ErrorLevel;
import com.valbedor.commons.model.error.ErrorNoticeType;
import com.valbedor.commons.model.exception.CPTechnicalException;

/**
 * Data could not be converted to or from an object.
 */
public class DataConvertException extends CPTechnicalException {

    public static String ERROR_CODE = "000002";

    public DataConvertException(String errorKey, String errorValue, String errorPosition,
            ErrorLevel errorLevel, ErrorNoticeType errorNoticeType, String errorDescription, Throwable ex) {
        // Every caller argument passes through unchanged; only the code is fixed here.
        super(ERROR_CODE, errorKey, errorValue, errorPosition, errorLevel, errorNoticeType, errorDescription, ex);
    }
}
