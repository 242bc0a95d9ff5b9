/*
 * Classifies a failed request's exception by its simple class name into a negative error code and
 * stores a text trace on the record. Exceptions thrown inside are caught and logged. If one is
 * thrown after the code is set, the record keeps that code without a trace.
 */
package com.baidu.qapm.agent.request;

import android.text.TextUtils;

import com.baidu.qapm.agent.util.Logger;

/**
 * 根据异常类型设置请求的错误码和堆栈信息。
 */
public class ErrorCodeResolver {
    public static void setErrorCodeFromException(NetworkRequestRecord requestRecord, Exception e) {
        try {
            // A null exception gets the generic code -1 and leaves the record's default error
            // message untouched.
            if (e == null) {
                requestRecord.setErrorCode(-1);
                return;
            }
            String exceptionType;
            String exceptionName = e.getClass().getName();
            if (TextUtils.isEmpty(exceptionName)) {
                requestRecord.setErrorCode(-1);
                return;
            }
            // Only the part after the last dot is compared, e.g. "java.net.SocketTimeoutException"
            // becomes "SocketTimeoutException" and maps to -1014; matching is by exact name, so a
            // subclass with another name falls through to -1.
            int dotIndex = exceptionName.lastIndexOf(".");
            if (dotIndex < 0) {
                exceptionType = "UnknownException";
            } else {
                exceptionType = exceptionName.substring(dotIndex + 1);
            }
            // Every branch, including the fallback, sets a non-zero code, which switches
            // NetworkRequestRecord.toJsonArray to its error layout.
            if (exceptionType.equals("SocketTimeoutException")) {
                requestRecord.setErrorCode(-1014);
            } else if (exceptionType.equals("SSLHandshakeException")) {
                requestRecord.setErrorCode(-1013);
            } else if (exceptionType.equals("ConnectException")) {
                requestRecord.setErrorCode(-1004);
            } else if (exceptionType.equals("SocketException")) {
                requestRecord.setErrorCode(-1015);
            } else if (exceptionType.equals("UnknownHostException")) {
                requestRecord.setErrorCode(-1003);
            } else if (exceptionType.equals("MalformedURLException")) {
                requestRecord.setErrorCode(-1000);
            } else if (exceptionType.equals("SSLException")) {
                requestRecord.setErrorCode(-1200);
            } else if (exceptionType.equals("ProtocolException")) {
                requestRecord.setErrorCode(-1012);
            } else if (exceptionType.equals("ConnectTimeoutException")) {
                requestRecord.setErrorCode(-1016);
            } else if (exceptionType.equals("TimeoutException")) {
                requestRecord.setErrorCode(-1001);
            } else if (exceptionType.equals("NoRouteToHostException")) {
                requestRecord.setErrorCode(-1017);
            } else {
                requestRecord.setErrorCode(-1);
            }
            // Trace text is the full class name, then the message (the text "null" when there is
            // none), then one stack frame per line after a blank line.
            StringBuilder builder = new StringBuilder();
            builder.append(exceptionName).append("\n");
            builder.append(e.getMessage()).append("\n");
            StackTraceElement[] elements = e.getStackTrace();
            for (int i = 0; i < elements.length; i++) {
                builder.append("\n").append(elements[i]);
            }
            Logger.logDebug("堆栈信息是：" + builder.toString());
            if (!builder.toString().isEmpty()) {
                requestRecord.setErrorMessage(builder.toString());
            }
        } catch (Exception ex) {
            Logger.logError("setErrorCodeFromException error!!!", ex);
        }
    }
}
