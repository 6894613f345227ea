/*
 * Declares an enum with no constants, so no value of it can exist.
 */
package com.valbedor.commons.utils.receive;

/**
 * <h1>参数接受策略</h1>
 *
 */
public enum ParameterReceivePolicy {
    ;
}
