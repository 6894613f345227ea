/*
 * Makes start() run the subclass's run() on the calling thread, so start() returns only after
 * run() ends.
 */
package com.valbedor.commons.utils.startup;

/**
 * <h1>启动类接口</h1>
 *
 */
public abstract class CPStartupService implements CPStartup, Runnable{
    @Override
    public void start(){
        /* 必须采用阻塞调用 */
        this.run();
    }
    
}
