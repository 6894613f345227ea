package com.valbedor.commons.utils.send;

/**
 * <p>HTTP请求转向执行器，此类为系统创建所有转向执行子服务解析或其它动作解析的基类，对于参数解析在TRANS的其它包中被解析。</p>
 *
 */
public class HttpTargetAction {
}
