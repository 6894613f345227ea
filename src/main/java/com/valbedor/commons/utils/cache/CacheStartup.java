/*
 * Runnable that holds a log4j logger, a Spring ApplicationContext field and a CacheExecutor field;
 * its run method takes no action.
 */
package com.valbedor.commons.utils.cache;

import com.valbedor.commons.cache.core.CacheExecutor;

import org.apache.log4j.Logger;
import org.springframework.context.ApplicationContext;

public class CacheStartup implements Runnable {

	private static final Logger LOG = Logger.getLogger(CacheStartup.class);

	private ApplicationContext ctx;

	private CacheExecutor ce;

	@Override
	public void run() {
	}

}
