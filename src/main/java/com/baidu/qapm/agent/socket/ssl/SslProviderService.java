/*
 * Installs proxies for the platform's SSLContext services so that every SSLContext created
 * afterwards is backed by an SslContextWrapper. registerAll finds the provider behind SSLContext
 * "TLS", looks up a service for each protocol name, and copies each one into a proxy by
 * reflection. It then puts the proxy back into the provider through the protected putService. When
 * the framework later calls the proxy's newInstance, the real SSLContextSpi is built as usual and
 * then wrapped. Nothing is registered unless SslContextWrapper's static probe succeeded.
 */
package com.baidu.qapm.agent.socket.ssl;

import android.os.Build;

import com.baidu.qapm.agent.socket.Asserts;
import com.baidu.qapm.agent.socket.ReflectionUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLContextSpi;

import org.apache.harmony.security.fortress.Services;

public class SslProviderService extends Provider.Service {

    /**
     * Algorithm names looked up under the type "SSLContext"; names the provider does not offer are
     * skipped.
     */
    public static final String[] PROTOCOLS = {"Default", "SSL", "TLSv1.1", "TLSv1.2", "SSLv3", "TLSv1", "TLS"};

    private Provider.Service service;


    private SslProviderService(Provider.Service service) {
        // Aliases and attributes start as null; wrap then copies every Service field from the
        // original, which overwrites them.
        super(service.getProvider(), service.getType(), service.getAlgorithm(), service.getClassName(), null, null);
        this.service = service;
    }


    /**
     * Returns null if the field copy fails, and registerAll then skips that protocol.
     */
    public static SslProviderService wrap(Provider.Service service) {

        SslProviderService proxy = new SslProviderService(service);
        try {
            ReflectionUtils.copyFields(Provider.Service.class, service, proxy);
        } catch (Exception e) {
            return null;
        }
        return proxy;
    }


    private void registerService(Provider provider) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {

        // putService is protected on Provider, so it is called reflectively; it replaces any
        // earlier service with the same type and algorithm, so the proxy takes the original's
        // place.
        Method method = Provider.class.getDeclaredMethod("putService", Provider.Service.class);
        method.setAccessible(true);
        method.invoke(provider, this);

    }


    private static Provider createTlsProvider() {

        SSLContext context;
        try {
            context = SSLContext.getInstance("TLS");
            if (context == null) {
                return null;
            }
        } catch (NoSuchAlgorithmException e) {
            return null;
        }

        return context.getProvider();

    }


    /**
     * Returns true if at least one protocol's proxy was registered. Services that are already
     * proxies are skipped, so calling this again does not wrap twice.
     */
    public static boolean registerAll() {

        if (!SslContextWrapper.isInitialized()) {
            return false;
        }

        Provider provider = createTlsProvider();
        if (provider == null) {
            return false;
        }

        boolean result = false;
        for (int i = 0; i < PROTOCOLS.length; i++) {
            Provider.Service service = provider.getService("SSLContext", PROTOCOLS[i]);
            if (service != null && !(service instanceof SslProviderService)) {
                SslProviderService wrapped = SslProviderService.wrap(service);
                if (wrapped != null) {
                    result |= wrapped.register();
                }
            }
        }

        return result;
    }


    /**
     * A result that is not an SSLContextSpi, or one that SslContextWrapper.wrap declines, is
     * returned unchanged.
     */
    private Object wrapResult(Object result) {

        boolean isType = result instanceof SSLContextSpi;
        Asserts.assertTrue(isType);
        if (isType) {
            SSLContextSpi contextSpi = (SSLContextSpi) result;
            SslContextWrapper wrappedContextSpi = SslContextWrapper.wrap(contextSpi);
            if (wrappedContextSpi != null) {
                Asserts.assertNotNull(wrappedContextSpi);
                result = wrappedContextSpi;
            }
        }

        return result;

    }


    public boolean register() {
        Provider provider = getProvider();
        if (provider == null) {
            return false;
        }

        try {
            if (Build.VERSION.SDK_INT <= 23) {
                // On API 23 and below, register while holding the Services class lock
                synchronized (Services.class) {
                    registerService(provider);
                }
            } else {
                registerService(provider);
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }


    @Override
    public Object newInstance(Object constructorParameter) throws NoSuchAlgorithmException {

        // The instance is built by the superclass from the copied fields; if wrapping fails, the
        // error is printed and the unwrapped instance is returned, except for ThreadDeath.
        Object result = super.newInstance(constructorParameter);
        try {
            result = wrapResult(result);
        } catch (ThreadDeath death) {
            throw death;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        return result;

    }


}
