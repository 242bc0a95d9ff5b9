/*
 * Hands out one AccountContextImpl shared by all callers, created on the first get(); the
 * synchronized method keeps concurrent first calls from creating two.
 */
package com.baidu.fortunecat.core.ioc.live;

public class AccountContextImpl_Factory {
    private static volatile AccountContextImpl instance = null;

    private AccountContextImpl_Factory() {
    }

    /**
     * Lazily creates the one shared instance.
     */
    public static synchronized AccountContextImpl get() {
        if (instance == null) {
            instance = new AccountContextImpl();
        }
        return instance;
    }
}
