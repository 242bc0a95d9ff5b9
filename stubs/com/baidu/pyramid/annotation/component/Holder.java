// Stand-in for the pyramid IoC SDK's component Holder: keeps a Provider and hands out what it makes.
package com.baidu.pyramid.annotation.component;

import com.baidu.pyramid.annotation.Provider;

public interface Holder<T> {
    void set(Provider provider);

    T get();
}
