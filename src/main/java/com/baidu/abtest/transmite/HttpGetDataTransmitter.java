/*
 * Builds a GET connection for the base class. The parameters are URL-encoded into the query string
 * of getUrl(), timeouts are set, and the connection is opened. An empty URL yields a null
 * connection, and any failure while opening becomes a RetryException.
 */
package com.baidu.abtest.transmite;

import android.text.TextUtils;

import com.baidu.abtest.StatisticOptions;
import com.baidu.abtest.common.LogUtils;
import com.baidu.abtest.transmite.Exception.RetryException;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Http Get Request构造
 */
public abstract class HttpGetDataTransmitter<T> extends HttpDataTransmitter<T> {

    private static final String TAG = "HttpGetDataTransmitter";

    public HttpGetDataTransmitter(StatisticOptions options) {
        super(options);
    }

    @Override
    public HttpURLConnection getHttpConnection() throws RetryException {
        HttpURLConnection connection = null;
        try {
            String httpUrl = getHttpUrl();
            // With an empty URL no connection is made and null is returned, which transmitData
            // returns as the result without retrying.
            if (!TextUtils.isEmpty(httpUrl)) {
                connection = (HttpURLConnection) new URL(httpUrl).openConnection();
                connection.setRequestProperty("Charsert", "UTF-8");
                connection.setConnectTimeout(30000);
                connection.setReadTimeout(30000);
                // Connects only; the status and body are read later by handleResponseCode and
                // handleResponseEntity.
                connection.connect();
            }
            return connection;
        } catch (Exception e) {
            // The partly built connection is released before the failure is turned into a retry.
            if (connection != null) {
                connection.disconnect();
            }
            LogUtils.e(TAG, "error in buildGetConnection", e);
            throw new RetryException(e.getMessage());
        }
    }

    /**
     * 构造Get Url
     */
    private String getHttpUrl() {
        StringBuilder sb = new StringBuilder();
        String url = getUrl();
        Map<String, Object> params = getParameters();

        // Example: "path?a=1" becomes "path?a=1&records=x" and "path" becomes "path?records=x";
        // with no parameters the "?" or "&" is still appended.
        if (url.contains("?")) {
            sb.append("&");
        } else {
            sb.append("?");
        }

        String param = buildParametersString(params);
        if (!TextUtils.isEmpty(param)) {
            sb.append(param);
        }
        String URL = url + sb.toString();

        return URL;
    }
}
