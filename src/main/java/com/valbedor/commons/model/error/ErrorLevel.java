package com.valbedor.commons.model.error;

/**
 * Severity carried by a CPTechnicalException.
 */
public enum ErrorLevel {
    NORMAL,
    TECHNICAL_WARNNING;
}
