package com.valbedor.commons.utils.network;

import java.net.Socket;

/**
 * 半双工网络处理器，适用于请求响应一对一连接模式。
 *
 */
public abstract class SDXNetworkHandler extends NetworkHandler implements Cloneable {

    /**
     * Called with each accepted socket before the handler is submitted to the pool.
     */
    public abstract void init(Socket socket);

    /**
     * A copy of this handler for one connection, so that each accepted socket has its own.
     */
    @Override
    public SDXNetworkHandler clone() {
        try {
            return (SDXNetworkHandler) super.clone();
        } catch (CloneNotSupportedException ex) {
            throw new IllegalStateException(ex);
        }
    }
}
