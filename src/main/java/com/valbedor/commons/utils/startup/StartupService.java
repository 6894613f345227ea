/*
 * Holds a private array of CPStartupService entries to be started.
 */
package com.valbedor.commons.utils.startup;

/**
 *  <h1>启动服务</h1>
 *
 */
public class StartupService {
    private CPStartupService[]  startList;        // 启动服务的列表
}
