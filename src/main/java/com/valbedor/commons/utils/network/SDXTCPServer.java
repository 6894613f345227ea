package com.valbedor.commons.utils.network;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

import org.apache.log4j.Logger;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;

/**
 * SDX半双工TCP服务器处理器，内部无需有很多的处理信息；
 * 
 */
public class SDXTCPServer {

    private static final Logger LOG = Logger.getLogger(TcpServer.class);

    private ServerSocket serverSocket;
    private ThreadPoolTaskExecutor pool;
    private SDXNetworkHandler handler;
    private int port;

    public SDXTCPServer(ThreadPoolTaskExecutor pool, SDXNetworkHandler handler, int port) {
        this.pool = pool;
        this.handler = handler;
        this.port = port;
    }

    /**
     * Blocks the calling thread and accepts connections in a loop. It returns only after an
     * IOException, which is logged, and the server socket is then closed.
     */
    public void startup() {
        try (ServerSocket serverSocket = new ServerSocket(port)) {

            while (true) {
                Socket socket = serverSocket.accept();
                // Each connection gets its own copy, so a later accept does not replace its socket.
                SDXNetworkHandler connectionHandler = handler.clone();
                connectionHandler.init(socket);
                
                //执行数据处理
                pool.execute(connectionHandler);
            }
        } catch (IOException ex) {
            LOG.fatal("服务器出错", ex);
        }
    }
}
