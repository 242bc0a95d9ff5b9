package com.baidu.qapm.agent.harvest;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class NamedThreadFactory implements ThreadFactory {

    /**
     * Counter used to build new threads
     */
    public final AtomicInteger threadCounter = new AtomicInteger(1);

    /**
     * Thread group to hold threads
     */
    public final ThreadGroup threadGroup;

    /**
     * Thread name prefix
     */
    public final String namePrefix;

    /**
     * Construct a new named thread factory
     *
     * @param name thread name (will be prefixed)
     */
    public NamedThreadFactory(String name)
    {
        SecurityManager s = System.getSecurityManager();
        threadGroup = (s == null) ? Thread.currentThread().getThreadGroup() : s.getThreadGroup();
        namePrefix = "XRAY_" + name + "-";
    }

    /**
     * Create a new thread for a {@link Runnable}
     * 
     * @param runnable runnable to run in thread
     * @return new thread
     */
    @Override
    public Thread newThread(Runnable runnable)
    {
        Thread t = new Thread(threadGroup, runnable, namePrefix + threadCounter.getAndIncrement(), 0);

        if (t.isDaemon()) {
            t.setDaemon(false);
        }
        if (t.getPriority() != Thread.NORM_PRIORITY) {
            t.setPriority(Thread.NORM_PRIORITY);
        }

        return t;
    }
}
