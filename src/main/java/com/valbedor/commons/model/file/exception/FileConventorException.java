/*
 * Failure to read a path as asked, reported with ERROR_CODE 000006 and no cause; FileConventorTest
 * expects the error value to be the path and the position to end with the method name.
 */
package com.valbedor.commons.model.file.exception;

import com.valbedor.commons.model.error.ErrorLevel;
import com.valbedor.commons.model.error.ErrorNoticeType;
import com.valbedor.commons.model.exception.CPTechnicalException;

/**
 * A file could not be read as asked.
 */
public class FileConventorException extends CPTechnicalException {

    public static String ERROR_CODE = "000006";

    public FileConventorException(String errorKey, String errorValue, String errorPosition,
            ErrorLevel errorLevel, ErrorNoticeType errorNoticeType, String errorDescription) {
        super(ERROR_CODE, errorKey, errorValue, errorPosition, errorLevel, errorNoticeType, errorDescription);
    }
}
