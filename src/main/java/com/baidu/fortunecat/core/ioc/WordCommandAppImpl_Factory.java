/*
 * Keeps one WordCommandAppImpl, built lazily inside the synchronized get() and shared by every
 * caller.
 */
package com.baidu.fortunecat.core.ioc;

public class WordCommandAppImpl_Factory {
    private static volatile WordCommandAppImpl instance = null;

    private WordCommandAppImpl_Factory() {
    }

    public static synchronized WordCommandAppImpl get() {
        if (instance == null) {
            instance = new WordCommandAppImpl();
        }
        return instance;
    }
}
