// Stand-in for the platform SDK's Supplier: hands out a value.
package com.baidu.android.common.others.java;

public interface Supplier<T> {
    T get();
}
