// Stand-in for the pyramid IoC SDK's ServiceFetcher: hands out the service registered under a
// ServiceReference.
package com.baidu.pyramid.runtime.service;

public interface ServiceFetcher<T> {
    T getService();
}
