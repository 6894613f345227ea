package com.valbedor.commons.model.error;

/**
 * How an error is to be reported.
 */
public enum ErrorNoticeType {
    LOG;
}
