/*
 * Checked exception thrown by the reflection helpers when a field lookup is ambiguous, missing or
 * unreadable.
 */
package com.baidu.qapm.agent.socket;

public class SocketMonitorException extends Exception {

    public SocketMonitorException(String msg) {
        this(msg, null);
    }

    public SocketMonitorException(String msg, Throwable cause) {
        super(msg, cause);
    }

    public SocketMonitorException(Throwable cause) {
        super(cause);
    }
}
