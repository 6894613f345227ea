/*
 * Holds the system property key for the operating-system name, and lowercase names to compare
 * against its value.
 */
package com.valbedor.commons.utils.system;

/**
 * <h1>规范说明.</h1>
 *
 */
public class OperationSpecification {    
    /**
     * 该字串用于获取当前正在运行的系统版本类型。使用Env或java中的system.getProperty获取。
     */
    public static final String QUERY_OPERATION_NAME = "os.name";
    public static final String NAME_WINDOWS8 = "windows8";
    public static final String NAME_LINUX_CENTOS = "centos";
    public static final String NAME_AIX = "aix";
}
