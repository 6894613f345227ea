/*
 * Finds this machine's IPv4 address by walking its network interfaces. Interfaces that are down or
 * loopback are skipped, and the first IPv4 address found in enumeration order is returned. When
 * nothing matches, or listing the interfaces fails, a ConfigurationException is thrown instead.
 */
package com.valbedor.commons.utils.network;

import com.valbedor.commons.model.error.ErrorLevel;
import com.valbedor.commons.model.error.ErrorNoticeType;
import com.valbedor.commons.model.exception.ConfigurationException;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/**
 * 本机网络信息工具.
 *
 */
public class NetworkUtil {

    /**
     * Returns the first IPv4 address of a network interface that is up and not loopback.
     */
    public String getLocalIpAddress() throws ConfigurationException {
        // Stays null when the walk finds nothing, so the exception then carries no cause.
        SocketException cause = null;
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!ni.isUp() || ni.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException ex) {
            cause = ex;
        }
        throw new ConfigurationException("network interface", "NONE",
                NetworkUtil.class.getName() + "#getLocalIpAddress",
                ErrorLevel.TECHNICAL_WARNNING, ErrorNoticeType.LOG, "未找到本机的IPv4地址.", cause);
    }
}
