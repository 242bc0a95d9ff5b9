/*
 * Unchecked counterpart used by the optional field lookup, so callers need no throws clause; the
 * message-only constructor leaves the cause null.
 */
package com.baidu.qapm.agent.socket;

public class SocketRuntimeException extends RuntimeException {

    public SocketRuntimeException(String msg) {
        this(msg, null);
    }

    public SocketRuntimeException(String msg, Throwable cause) {
        super(msg, cause);
    }

    public SocketRuntimeException(Throwable cause) {
        super(cause);
    }
}
