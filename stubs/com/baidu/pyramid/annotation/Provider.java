// Stand-in for the pyramid IoC SDK's Provider: makes the object that a component's Holder hands out.
package com.baidu.pyramid.annotation;

public interface Provider {
    Object get();
}
