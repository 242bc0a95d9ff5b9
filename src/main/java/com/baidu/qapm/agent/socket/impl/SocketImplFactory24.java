/*
 * Builds socket implementations wrapped in DelegatingSocketImpl for monitoring. The inner
 * implementation comes from the upstream factory when one was given and it returns non-null;
 * otherwise Socket's static factory field is briefly cleared so a fresh Socket builds the platform
 * default, whose impl field is read out before the saved factory is put back. Calls whose stack
 * contains java.net.ServerSocket get the inner implementation unwrapped.
 */
package com.baidu.qapm.agent.socket.impl;

import com.baidu.qapm.agent.util.Logger;
import com.baidu.qapm.agent.socket.Asserts;
import com.baidu.qapm.agent.socket.ReflectionUtils;
import com.baidu.qapm.agent.socket.SocketMonitorException;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.Socket;
import java.net.SocketImpl;
import java.net.SocketImplFactory;

public class SocketImplFactory24 implements SocketImplFactory {

    /**
     * Upstream factory tried first; when it is absent or returns null, the platform default is
     * used instead.
     */
    private SocketImplFactory factory;


    private Class<? extends SocketImpl> implClass;

    public SocketImplFactory24(Class<? extends SocketImpl> cls) {
        super();
        Logger.logDebugRaw("new QapmSocketImplFactory24:Class");
        this.implClass = cls;
    }


    public SocketImplFactory24(SocketImplFactory factory) {
        super();
        Logger.logDebugRaw("new QapmSocketImplFactory24:SocketImplFactory");
        this.factory = factory;
    }

    /**
     * Scans the current stack for any frame whose text contains java.net.ServerSocket; if the scan
     * throws, returns what it had found so far.
     */
    private static boolean isServerSocketCaller() {
        boolean found = false;

        boolean result;
        try {
            StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();

            for (int i = 0; i < stackTrace.length; ++i) {
                if (stackTrace[i].toString().contains("java.net.ServerSocket")) {
                    found = true;
                    break;
                }
            }

            result = found;
        } catch (Exception e) {
            Logger.logDebugRaw("isServerSocket error");
            return found;
        }
        return result;
    }

    @Override
    public SocketImpl createSocketImpl() {
        Logger.logDebugRaw("QapmSocketImplFactory24->createSocketImpl");
        SocketImpl impl = null;
        if (factory != null) {
            impl = factory.createSocketImpl();
        }
        if (impl == null) {
            // The class lock keeps two calls from clearing and restoring the static factory field
            // at the same time.
            synchronized (SocketImplFactory24.class) {
            try {
                Field implFactoryField = ReflectionUtils.findFieldByType(Socket.class,SocketImplFactory.class);
                implFactoryField.setAccessible(true);
                SocketImplFactory factory = (SocketImplFactory)implFactoryField.get(null);
                //如果不重新设置回去 这个set回去让 Socket.setSocketImplFactory(SocketImplFactory socketImplFactory)判断失败
                implFactoryField.set(null,null);
                Field implField = ReflectionUtils.findFieldByType(Socket.class,SocketImpl.class);
                // With the factory field null, new Socket() builds the platform default instead of
                // calling this factory again, which would recurse.
                Object object = ReflectionUtils.getFieldValue(implField,new Socket());
                impl = (SocketImpl) object;
                // Puts the saved factory back; setSocketImplFactory accepts it because the field
                // was cleared above.
                Socket.setSocketImplFactory(factory);
            } catch (SocketMonitorException e) {
                Logger.logErrorRawThrowable("createSocketImpl QapmSocketException",e);
            } catch (IllegalAccessException e) {
                Logger.logErrorRawThrowable("createSocketImpl IllegalAccessException",e);
            } catch (IOException e) {
                Logger.logErrorRawThrowable("createSocketImpl IOException",e);
            }
            }
        }
        Asserts.assertNotNull(impl);
        if (impl != null) {
            // Server sockets get the inner implementation unwrapped; all others are wrapped for
            // monitoring.
            if (isServerSocketCaller()) {
                return impl;
            } else {
                Logger.logDebugRaw("QapmSocketImplFactory24->createSocketImpl:new QapmSocketImpl");
                return new DelegatingSocketImpl(impl);
            }
        }
        return impl;
    }
}
