/*
 * Builds a POST connection for the base class. The parameters are encoded as a form string and the
 * request is set up (method, redirects, no caches, 30 s timeouts). Headers are added, the
 * connection is opened and the form body is written as UTF-8. The connection comes back with the
 * request sent, ready for the base class to read the status and body. Any failure disconnects and
 * becomes a RetryException.
 */
package com.baidu.abtest.transmite;

import android.text.TextUtils;

import com.baidu.abtest.StatisticOptions;
import com.baidu.abtest.common.LogUtils;
import com.baidu.abtest.transmite.Exception.RetryException;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;

/**
 * Http Post Request构造
 */
public abstract class HttpPostDataTransmitter<T> extends HttpDataTransmitter<T> {

    private static final String TAG = "HttpPostDataTransmitter";

    public HttpPostDataTransmitter(StatisticOptions options) {
        super(options);
    }

    @Override
    public HttpURLConnection getHttpConnection() throws RetryException {
        DataOutputStream outputStream = null;
        HttpURLConnection connection = null;
        try {
            URL url = new URL(getUrl());
            // The body is built before the connection opens, so the getParameters value read here
            // is the one sent.
            String param = buildParametersString(getParameters());
            connection = (HttpURLConnection) url.openConnection();
            buildCommonPostConnection(connection);
            // Headers must be set before connect(); HttpURLConnection rejects request properties
            // once connected.
            addHeader(connection);
            connection.connect();
            // With an empty parameter string, no body is written.
            if (!TextUtils.isEmpty(param)) {
                //写入输出流本地
                outputStream = new DataOutputStream(connection.getOutputStream());
                final String encode = "utf-8";
                // The form string is already URL-encoded, so UTF-8 only turns it into bytes.
                outputStream.write(param.getBytes(encode));
                outputStream.flush();
            }
            return connection;
        } catch (Exception e) {
            if (connection != null) {
                connection.disconnect();
            }
            LogUtils.e(TAG, "error in buildPostConnection", e);
            throw new RetryException(e.getMessage());
        } finally {
            // Closing the output stream ends the request body before the base class asks for the
            // status code.
            if (null != outputStream) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    LogUtils.e(TAG, "error in close output stream", e);
                }
            }
        }
    }

    /**
     * post请求基本信息
     *
     * @param connection
     * @throws ProtocolException
     */
    private void buildCommonPostConnection(HttpURLConnection connection) throws ProtocolException {
        connection.setRequestMethod("POST");
        // setDoOutput is needed for getOutputStream to be allowed; redirects are followed and both
        // timeouts are 30 s.
        connection.setInstanceFollowRedirects(true);
        //post请求相关设置
        connection.setDoOutput(true);
        connection.setDoInput(true);
        connection.setUseCaches(false);
        connection.setConnectTimeout(30000);
        connection.setReadTimeout(30000);
    }
}
