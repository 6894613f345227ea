/*
 * Data-access failure reported with ERROR_CODE 000003 through CPTechnicalException; callers give
 * the key, value, position, level, notice type and description, with or without a cause.
 */
package com.valbedor.commons.model.exception.tech;

import com.valbedor.commons.model.error.ErrorLevel;
import com.valbedor.commons.model.error.ErrorNoticeType;
import com.valbedor.commons.model.exception.CPTechnicalException;

/**
 * A data access operation failed.
 */
public class DaoExecutionException extends CPTechnicalException {

    public static String ERROR_CODE = "000003";

    public DaoExecutionException(String errorKey, String errorValue, String errorPosition,
            ErrorLevel errorLevel, ErrorNoticeType errorNoticeType, String errorDescription) {
        // Without a cause the base's seven-argument constructor passes null, so getCause returns
        // null.
        super(ERROR_CODE, errorKey, errorValue, errorPosition, errorLevel, errorNoticeType, errorDescription);
    }

    public DaoExecutionException(String errorKey, String errorValue, String errorPosition,
            ErrorLevel errorLevel, ErrorNoticeType errorNoticeType, String errorDescription, Throwable ex) {
        super(ERROR_CODE, errorKey, errorValue, errorPosition, errorLevel, errorNoticeType, errorDescription, ex);
    }
}
