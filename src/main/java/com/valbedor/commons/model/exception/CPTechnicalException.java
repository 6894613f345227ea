/*
 * Checked exception base that carries, besides the message and cause, an error record: a code, a
 * key naming what failed, the value involved, the code position, a severity and a notice type. The
 * two short constructors leave every record field null. The detailed constructors set the fields
 * once, and since there are no setters the record does not change afterwards. The subclasses here
 * pass their own ERROR_CODE and forward the remaining arguments.
 */
package com.valbedor.commons.model.exception;

import com.valbedor.commons.model.error.ErrorLevel;
import com.valbedor.commons.model.error.ErrorNoticeType;

/**
 * Checked base of the technical exceptions. Its message is the description; the detailed
 * constructors also keep the error code and where and why the error arose.
 */
public class CPTechnicalException extends Exception {

    private String errorCode;
    private String errorKey;
    private String errorValue;
    private String errorPosition;
    private ErrorLevel errorLevel;
    private ErrorNoticeType errorNoticeType;

    public CPTechnicalException(String description) {
        super(description);
    }

    public CPTechnicalException(String description, Throwable throwable) {
        super(description, throwable);
    }

    public CPTechnicalException(String errorCode, String errorKey, String errorValue, String errorPosition,
            ErrorLevel errorLevel, ErrorNoticeType errorNoticeType, String description) {
        // Delegates with a null cause, so getCause returns null for exceptions built this way.
        this(errorCode, errorKey, errorValue, errorPosition, errorLevel, errorNoticeType, description, null);
    }

    public CPTechnicalException(String errorCode, String errorKey, String errorValue, String errorPosition,
            ErrorLevel errorLevel, ErrorNoticeType errorNoticeType, String description, Throwable throwable) {
        // The description becomes getMessage(); the record fields are assigned after the
        // superclass is constructed.
        super(description, throwable);
        this.errorCode = errorCode;
        this.errorKey = errorKey;
        this.errorValue = errorValue;
        this.errorPosition = errorPosition;
        this.errorLevel = errorLevel;
        this.errorNoticeType = errorNoticeType;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorKey() {
        return errorKey;
    }

    public String getErrorValue() {
        return errorValue;
    }

    public String getErrorPosition() {
        return errorPosition;
    }

    public ErrorLevel getErrorLevel() {
        return errorLevel;
    }

    public ErrorNoticeType getErrorNoticeType() {
        return errorNoticeType;
    }
}
