/*
 * Declares a single start() hook for a component to be launched.
 */
package com.valbedor.commons.utils.startup;

/**
 * <h1>启动类接口</h1>
 *
 */
public interface CPStartup {
    public void start();                            // 启动该应用（类）
}
