// Stand-in for the YY revenue SDK's IRLogDelegate (com.yy.mobile.framework.revenuesdk.baseapi.log):
// where the SDK's log lines go.
package com.yy.mobile.framework.revenuesdk.baseapi.log;

public interface IRLogDelegate {
    void debug(Object obj, String msg);

    void debug(Object obj, String msg, Throwable t);

    void debug(Object obj, String format, Object... args);

    void info(Object obj, String msg);

    void info(Object obj, String format, Object... args);

    void error(Object obj, String format, Object... args);

    void error(Object obj, String msg, Throwable t);

    void verbose(Object obj, String msg);

    void verbose(Object obj, String format, Object... args);

    void warn(Object obj, String msg);

    void warn(Object obj, String format, Object... args);
}
