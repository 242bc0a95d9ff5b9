// Stand-in for the pyramid IoC SDK's ServiceManager: the registry that hands out services by
// ServiceReference. The SDK fills it from an index that its annotation processor writes; here the
// index is the list below: the project's @ServiceProvider fetchers (their module and name are read
// from the annotation) and the services that the stand-in SDKs themselves provide.
package com.baidu.pyramid.runtime.service;

import android.util.Log;

import com.baidu.pyramid.annotation.ServiceProvider;

import java.util.HashMap;
import java.util.Map;

public final class ServiceManager {
    private static final String TAG = "ServiceManager";

    /** The project's fetchers, annotated with @ServiceProvider. */
    private static final String[] PROVIDERS = {
            "com.baidu.fortune.live.fetcher.AccountManagerFetcher",
            "com.baidu.fortune.live.fetcher.AppInfoFetcher",
            "com.baidu.fortune.live.fetcher.BrowserProxyServiceFetcher",
            "com.baidu.fortune.live.fetcher.FloatingServiceFetcher",
            "com.baidu.fortune.live.fetcher.FollowStatusServiceFetcher",
            "com.baidu.fortune.live.fetcher.LiveCustomSettingServiceFetcher",
            "com.baidu.fortune.live.fetcher.LivePlayerServiceFetcher",
            "com.baidu.fortune.live.fetcher.NetworkAgentServiceFetcher",
            "com.baidu.fortune.live.fetcher.RouterServiceFetcher",
            "com.baidu.fortune.live.fetcher.ShareServiceFetcher",
            "com.baidu.fortune.live.fetcher.ToastServiceFetcher",
    };

    /** Services that the stand-in SDKs provide: module, name, implementing class. */
    private static final String[][] SDK_SERVICES = {
            {"ubc", "UBC", "com.baidu.ubc.UBCManagerImpl"},
            {"account", "BoxAccountManager", "com.baidu.searchbox.account.BoxAccountManagerImpl"},
            {"live", "coolPraise", "com.baidu.searchbox.live.interfaces.service.bd.PraiseButtonService"},
    };

    private static final Map<ServiceReference<?>, ServiceFetcher<?>> FETCHERS = new HashMap<>();
    private static boolean sLoaded;

    private ServiceManager() {
    }

    @SuppressWarnings("unchecked")
    public static <T> T getService(ServiceReference<T> reference) {
        if (reference == null) {
            return null;
        }
        ServiceFetcher<?> fetcher;
        synchronized (FETCHERS) {
            loadIndex();
            fetcher = FETCHERS.get(reference);
        }
        if (fetcher == null) {
            Log.w(TAG, "no service registered for " + reference);
            return null;
        }
        return (T) fetcher.getService();
    }

    private static void loadIndex() {
        if (sLoaded) {
            return;
        }
        sLoaded = true;
        for (String name : PROVIDERS) {
            try {
                Class<?> cls = Class.forName(name);
                ServiceProvider provider = cls.getAnnotation(ServiceProvider.class);
                if (provider == null || !ServiceFetcher.class.isAssignableFrom(cls)) {
                    continue;
                }
                ServiceFetcher<?> fetcher = (ServiceFetcher<?>) cls.getDeclaredConstructor().newInstance();
                for (int i = 0; i < provider.module().length && i < provider.name().length; i++) {
                    FETCHERS.put(new ServiceReference<Object>(provider.module()[i], provider.name()[i]), fetcher);
                }
            } catch (Throwable e) {
                // A fetcher that is not in the build is not registered.
                Log.w(TAG, "provider " + name + " not available: " + e);
            }
        }
        for (final String[] service : SDK_SERVICES) {
            FETCHERS.put(new ServiceReference<Object>(service[0], service[1]), new CachedServiceFetcher<Object>() {
                @Override
                protected Object createService() throws ServiceNotFoundException {
                    try {
                        return Class.forName(service[2]).getDeclaredConstructor().newInstance();
                    } catch (Throwable e) {
                        throw new ServiceNotFoundException(service[2] + ": " + e);
                    }
                }
            });
        }
    }
}
