package com.valbedor.commons.utils.network;

/**
 * FDX全双工TCP服务器处理器，内部无需有很多的处理信息；
 *
 */
public class FDXTCPServer {
}
