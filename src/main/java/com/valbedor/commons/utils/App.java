/*
 * Command-line entry point that prints the local IP address reported by a shared NetworkUtil
 * instance, after a Chinese label; a lookup failure leaves main as ConfigurationException.
 */
package com.valbedor.commons.utils;

import com.valbedor.commons.model.exception.ConfigurationException;
import com.valbedor.commons.utils.network.NetworkUtil;

public class App 
{
	static NetworkUtil nu = new NetworkUtil();
	
    public static void main( String[] args ) throws ConfigurationException
    {
    	System.out.println("最终找到的地址为：" + nu.getLocalIpAddress());
    }
}
