/*
 * Uploads one packed statistics payload by POST to the statistics URL as the form field "records",
 * and asks for a gzip-encoded reply. The reply body is read as JSON, and its "err_no" value
 * becomes the error of an AuncelStatisticResponse. Retrying, connection setup and reading the body
 * come from the HTTP base classes.
 */
package com.baidu.abtest.transmite;

import android.text.TextUtils;

import com.baidu.abtest.StatisticOptions;
import com.baidu.abtest.common.LogUtils;
import com.baidu.abtest.transmite.response.AuncelStatisticResponse;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Transmite encript data by post
 *
 */
public class AuncelDataTransmitter extends HttpPostDataTransmitter<AuncelStatisticResponse> {

    private static final String TAG = "AuncelDataTransmitter";
    /**
     * Payload sent by the next send(); getParameters reads it each time a connection is built, so
     * a retry resends the same value.
     */
    private String mData = null;

    public AuncelDataTransmitter(StatisticOptions options) {
        super(options);
    }

    public void setTransmitData(String data) {
        this.mData = data;
    }

    public AuncelDataTransmitter(StatisticOptions options, String data) {
        super(options);
        this.mData = data;
    }

    @Override
    public String getUrl() {
        return ServerUrl.getStatisticUrl();
    }

    @Override
    public Map<String, Object> getParameters() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("records", mData);
        return map;
    }

    /**
     *    addHeader 添加默认的编码信息
     */
    @Override
    public void addHeader(HttpURLConnection connection) {
        super.addHeader(connection);
        // Added after the base headers; handleResponseEntity decompresses the body only when the
        // server answers with Content-Encoding "gzip".
        connection.setRequestProperty("Accept-Encoding", "gzip");
    }

    @Override
    public AuncelStatisticResponse parseResult(String result) {
        if (!TextUtils.isEmpty(result)) {
            AuncelStatisticResponse response = new AuncelStatisticResponse();
            try {
                JSONObject object = new JSONObject(result);
                final String errorKey = "err_no";
                // optInt returns 0 when "err_no" is missing or not numeric, so a JSON body without
                // it is recorded as error 0.
                int errorNumber = object.optInt(errorKey);
                LogUtils.d(TAG, " response error code : " + errorNumber);
                response.setError(errorNumber);
                return response;
            } catch (JSONException e) {
                LogUtils.e(TAG, "json parse exception", e);
            }
        }
        // Null for an empty body or invalid JSON, which the poster treats as a failed send and
        // keeps the file.
        return null;
    }

    @Override
    public void handleServerError(int errorCode) {
        //wo don't do anything
        LogUtils.d(TAG, " auncel transmit server error: " + errorCode);
    }
}
