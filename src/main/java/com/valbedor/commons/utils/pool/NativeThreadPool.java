package com.valbedor.commons.utils.pool;

/**
 * <h1>线程池处理类，用于创建一般的可重用的线程池程序。</h1>
 *
 */
public class NativeThreadPool {
}
