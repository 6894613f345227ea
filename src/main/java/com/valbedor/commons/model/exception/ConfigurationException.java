/*
 * Configuration failure reported with ERROR_CODE 000001; callers supply the remaining record
 * fields and a cause. NetworkUtil throws it when no IPv4 address is found.
 */
package com.valbedor.commons.model.exception;

import com.valbedor.commons.model.error.ErrorLevel;
import com.valbedor.commons.model.error.ErrorNoticeType;

/**
 * A setting or the machine's configuration can't give what is needed.
 */
public class ConfigurationException extends CPTechnicalException {

    public static String ERROR_CODE = "000001";

    public ConfigurationException(String errorKey, String errorValue, String errorPosition,
            ErrorLevel errorLevel, ErrorNoticeType errorNoticeType, String errorDescription, Throwable ex) {
        super(ERROR_CODE, errorKey, errorValue, errorPosition, errorLevel, errorNoticeType, errorDescription, ex);
    }
}
