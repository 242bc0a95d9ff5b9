/*
 * Wraps a real SSLContextSpi and forwards each engine call to it through reflection, since the
 * engine methods are protected and cannot be called directly from outside the platform's SSL
 * package. The socket factory it returns is replaced by a custom factory chosen by API level. A
 * static initializer resolves seven reflective handles, makes them accessible and runs every call
 * once on a wrapper with no delegate. Only if that whole probe succeeds does the shared
 * initialized flag become true, and wrap returns null until then. The hooks array, that flag and
 * the last custom factory are static and shared by all wrappers.
 */
package com.baidu.qapm.agent.socket.ssl;

import android.os.Build;

import com.baidu.qapm.agent.util.Logger;
import com.baidu.qapm.agent.socket.SocketRuntimeException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.KeyManagementException;
import java.security.SecureRandom;

import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContextSpi;
import javax.net.ssl.SSLEngine;
import javax.net.ssl.SSLServerSocketFactory;
import javax.net.ssl.SSLSessionContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

public final class SslContextWrapper extends SSLContextSpi {

    // Reflective handles to the seven SSLContextSpi methods forwarded to the delegate
    private static Method[] hooks = new Method[7];

    /**
     * Becomes true only at the end of the static block, after every probe call has returned
     * without throwing; while false, wrap refuses to create wrappers.
     */
    private static boolean initialized;

    private SSLContextSpi delegate;

    /**
     * Static, so it is shared by all wrappers; each engineGetSocketFactory call on API 14 or later
     * overwrites it with the newest custom factory.
     */
    private static BaseCustomSSLSocketFactory customSocketFactory;

    /**
     * Leaves delegate null, so every forwarded call returns null without touching any real
     * context; the static block relies on this to test the reflective paths safely.
     */
    private SslContextWrapper() {
        Logger.logDebugRaw("QapmSSLContextSpi init");

    }

    /**
     * Returns null when the static probe failed, so callers must check for null and keep using the
     * unwrapped delegate.
     */
    public static SslContextWrapper wrap(SSLContextSpi delegate) {
        if (!initialized) {
            return null;
        }

        SslContextWrapper wrapped = new SslContextWrapper(delegate);
        return wrapped;
    }

    private SslContextWrapper(SSLContextSpi delegate) {
        this.delegate = delegate;
    }

    /**
     * The index selects an entry of hooks in the order the static block fills it (0 and 1 create
     * an SSLEngine, 6 is engineInit). Reflection failures become SocketRuntimeException. An
     * exception thrown inside the delegate is unwrapped and rethrown as itself, so callers see the
     * original checked exception or Error. A null delegate short-circuits to null.
     */
    private Object invokeHook(int index, Object[] args) throws Exception {
        if (delegate == null) {
            return null;
        }

        try {
            return hooks[index].invoke(delegate, args);
        } catch (IllegalArgumentException e) {
            throw new SocketRuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new SocketRuntimeException(e);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getTargetException();
            if (cause == null) {
                throw new SocketRuntimeException(e);
            } else if (cause instanceof Exception) {
                throw (Exception) cause;
            } else if (cause instanceof Error) {
                throw (Error) cause;
            } else {
                throw new SocketRuntimeException(e);
            }
        } catch (ClassCastException e) {
            throw new SocketRuntimeException(e);
        }
    }

    /**
     * Lets only unchecked exceptions and KeyManagementException through, matching the throws
     * clause of engineInit; any other checked exception and any Error are wrapped in
     * SocketRuntimeException.
     */
    private Object invokeEngineInit(Object[] args) throws KeyManagementException {
        try {
            return invokeHook(6, args);
        } catch (RuntimeException e) {
            throw e;
        } catch (KeyManagementException e) {
            throw e;
        } catch (Throwable e) {
            throw new SocketRuntimeException(e);
        }

    }

    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * Used for engine methods that declare no checked exceptions. Unchecked exceptions pass
     * through, and everything else, Errors included, is wrapped in SocketRuntimeException.
     */
    private Object invokeSafe(int idx, Object[] args) {

        Object result = null;
        try {
            result = invokeHook(idx, args);
        } catch (RuntimeException e) {
            throw e;
        } catch (Throwable e) {
            throw new SocketRuntimeException(e);
        }

        return result;

    }

    @Override
    public SSLEngine engineCreateSSLEngine() {

        return (SSLEngine) invokeSafe(0, new Object[]{});
    }

    @Override
    public SSLEngine engineCreateSSLEngine(String peerHost, int peerPort) {

        // peerPort is boxed to Integer here, and Method.invoke unboxes it for the int parameter.
        return (SSLEngine) invokeSafe(1, new Object[]{peerHost, peerPort});
    }

    @Override
    public SSLSessionContext engineGetClientSessionContext() {

        return (SSLSessionContext) invokeSafe(2, new Object[]{});
    }

    @Override
    public SSLSessionContext engineGetServerSessionContext() {
        return (SSLSessionContext) invokeSafe(3, new Object[]{});
    }

    @Override
    public SSLServerSocketFactory engineGetServerSocketFactory() {

        return (SSLServerSocketFactory) invokeSafe(4, new Object[]{});
    }


    @Override
    public SSLSocketFactory engineGetSocketFactory() {

        SSLSocketFactory factory = (SSLSocketFactory) invokeSafe(5, new Object[]{});

        // A null factory, as in the static probe with no delegate, is returned as is, so no custom
        // factory is built for it.
        if (factory == null) {
            return factory;
        }

        try {
            // API 19 and above gets CustomSSLSocketFactory, 14 to 18 gets
            // CustomSSLSocketFactoryOld, and older versions get the delegate's factory unwrapped;
            // for example, SDK 16 takes the second branch.
            int sdkInt = Build.VERSION.SDK_INT;

            if ((sdkInt >= 19)) {
                Logger.logDebugRaw("QapmSSLContextSpi->engineGetSocketFactory->CustomSSLSocketFactory");
                customSocketFactory = new CustomSSLSocketFactory(factory);
                return customSocketFactory;
            } else if ((sdkInt >= 14)) {
                Logger.logDebugRaw("QapmSSLContextSpi->engineGetSocketFactory->CustomSSLSocketFactoryOld");
                customSocketFactory = new CustomSSLSocketFactoryOld(factory);
                return customSocketFactory;
            } else {
                return factory;
            }
        } catch (ThreadDeath death) {
            throw death;
        } catch (Throwable throwable) {
            Logger.logErrorRawThrowable("engineGetSocketFactory Throwable:", throwable);
            return factory;
        }

    }

    @Override
    public void engineInit(KeyManager[] keyManagers, TrustManager[] trustManagers, SecureRandom secureRandom)
            throws KeyManagementException {

        // The delegate's return value is discarded, since engineInit returns void.
        this.invokeEngineInit(new Object[]{keyManagers, trustManagers, secureRandom});

    }

    /**
     * Equality, hashCode and toString all defer to the delegate, so the wrapper presents itself as
     * the context it wraps.
     */
    @Override
    public final boolean equals(Object o) {

        if (o == this) {
            return true;
        }
        return delegate.equals(o);
    }

    @Override
    public final int hashCode() {

        return delegate.hashCode();
    }

    @Override
    public final String toString() {

        return delegate.toString();
    }

    // Resolve the hooks and exercise them once; wrapping is only enabled if this succeeds
    static {
        // getDeclaredMethod throws if any signature is absent on this platform, which lands in the
        // catch and leaves initialized false.
        try {
            hooks[0] = SSLContextSpi.class.getDeclaredMethod("engineCreateSSLEngine");
            hooks[1] = SSLContextSpi.class.getDeclaredMethod("engineCreateSSLEngine", String.class, int.class);
            hooks[2] = SSLContextSpi.class.getDeclaredMethod("engineGetClientSessionContext");
            hooks[3] = SSLContextSpi.class.getDeclaredMethod("engineGetServerSessionContext");
            hooks[4] = SSLContextSpi.class.getDeclaredMethod("engineGetServerSocketFactory");
            hooks[5] = SSLContextSpi.class.getDeclaredMethod("engineGetSocketFactory");
            hooks[6] = SSLContextSpi.class.getDeclaredMethod("engineInit", KeyManager[].class, TrustManager[].class,
                    SecureRandom.class);

            for (Method hook : hooks) {
                if (hook != null) {
                    hook.setAccessible(true);
                }
            }

            // The probe wrapper has no delegate, so each call exercises only dispatch, casting and
            // exception handling; any throw disables wrapping.
            SslContextWrapper wrapper = new SslContextWrapper();
            wrapper.engineCreateSSLEngine();
            wrapper.engineCreateSSLEngine(null, 0);
            wrapper.engineGetClientSessionContext();
            wrapper.engineGetServerSessionContext();
            wrapper.engineGetServerSocketFactory();
            wrapper.engineGetSocketFactory();

            wrapper.engineInit(null, null, null);

            initialized = true;
        } catch (Throwable e) {
            initialized = false;
            Logger.logErrorRawThrowable("QapmSSLContextSpi init block failed: \n", e);
        }
        Logger.logDebugRaw("QapmSSLContextSpi init block:" + initialized);
    }
}
