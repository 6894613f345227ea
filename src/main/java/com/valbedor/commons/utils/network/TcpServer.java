package com.valbedor.commons.utils.network;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.SocketAddress;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.util.Iterator;

import org.apache.log4j.Logger;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;

/**
 * NIO非阻塞服务器.
 *
 */
public class TcpServer implements Runnable {

    private static final Logger LOG = Logger.getLogger(TcpServer.class);

    private ServerSocket serverSocket;
    private ThreadPoolTaskExecutor pool;
    private NetworkHandler handler;
    private int port;
    //选择器
    private Selector selector;

    public TcpServer(ThreadPoolTaskExecutor pool, NetworkHandler handler, int port) {
        this.pool = pool;
        this.handler = handler;
        this.port = port;
    }

    /**
     * Binds the port and registers for accept events without blocking. A failure is only logged;
     * run() then skips its select loop, because the server socket is not bound.
     */
    public void startup() {
        try {
            selector = Selector.open();
            SocketAddress address = new InetSocketAddress(port);
            ServerSocketChannel channel = ServerSocketChannel.open();
            serverSocket = channel.socket();
            serverSocket.bind(address);
            // Non-blocking mode must be set before register, or register throws
            // IllegalBlockingModeException.
            channel.configureBlocking(false);
            channel.register(selector, SelectionKey.OP_ACCEPT);

            LOG.info("TCP服务器端口已绑定[" + port + "]");
        } catch (IOException ex) {
            LOG.fatal("服务器启动失败,可能端口已被监听." + ex);
        }
    }

    public void shutdown() {
        if (serverSocket != null) {
            try {
                serverSocket.close();
                // A channel registered with the selector is only released at its next select.
                selector.wakeup();
            } catch (IOException ex) {
                LOG.fatal("端口关闭失败，可能端口已关闭.", ex);
            }
        }
    }

    @Override
    public void run() {
        this.startup();
        try {
            //服务器将一直监听来自客户端的请求，直到端口关闭
            while (serverSocket != null && serverSocket.isBound() && !serverSocket.isClosed()) {
                selector.select();
                Iterator<SelectionKey> it = selector.selectedKeys().iterator();
                while (it.hasNext()) {
                    SelectionKey key = it.next();
                    // The accepted channel is in blocking mode; it is handed on as SDXTCPServer does.
                    if (key.isAcceptable()) {
                        SocketChannel sc = ((ServerSocketChannel) key.channel()).accept();
                        NetworkHandler connectionHandler = handler;
                        if (handler instanceof SDXNetworkHandler) {
                            // Each connection gets its own copy, as in SDXTCPServer.
                            SDXNetworkHandler copy = ((SDXNetworkHandler) handler).clone();
                            copy.init(sc.socket());
                            connectionHandler = copy;
                        }
                        pool.execute(connectionHandler);
                    }
                    // Selected keys are removed once seen, so the next select() reports only new
                    // events.
                    it.remove();
                }
            }
        } catch (IOException ex) {
            LOG.fatal("TCP服务器崩溃.", ex);
        } finally {
            // Runs when the loop exits on an IOException or after shutdown().
            this.shutdown();
            if (selector != null) {
                try {
                    selector.close();
                } catch (IOException ex) {
                    LOG.fatal("选择器关闭失败.", ex);
                }
            }
        }
    }
}
