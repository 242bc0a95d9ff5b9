// Stand-in for the pyramid IoC SDK's ServiceNotFoundException: thrown when a fetcher cannot make its
// service.
package com.baidu.pyramid.runtime.service;

public class ServiceNotFoundException extends Exception {
    public ServiceNotFoundException(String message) {
        super(message);
    }
}
