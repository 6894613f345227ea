/*
 * Base for connection handlers that the TCP servers submit to thread pools.
 */
package com.valbedor.commons.utils.network;

public abstract class NetworkHandler implements Runnable {

}
