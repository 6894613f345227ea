package com.valbedor.commons.utils.pool;

/**
 * <h1>线程池类型</h1>
 *
 * <li>FIX - 将创建一个可重用固定线程数的线程池，以共享的无界队列方式来运行这些线程。</li>
 * <li>CACHE - 将创建一个缓存线程池，这种线程池将使用缓存，如果有可重用的线程则重用，否则将生成一个新的线程</li>
 * <li>SINGLE - 将创建一个单线程的ExecutorService。其从无界队列中工 作。</li>
 * <li>SCHEDULE - 将会创建一个线程池，它可以安排命令在给定的延迟后运行，或者定期执行。</li>
 *
 */
public enum ThreadPoolType {
    /**
     * Only the pool kinds are named here; nothing in this enum builds a pool itself.
     */
    FIX,
    CACHE,
    SINGLE,
    SCHEDULE;
}
