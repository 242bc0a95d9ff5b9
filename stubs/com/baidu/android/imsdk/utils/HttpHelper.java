// Stand-in for the IM SDK's HTTP helper: runs a request (address, method, body, headers) off the main
// thread and hands the answer to its handler.
package com.baidu.android.imsdk.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class HttpHelper {
    public interface Request {
        String getHost();

        /** "GET" or "POST". */
        String getMethod();

        byte[] getRequestParameter();

        String getContentType();

        Map<String, String> getHeaders();
    }

    public interface ResponseHandler {
        void onSuccess(int statusCode, byte[] body);

        void onFailure(int errorCode, byte[] body, Throwable error);
    }

    public static void executor(Context context, final Request request, final ResponseHandler handler) {
        new Thread(() -> {
            HttpURLConnection connection = null;
            try {
                String method = request.getMethod() == null ? "GET" : request.getMethod();
                byte[] body = request.getRequestParameter();
                String address = request.getHost();
                if ("GET".equals(method) && body != null && body.length > 0) {
                    address += (address.contains("?") ? "&" : "?") + new String(body, "UTF-8");
                }
                connection = (HttpURLConnection) new URL(address).openConnection();
                connection.setRequestMethod(method);
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(15000);
                if (request.getContentType() != null) {
                    connection.setRequestProperty("Content-Type", request.getContentType());
                }
                Map<String, String> headers = request.getHeaders();
                if (headers != null) {
                    for (Map.Entry<String, String> e : headers.entrySet()) {
                        connection.setRequestProperty(e.getKey(), e.getValue());
                    }
                }
                if ("POST".equals(method) && body != null) {
                    connection.setDoOutput(true);
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(body);
                    }
                }
                int code = connection.getResponseCode();
                InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                if (in != null) {
                    byte[] buf = new byte[4096];
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        bytes.write(buf, 0, n);
                    }
                    in.close();
                }
                if (code == 200) {
                    handler.onSuccess(code, bytes.toByteArray());
                } else {
                    handler.onFailure(code, bytes.toByteArray(), null);
                }
            } catch (Exception e) {
                handler.onFailure(-1, null, e);
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }, "im-http").start();
    }
}
