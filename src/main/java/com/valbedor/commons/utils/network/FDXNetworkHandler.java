package com.valbedor.commons.utils.network;

/**
 * 全双工网络处理器，将逻辑处理与IO分离使用.
 *
 */
public abstract class FDXNetworkHandler extends NetworkHandler {

}
