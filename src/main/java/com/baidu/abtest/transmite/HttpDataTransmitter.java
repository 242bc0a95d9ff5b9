/*
 * Runs one HTTP exchange with a bounded retry loop. send calls transmitData, which checks the
 * network and the battery and opens the connection through the subclass. It then checks the status
 * code, reads the body (gunzipped if needed) and hands it to parseResult. Failures are signalled
 * by two exceptions: RetryException makes doRetry sleep and try again, StopRequestException ends
 * the send with null. retryTimes and the cached user agent are per-instance state, so one instance
 * should run one send at a time.
 */
package com.baidu.abtest.transmite;

import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.baidu.abtest.StatisticOptions;
import com.baidu.abtest.common.LogUtils;
import com.baidu.abtest.transmite.Exception.RetryException;
import com.baidu.abtest.transmite.Exception.StopRequestException;
import com.baidu.abtest.transmite.manager.BatteryStatusManager;
import com.baidu.abtest.transmite.manager.ConnectManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/**
 * 通过Http发送数据包类，包括POST、GET。负责创建链接和读取返回结果。
 */
public abstract class HttpDataTransmitter<T> implements DataTransmitter<T> {

    private static final String TAG = "HttpDataTransmitter";
    /**
     * Counts attempts, not extra retries: the third failing attempt ends the send.
     */
    public static final int RETRY_MAX_TIMES  = 3;
    //失败重试的时间间隔5s
    public static final int RETRY_DELAY  = 5 * 1000;
    //服务器返回错误时的失败状态
    private static final int NET_WORK_FAIL = 10001;
    public StatisticOptions mOptions;
    /**
     * Reset at the start of every send and raised by doRetry before each new attempt.
     */
    public int retryTimes;
    /**
     * Empty until the first getUserAgent call builds and caches it.
     */
    public String mUserAgent;

    public HttpDataTransmitter(StatisticOptions options) {
        this.mOptions = options;
        this.retryTimes = 0;
        mUserAgent = "";
    }

    @Override
    public T send() {
        //每次启动，重置标志位
        retryTimes = 0;
        try {
            // Each attempt opens a new connection. If every attempt asks for a retry, there are
            // three attempts with a 5 s sleep between them, about 10 s, before the send gives up.
            while (retryTimes < RETRY_MAX_TIMES) {
                try {
                    //上传数据
                    return transmitData();
                } catch (RetryException retry) {
                    LogUtils.d(TAG, " transmit retry: " + retry.getMessage());
                    //只有需要等待和重算新链接才走这里
                    doRetry(retry);
                }
            }
        } catch (StopRequestException stopRequest) {
            // Only stops built with NET_WORK_FAIL reach handleServerError, with the HTTP code as
            // detail. Example: 403 stops at once and calls handleServerError(403); 500 is retried,
            // and after the third attempt doRetry turns it into a stop that calls
            // handleServerError(500). Battery stops only log.
            if (stopRequest.getFailStatus() == NET_WORK_FAIL) {
                handleServerError(stopRequest.getDetailErrorCode());
            }
            LogUtils.e(TAG, " transmit stop :" + stopRequest.getMessage());
        }
        // Every stop ends here; a RetryException never leaves the loop because doRetry either
        // sleeps or throws a stop.
        return null;
    }

    /**
     * 建立链接-->返回码处理-->结果处理
     * 如果不想继续发送，需要抛出StopRequestException异常
     */
    private T transmitData() throws RetryException, StopRequestException {
        //网络连接判断
        checkConnectivity();
        //电池情况判断
        checkBattery();
        // When this returns, the request has already been sent, and a POST has written its body.
        HttpURLConnection httpConnection = getHttpConnection();
        try {
            //使用非构造器new的方法，可能会为null
            if (httpConnection == null) {
                LogUtils.d(TAG, "connection == null return");
                // A null connection (GET with an empty URL) returns null at once, without
                // retrying.
                return null;
            }
            LogUtils.d(TAG, "url:" + httpConnection.getURL().toString());
            // A non-200 status throws here, so the body is read only for HTTP 200.
            handleResponseCode(httpConnection);
            String result = handleResponseEntity(httpConnection);
            //标志正常返回
            return parseResult(result);
        } finally {
            // The connection is disconnected on every path, including both exception types.
            if (httpConnection != null) {
                httpConnection.disconnect();
            }
        }
    }

    /**
     * 构造http链接
     */
    public abstract HttpURLConnection getHttpConnection() throws RetryException;
    public abstract String getUrl();
    public abstract Map<String, Object> getParameters();
    /**
     * 解析返回数据
     */
    public abstract T parseResult(String result);
    /**
     *处理服务器错误
     */
    public abstract void handleServerError(int errorCode);

    public void addHeader(HttpURLConnection connection) {
        // set request headers
        connection.setRequestProperty("Content-Type",
                "application/x-www-form-urlencoded;charset=UTF-8");
        connection.setRequestProperty("User-Agent", getUserAgent());
    }

    public String buildParametersString(Map<String, Object> parameters) {
        StringBuilder params = new StringBuilder();
        // Each value is URL-encoded as UTF-8 and followed by "&". The last "&" is removed, so
        // {"records":"a b"} gives "records=a+b" and an empty map gives "". Pair order follows the
        // map's iteration order.
        for (Map.Entry entry : parameters.entrySet()) {
            String value = entry.getValue().toString();
            try {
                params.append(entry.getKey() + "=" + URLEncoder.encode(value, "UTF-8"));
                params.append("&");
            } catch (UnsupportedEncodingException e) {
                LogUtils.e(TAG, "error in buildParametersString", e);
                return null;
            }
        }
        if (params.length() > 0) {
            params.deleteCharAt(params.length() - 1);
        }
        return params.toString();
    }

    /**
     * 根据Android系统版本生成UserAgent
     */
    private String getUserAgent() {
        // Built once per instance. Example: release "9" with codename "REL", model "X" and build
        // id "ABC" gives "Mozilla/5.0 (Linux; Android 9; X Build/ABC) AppleWebKit/534.30 ...".
        if (TextUtils.isEmpty(mUserAgent)) {
            StringBuffer userAgent = new StringBuffer();
            String version = Build.VERSION.RELEASE;
            if (version.length() > 0) {
                userAgent.append(version);
            } else {
                // default to "1.0"
                userAgent.append("1.0");
            }
            // android compatible
            if ("REL".equals(Build.VERSION.CODENAME)) {
                final String model = Build.MODEL;
                if (model.length() > 0) {
                    userAgent.append("; ");
                    userAgent.append(model);
                }
            }
            final String idBuild = Build.ID;
            if (idBuild.length() > 0) {
                userAgent.append(" Build/");
                userAgent.append(idBuild);
            }
            mUserAgent = String.format(
                    "Mozilla/5.0 (Linux; Android %s) AppleWebKit/534.30 (KHTML, like Gecko) Version/4.0 Mobile Safari/534.30", userAgent);
        }
        LogUtils.d(TAG, "user agent: " + mUserAgent);
        return mUserAgent;
    }

    /**
     * 判断是否需要重试
     *
     * @throws StopRequestException
     */
    public void doRetry(RetryException retry) throws StopRequestException {
        // Sleeps on the calling thread, which for the poster is its worker thread. The attempt
        // counter is raised only after the sleep.
        if (retryTimes + 1 < RETRY_MAX_TIMES) {
            SystemClock.sleep(RETRY_DELAY);
            retryTimes += 1;
        } else {
            // The stop keeps the status and HTTP code so send can still call handleServerError.
            if (retry.getFailStatus() == NET_WORK_FAIL) {
                StopRequestException stop = new StopRequestException(retry.getFailStatus(),
                        retry.getDetailErrorCode(), " retry count reach fail ");
                throw stop;
            } else {
                throw new StopRequestException(" retry count reach fail ");
            }
        }
    }

    /**
     * 检测连接建立和返回值
     *
     * @param connection
     * @throws RetryException
     * @throws StopRequestException
     */
    public void handleResponseCode(HttpURLConnection connection) throws RetryException,
            StopRequestException {
        int responseCode;
        try {
            // An IOException while reading the status is treated as a retry.
            responseCode = connection.getResponseCode();
        } catch (IOException e) {
            LogUtils.e(TAG, " get response code exception ", e);
            throw new RetryException(e.getMessage());
        }
        if (responseCode != HttpURLConnection.HTTP_OK) {
            String errorMessage = " http response error -> " + responseCode;
            LogUtils.e(TAG, errorMessage);
            //服务器禁止重试的消息,设置为不重试
            if (isNoRetryServerError(responseCode)) {
                throw new StopRequestException(NET_WORK_FAIL, responseCode,
                        errorMessage);
            } else {
                throw new RetryException(NET_WORK_FAIL, responseCode,
                        errorMessage);
            }
        }
    }

    /**
     * 处理请求数据返回的HTTP entity
     *
     * @param connection
     * @throws RetryException
     * @throws StopRequestException
     */
    public String handleResponseEntity(HttpURLConnection connection) throws RetryException,
            StopRequestException {
        InputStream input = null;
        BufferedReader bufferedReader = null;
        try {
            String encoding = connection.getContentEncoding();
            input = connection.getInputStream();
            // The body is decompressed only when the Content-Encoding header equals "gzip"
            // exactly.
            if (!TextUtils.isEmpty(encoding) && encoding.equals("gzip")) {
                input = new GZIPInputStream(input);
            }
            bufferedReader = new BufferedReader(new InputStreamReader(input, "utf-8"));

            StringBuffer responseString = new StringBuffer();
            String line;
            // readLine drops line terminators, so a body spread over several lines comes back
            // joined into one string.
            while ((line = bufferedReader.readLine()) != null) {
                responseString.append(new String(line.getBytes("utf-8"), "utf-8"));
            }
            // bufferedReader自己会关闭input stream
            String result = responseString.toString();
            LogUtils.d(TAG, " response is : " + result);
            return result;
        } catch (Exception e) {
            LogUtils.e(TAG, " handle response exception ", e);
            throw new StopRequestException(e.getMessage());
        } finally {
            if (null != input) {
                try {
                    input.close();
                } catch (IOException e) {
                    LogUtils.e(TAG, " close input stream exception ", e);
                }
            }
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    LogUtils.e(TAG, "error in send", e);
                }
            }
        }
    }

    /**
     * 检测网络状况
     */
    public void checkConnectivity() throws RetryException, StopRequestException {
        // Having no connection, or wi-fi-only mode without wi-fi, is a retry: the attempt sleeps 5
        // s and checks again, up to three attempts in total.
        if (!ConnectManager.getInstance().isConnected()) {
            throw new RetryException(" no network connect");
        }
        if (isWaitingWiFi()) {
            throw new RetryException("waiting for wifi");
        }
    }

    /**
     * 检测电池情况，是否暂停发送
     */
    public void checkBattery() throws StopRequestException {
        //允许低电量上传时，不判断
        if (mOptions.isLowBatteryEnable()) {
            return;
        }
        //如果正在充电不用判断
        if (BatteryStatusManager.getIntance().isCharging()) {
            return;
        }
        if (BatteryStatusManager.getIntance().isLowBattery()) {
            throw new StopRequestException("low battery");
        }
    }

    /**
     * 是否在等待使用Wifi
     */
    public boolean isWaitingWiFi() {
        boolean isWaiting = false;
        // True only when the options require wi-fi and the current connection is not wi-fi.
        if (mOptions.isWifiOnly() && !ConnectManager.getInstance().isWifi()) {
            isWaiting = true;
        }
        return isWaiting;
    }

    /**
     * 403和404错误无需重试
     *
     * @param errorcode
     */
    public boolean isNoRetryServerError(int errorcode) {

        // 403
        if (HttpURLConnection.HTTP_FORBIDDEN == errorcode) {
            return true;
            // 404
        } else if (HttpURLConnection.HTTP_NOT_FOUND == errorcode) {
            return true;
        }
        return false;
    }
}
