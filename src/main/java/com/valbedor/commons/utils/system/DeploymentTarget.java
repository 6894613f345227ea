/*
 * Gives each deployment environment a distinct int code from 0 to 4, with LOCAL at 0 and
 * PRODUCTION at 1.
 */
package com.valbedor.commons.utils.system;

/**
 * <h1>部署目标</h1>
 * <p>该类用于部署的目标，如：部署于开发环境，或部署于测试环境，或部署于正式生效环境。</p>
 *
 */
public class DeploymentTarget {
    /**
     * 生产环境。
     */
    public final static int PRODUCTION  = 1;
    public final static int CTE = 2;      // 即QA环境
    public final static int SIT = 3;      // 系统集成测试环境
    public final static int UAT = 4;      // 用户接收测试环境
    public final static int LOCAL = 0;    // 本地开发环境
}
