/*
 * Lazily creates one shared HostContextImpl on the first get call; the synchronized get keeps
 * concurrent first calls from creating two.
 */
package com.baidu.fortunecat.ui.passport;

public class HostContextImpl_Factory {

    private static volatile HostContextImpl instance;

    private HostContextImpl_Factory() {

    }

    public synchronized static HostContextImpl get() {
        if (instance == null) {
            instance = new HostContextImpl();
        }
        return instance;
    }
}
