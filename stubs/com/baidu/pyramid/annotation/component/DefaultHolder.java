// Stand-in for the pyramid IoC SDK's DefaultHolder: a Holder that asks its Provider once and keeps the
// object it made.
package com.baidu.pyramid.annotation.component;

import com.baidu.pyramid.annotation.Provider;

public class DefaultHolder<T> implements Holder<T> {
    private Provider provider;
    private T instance;

    public static <T> DefaultHolder<T> create() {
        return new DefaultHolder<T>();
    }

    @Override
    public synchronized void set(Provider provider) {
        this.provider = provider;
        this.instance = null;
    }

    @SuppressWarnings("unchecked")
    @Override
    public synchronized T get() {
        if (instance == null && provider != null) {
            instance = (T) provider.get();
        }
        return instance;
    }
}
