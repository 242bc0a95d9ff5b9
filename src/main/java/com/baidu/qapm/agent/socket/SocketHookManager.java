/*
 * Turns on socket and SSL monitoring for the running app by putting a wrapping SocketImplFactory
 * in java.net.Socket's static factory slot and then enabling the SSL monitoring factories. The
 * strategy depends on the API level: above 23 it wraps whatever factory or default SocketImpl
 * class is present, and otherwise it delegates to SocketImplFactory23. The result reports only the
 * SSL stage, followed by provider registration.
 */
package com.baidu.qapm.agent.socket;

import android.os.Build;

import com.baidu.qapm.agent.socket.impl.SocketImplFactory23;
import com.baidu.qapm.agent.socket.impl.SocketImplFactory24;
import com.baidu.qapm.agent.socket.ssl.CustomSSLSocketFactory;
import com.baidu.qapm.agent.socket.ssl.CustomSSLSocketFactoryOld;
import com.baidu.qapm.agent.socket.ssl.SslProviderService;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.Socket;
import java.net.SocketImpl;
import java.net.SocketImplFactory;
import java.util.concurrent.ConcurrentHashMap;

public class SocketHookManager {

    public static final ConcurrentHashMap<Long, String> threadNames = new ConcurrentHashMap<Long, String>();

    /**
     * Writes Socket's static factory field directly, because Socket.setSocketImplFactory throws a
     * SocketException once a factory has been set; this lets an existing factory be replaced.
     */
    public static boolean installSocketImplFactory(SocketImplFactory impl) throws SocketMonitorException, IllegalAccessException {
        Field field = ReflectionUtils.findFieldByType(Socket.class, SocketImplFactory.class);
        field.setAccessible(true);
        field.set(null, impl);
        return true;
    }

    /**
     * The result of the plain-socket hook is ignored. For example, API 21 uses SocketImplFactory23
     * and the newer SSL factory, while API 12 installs the socket hook but enables no SSL
     * monitoring and returns false. When SSL enabling succeeds, the return value comes from
     * SslProviderService.registerAll.
     */
    public static boolean enableSocketMonitor() {
        int apiLevel = Build.VERSION.SDK_INT;

        if (apiLevel > 23) {
            hookSocketImplFactory();
        } else {
            SocketImplFactory23.install();
        }

        boolean success = false;
        if (apiLevel >= 19) {
            success = CustomSSLSocketFactory.enableSSLMonitor();
        } else if (apiLevel >= 14) {
            success = CustomSSLSocketFactoryOld.enableSSLMonitor();
        }
        if (success) {
            return SslProviderService.registerAll();
        }
        return success;
    }


    /**
     * Returns true if a SocketImplFactory24 is in place afterwards, and false on any checked or
     * runtime failure.
     */
    public static boolean hookSocketImplFactory() {

        try {
            Field field = ReflectionUtils.findFieldByType(Socket.class, SocketImplFactory.class);
            SocketImplFactory factory = ReflectionUtils.getFieldValue(field, null);

            Class<? extends SocketImpl> socketImpl = null;

            // With no factory installed, the default implementation class is learned from a fresh
            // Socket so that the wrapper can create instances of it.
            if (factory == null) {
                socketImpl = getSocketImplClass();
                if (socketImpl == null) {
                    return false;
                }
            } else {
                // already hooked
                if (factory instanceof SocketImplFactory24) {
                    return true;
                }
            }

            if (factory != null) {
                // An existing factory is wrapped and written through reflection, since the public
                // setter would refuse a second factory.
                installSocketImplFactory(new SocketImplFactory24(factory));

            } else {
                if (socketImpl == null) {
                    return false;
                }
                // The public setter is usable here because no factory has been set yet.
                Socket.setSocketImplFactory(new SocketImplFactory24(socketImpl));
            }

            return true;

        } catch (IOException e) {

        } catch (Exception e) {
        }

        return false;
    }

    /**
     * An unconnected Socket is created only so that its constructor fills in the instance
     * SocketImpl field, whose runtime class is the platform default. A lookup or read failure
     * yields null.
     */
    public static Class<? extends SocketImpl> getSocketImplClass() {

        try {
            Field field = ReflectionUtils.findFieldByType(Socket.class, SocketImpl.class);
            Object socket = new Socket();

            SocketImpl impl = ReflectionUtils.getFieldValue(field, socket);
            if (impl != null) {
                return impl.getClass();
            }

            return null;
        } catch (SocketMonitorException e) {

        }
        return null;
    }
}
