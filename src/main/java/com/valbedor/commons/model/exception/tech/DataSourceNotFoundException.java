/*
 * Failure to find a named data source, reported with ERROR_CODE 000004. Its single constructor
 * takes no cause, so getCause stays null and the failure is described only by the key, value,
 * position and description.
 */
package com.valbedor.commons.model.exception.tech;

import com.valbedor.commons.model.error.ErrorLevel;
import com.valbedor.commons.model.error.ErrorNoticeType;
import com.valbedor.commons.model.exception.CPTechnicalException;

/**
 * No data source is configured under the name asked for.
 */
public class DataSourceNotFoundException extends CPTechnicalException {

    public static String ERROR_CODE = "000004";

    public DataSourceNotFoundException(String errorKey, String errorValue, String errorPosition,
            ErrorLevel errorLevel, ErrorNoticeType errorNoticeType, String errorDescription) {
        super(ERROR_CODE, errorKey, errorValue, errorPosition, errorLevel, errorNoticeType, errorDescription);
    }
}
