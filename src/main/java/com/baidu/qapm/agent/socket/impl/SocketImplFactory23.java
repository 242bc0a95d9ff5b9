/*
 * Installs once, through install, a Socket-wide factory that gives each new Socket a
 * QapmPlainSocketImpl.
 */
package com.baidu.qapm.agent.socket.impl;

import com.baidu.qapm.agent.util.Logger;

import java.net.Socket;
import java.net.SocketImpl;
import java.net.SocketImplFactory;

public class SocketImplFactory23 implements SocketImplFactory {

    private static boolean installed;

    public static boolean install() {
        if (installed) {
            return false;
        }
        SocketImplFactory23 factory = new SocketImplFactory23();
        try {
            // A trial call first, so a failing constructor is caught before the factory is set.
            factory.createSocketImpl();
            // Fails if a factory is already set; installed then stays false.
            Socket.setSocketImplFactory(factory);
            installed = true;
            Logger.logDebugRaw("QapmSocketImplFactory23->init success");
            return true;
        } catch (Throwable ex) {
            Logger.logErrorRawThrowable("QapmSocketImplFactory23->init fail", ex);
        }
        return installed;
    }

    /**
     * 限定不可重写
     */
    @Override
    public final SocketImpl createSocketImpl() {
        Logger.logDebugRaw("QapmSocketImplFactory23->createSocketImpl");
        return new QapmPlainSocketImpl();
    }
}
