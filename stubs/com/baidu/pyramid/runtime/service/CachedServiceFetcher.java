// Stand-in for the pyramid IoC SDK's CachedServiceFetcher: creates its service once, on first use,
// and hands out the same object afterwards.
package com.baidu.pyramid.runtime.service;

public abstract class CachedServiceFetcher<T> implements ServiceFetcher<T> {
    private T service;

    protected abstract T createService() throws ServiceNotFoundException;

    @Override
    public final synchronized T getService() {
        if (service == null) {
            try {
                service = createService();
            } catch (ServiceNotFoundException e) {
                return null;
            }
        }
        return service;
    }
}
