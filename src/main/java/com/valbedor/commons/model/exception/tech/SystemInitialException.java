/*
 * Initialisation failure reported with ERROR_CODE 000005, with or without a cause.
 * DatabaseJobsTest expects it from SequenceHolder.init for an unknown class or a missing data
 * source, and from DatabaseStartup for an unknown class or when built without an application
 * context.
 */
package com.valbedor.commons.model.exception.tech;

import com.valbedor.commons.model.error.ErrorLevel;
import com.valbedor.commons.model.error.ErrorNoticeType;
import com.valbedor.commons.model.exception.CPTechnicalException;

/**
 * The system or one of its parts failed to initialise.
 */
public class SystemInitialException extends CPTechnicalException {

    public static String ERROR_CODE = "000005";

    public SystemInitialException(String errorKey, String errorValue, String errorPosition,
            ErrorLevel errorLevel, ErrorNoticeType errorNoticeType, String errorDescription) {
        super(ERROR_CODE, errorKey, errorValue, errorPosition, errorLevel, errorNoticeType, errorDescription);
    }

    public SystemInitialException(String errorKey, String errorValue, String errorPosition,
            ErrorLevel errorLevel, ErrorNoticeType errorNoticeType, String errorDescription, Throwable ex) {
        super(ERROR_CODE, errorKey, errorValue, errorPosition, errorLevel, errorNoticeType, errorDescription, ex);
    }
}
