// Stand-in for the YY live SDK's InternalApiBridge (com.yy.mobile.internal): the registry through
// which the host and the YY plugin find each other's implementations of the *Action interfaces. An
// implementation is made on first lookup and then kept. With no YY plugin here, the plugin's side
// (union2yy) registers nothing and its lookups answer null.
package com.yy.mobile.internal;

import java.util.HashMap;
import java.util.Map;

import kotlin.jvm.functions.Function0;

public final class InternalApiBridge {
    private static final Map<Class<?>, Function0<?>> sFactories = new HashMap<>();
    private static final Map<Class<?>, Object> sInstances = new HashMap<>();

    private InternalApiBridge() {
    }

    public static synchronized <T> void register(Class<T> api, Function0<? extends T> factory) {
        sFactories.put(api, factory);
        sInstances.remove(api);
    }

    public static synchronized <T> T getApi(Class<T> api) {
        Object instance = sInstances.get(api);
        if (instance == null) {
            Function0<?> factory = sFactories.get(api);
            if (factory == null) {
                return null;
            }
            instance = factory.invoke();
            if (instance != null) {
                sInstances.put(api, instance);
            }
        }
        return api.cast(instance);
    }
}
