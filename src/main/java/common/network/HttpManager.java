/*
 * Sends blocking HTTP requests and turns the responses into strings or JSONObjects. Most methods
 * build an OkHttp request with a form or JSON body and a fixed user agent, then run it on a new
 * client from OkHttpClientManager.newBuilder() with a CookiesManager cookie jar and 10 s/20 s
 * timeouts. The GET variant uses HttpURLConnection and attaches cookies from HttpHelper instead.
 * mProxy is set by detectProxy and kept by the instance, so later calls reuse it. Any status other
 * than 200 or 304 ends in ServerException. Constructing an instance swaps the process-wide default
 * HTTPS hostname verifier.
 */
package common.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.baidu.hao123.framework.utils.IoUtils;
import com.baidu.hao123.framework.utils.LogUtils;

import common.FrameworkApplication;
import common.cookie.CookiesManager;
import common.network.core.OkHttpClientManager;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.apache.http.HttpException;
import org.apache.http.NameValuePair;
import org.json.JSONObject;

/**
 * http网络请求管理类
 */
public class HttpManager {
    public static final String TAG = "HttpManager";
    public final static int CONNECTTIMEOUT = 10*1000;
    public final static int READTIMEOUT = 20*1000;

    //当前域名
    private static String BASE_HOST="https://host.example/mvideo/";

    /**
     * Computed once, when the class loads, from FrameworkApplication.get(), so the application
     * object must exist before HttpManager is first touched.
     */
    public static final String HTTP_CONTENT_USER_AGENT = HttpCommonParams.userAgent(FrameworkApplication.get());

    // 系统原有的主机名校验器
    private static final HostnameVerifier PLATFORM_HOSTNAME_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

    /**
     * Null means connect directly. detectProxy only ever sets this field and never clears it, so a
     * proxy found once stays for the life of this instance.
     */
    private Proxy mProxy = null;
    private Context mContext;

    public HttpManager(Context context) {
        // Keeps only the application context, so the instance does not hold an Activity alive.
        mContext = context.getApplicationContext();
        // Every construction installs a new process-wide wrapper; all of them delegate to the same
        // platform verifier.
        setDefaultHostnameVerifier();
    }


    /**
     * Acts only on an active, available mobile network and reads the system default proxy host and
     * port. A null host, Wi-Fi or no network leaves mProxy as it was.
     */
    private void detectProxy() {
        NetworkInfo netinfo = getNetworkInfo(mContext);
        if (netinfo != null && netinfo.isAvailable()
                && netinfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            String host = android.net.Proxy.getDefaultHost();
            int port = android.net.Proxy.getDefaultPort();
            if (host != null) {
                SocketAddress address = new InetSocketAddress(host, port);
                mProxy = new Proxy(Proxy.Type.HTTP, address);
            }
        }
    }

    private static NetworkInfo getNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns null when there is no active network, which detectProxy checks for.
        return cm.getActiveNetworkInfo();
    }


    /**
     * Reads the whole stream in 1 KB chunks and decodes it with the platform default charset. An
     * IOException is logged and the bytes read so far are returned. An OutOfMemoryError returns
     * "".
     */
    private static String readInputStream(InputStream in) {
        String response = "";

        byte[] buf = new byte[1024];
        int len = 0;
        try {
            ByteArrayOutputStream byteOutStream = new ByteArrayOutputStream();
            try {
                while ((len = in.read(buf)) != -1) {
                    byteOutStream.write(buf, 0, len);
                }
                byteOutStream.close();
                in.close();
            } catch (IOException e) {
                LogUtils.error(TAG, e.toString());
            }
            response = new String(byteOutStream.toByteArray());
        } catch (OutOfMemoryError e) {
            System.gc();
            LogUtils.error(TAG, e.toString());
        }
        return response;
    }

    private void setDefaultHostnameVerifier() {
        // 主机名校验交给系统原有的校验器
        HttpsURLConnection.setDefaultHostnameVerifier(new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                return PLATFORM_HOSTNAME_VERIFIER.verify(hostname, session);
            }
        });
    }

    /**
     * An empty content type selects the form-encoded branch of the three-argument overload.
     */
    public JSONObject sendAndWaitResponse(ArrayList<NameValuePair> params,
                                          String URL) throws Exception {
        return sendAndWaitResponse(params, URL, "");
    }

    /**
     * Sends a GET, since no body or method is set, after refreshing the proxy. Only the status is
     * checked; the body is never read. It returns "true" for 200 or 304 and otherwise closes the
     * body and throws a ServerException with no code.
     */
    public String sendAndWaitResponseForLog(String URL) throws Exception {
        detectProxy();

        // Only spaces are escaped, for example "a b" becomes "a%20b"; other characters pass
        // through as they are.
        URL = URL.replaceAll(" ", "%20");

        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(URL).header("Content-type", "application/x-www-form-urlencoded")
                .header("Charset", "UTF-8").header("Connection", "close")
                .header("accept", "*/*")
                .header("User-Agent",HTTP_CONTENT_USER_AGENT);
        Request request = requestBuilder.build();
        OkHttpClient.Builder okhttpBuilder = OkHttpClientManager.newBuilder().cookieJar(new CookiesManager());
        okhttpBuilder.connectTimeout(CONNECTTIMEOUT, TimeUnit.MILLISECONDS).readTimeout(READTIMEOUT, TimeUnit.MILLISECONDS);
        if (mProxy != null) {
            // Routes every URI through the single stored proxy, and connectFailed ignores
            // failures, so no other route is tried.
            okhttpBuilder.proxySelector(new ProxySelector() {
                @Override
                public List<Proxy> select(URI uri) {
                    ArrayList<Proxy> l = new ArrayList<Proxy>();
                    l.add(mProxy);
                    return l;
                }

                @Override
                public void connectFailed(URI uri, SocketAddress sa,
                                          IOException ioe) {
                }
            });
        }
        Call call = okhttpBuilder.build().newCall(request);
        Response response = call.execute();

        ResponseBody body = response.body();
        int code = response.code();
        if (code == HttpURLConnection.HTTP_OK || code == HttpURLConnection.HTTP_NOT_MODIFIED) {

        } else {
            if (body != null) {
                body.close();
            }
            throw new ServerException();
        }

        if (body != null) {
            body.close();
        }

        return "true";
    }

    /**
     * A content type of exactly "application/json" posts the params as a JSON object with string
     * values, for example [(a,1),(b,2)] gives {"a":"1","b":"2"}. Any other value posts them
     * form-encoded. This method uses the current mProxy without calling detectProxy.
     */
    public JSONObject sendAndWaitResponse(ArrayList<NameValuePair> params, String URL, String contentType) throws Exception {
        URL = URL.replaceAll(" ", "%20");

        Request.Builder requestBuilder = new Request.Builder();
        if (!TextUtils.isEmpty(contentType) && contentType.equals("application/json")) {
            FormBody.Builder builder = new FormBody.Builder();

            for (NameValuePair item : params) {
                builder.add(item.getName(), item.getValue());
            }

            MediaType mediaType = MediaType.parse(contentType);
            JSONObject jsonObject = new JSONObject();
            // putOpt skips pairs whose name or value is null. With a duplicate name the last value
            // wins, whereas the form body keeps both.
            for (NameValuePair item : params) {
                jsonObject.putOpt(item.getName(), item.getValue());
            }
            RequestBody requestBody = RequestBody.create(mediaType, jsonObject.toString());

            requestBuilder.url(URL)
                    .header("Content-type", contentType)
                    .post(requestBody);
        } else {
            FormBody.Builder builder = new FormBody.Builder();

            for (NameValuePair item : params) {
                builder.add(item.getName(), item.getValue());
            }
            RequestBody requestBody = builder.build();

            // HttpUrl.parse returns null for a URL it cannot parse, such as one without an http or
            // https scheme, which then raises a NullPointerException here.
            HttpUrl builtURL = HttpUrl.parse(URL).newBuilder().build();

            requestBuilder.url(builtURL)
                    .header("Content-type", "application/x-www-form-urlencoded")
                    .header("Charset", "UTF-8")
                    .header("User-Agent",HTTP_CONTENT_USER_AGENT)
                    .post(requestBody);
        }
        Request request = requestBuilder.build();
        OkHttpClient.Builder okBuild = OkHttpClientManager.newBuilder().cookieJar(new CookiesManager());
        okBuild.connectTimeout(CONNECTTIMEOUT, TimeUnit.MILLISECONDS).readTimeout(READTIMEOUT, TimeUnit.MILLISECONDS);
        if (mProxy != null) {
            okBuild.proxySelector(new ProxySelector() {
                @Override
                public List<Proxy> select(URI uri) {
                    ArrayList<Proxy> l = new ArrayList<Proxy>();
                    l.add(mProxy);
                    return l;
                }

                @Override
                public void connectFailed(URI uri, SocketAddress sa,
                                          IOException ioe) {
                }
            });
        }
        Call call = okBuild.build().newCall(request);
        Response response = call.execute();
        ResponseBody body = response.body();
        // The body is read fully before the status is checked, so a failing response's text can be
        // placed in the exception. Lines are joined without separators, so "{\n}" becomes "{}".
        String result = convertStream2String(body.byteStream());
        LogUtils.info(TAG, "response url: " + URL + "\nresponse str: " + result);
        int code = response.code();
        if (code == HttpURLConnection.HTTP_OK || code == HttpURLConnection.HTTP_NOT_MODIFIED) {
        } else {
            // The stream was already closed by convertStream2String. The exception carries the
            // status, the body text and an empty API name.
            throw new ServerException(response.code(), result, "");
        }
        // Throws JSONException when the text is not a JSON object, for example an empty body.
        JSONObject json = new JSONObject(result);
        if (body != null) {
            body.close();
        }
        return json;

    }


    /**
     * Posts the params form-encoded on the shared client from
     * OkHttpClientManager.getOkHttpClient(), used as it is. The cookie jar, timeouts and proxy
     * selector that the other methods add are not added here.
     */
    public String sendAndWaitResponseForLog(ArrayList<NameValuePair> params,
                                            String URL) throws Exception {

        URL = URL.replaceAll(" ", "%20");
        Request.Builder requestBuilder = new Request.Builder();
        FormBody.Builder builder = new FormBody.Builder();
        for (NameValuePair item : params) {
            builder.add(item.getName(), item.getValue());
        }
        RequestBody requestBody = builder.build();
        requestBuilder.url(URL).header("Content-type", "application/x-www-form-urlencoded")
                .header("Charset", "UTF-8")
                .header("User-Agent",HTTP_CONTENT_USER_AGENT)
                .post(requestBody);
        Request request = requestBuilder.build();
        Response response = OkHttpClientManager.getOkHttpClient().newCall(request).execute();
        ResponseBody body = response.body();
        // The body is read and discarded; only the status decides the result.
        IoUtils.convertStream2String(body.byteStream());
        int code = response.code();
        if (code == HttpURLConnection.HTTP_OK || code == HttpURLConnection.HTTP_NOT_MODIFIED) {
        } else {
            throw new ServerException();
        }
        // Reached only on 200 or 304; on any other status the ServerException is thrown before
        // this close.
        IoUtils.close(body);
        return "true";
    }

    /**
     * Posts the JSON object's text and returns the raw response string. readStream2String lets a
     * read IOException reach the caller instead of returning partial text.
     */
    public String sendAndWaitResponse(JSONObject jsonObject,
                                      String URL) throws Exception {

        URL = URL.replaceAll(" ", "%20");

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(URL)
                .header("Content-type", "application/x-www-form-urlencoded")
                .header("Charset", "UTF-8")
                .header("User-Agent",HTTP_CONTENT_USER_AGENT)
                .post(requestBody);
        Request request = requestBuilder.build();

        OkHttpClient.Builder okBuilder = OkHttpClientManager.newBuilder().cookieJar(new CookiesManager());
        okBuilder.connectTimeout(CONNECTTIMEOUT, TimeUnit.MILLISECONDS).readTimeout(READTIMEOUT, TimeUnit.MILLISECONDS);
        if (mProxy != null) {
            okBuilder.proxySelector(new ProxySelector() {
                @Override
                public List<Proxy> select(URI uri) {
                    ArrayList<Proxy> l = new ArrayList<Proxy>();
                    l.add(mProxy);
                    return l;
                }

                @Override
                public void connectFailed(URI uri, SocketAddress sa,
                                          IOException ioe) {
                }
            });
        }

        Call call = okBuilder.build().newCall(request);
        Response response = call.execute();
        ResponseBody body = response.body();
        String result = readStream2String(body.byteStream());
        LogUtils.info(TAG, "response url: " + URL + "\nresponse str: " + result);
        int code = response.code();
        if (code == HttpURLConnection.HTTP_OK || code == HttpURLConnection.HTTP_NOT_MODIFIED) {
        } else {
            throw new ServerException();
        }
        if (body != null) {
            body.close();
        }
        return result;

    }

    /**
     * A GET over HttpURLConnection that refreshes the proxy first. With isOutJson the raw text is
     * wrapped, so "ok" becomes {"data":"ok"}. Without it, the text must parse as a JSON object.
     */
    public JSONObject sendAndWaitResponse(String getURL, boolean isOutJson) throws Exception {
        detectProxy();
        getURL = getURL.replaceAll(" ", "%20");

        URL url = new URL(getURL);
        HttpURLConnection urlConn = null;
        if (mProxy != null) {
            urlConn = (HttpURLConnection) url.openConnection(mProxy);
        } else {
            urlConn = (HttpURLConnection) url.openConnection();
        }
        urlConn.setConnectTimeout(CONNECTTIMEOUT);
        urlConn.setDoInput(true);
        urlConn.setRequestMethod("GET");
        urlConn.setRequestProperty("Connection", "close"); // close
        urlConn.setRequestProperty("Charset", "UTF-8");
        urlConn.setRequestProperty("accept", "*/*");
        urlConn.setReadTimeout(READTIMEOUT);
        urlConn.setRequestProperty("User-Agent", HTTP_CONTENT_USER_AGENT);
        // Cookies come from the callback registered on HttpHelper, not from CookiesManager, and
        // are sent only when non-empty.
        String cookies = HttpHelper.getInstance().getCookieIfExist();
        if (!TextUtils.isEmpty(cookies)) {
            urlConn.addRequestProperty("Cookie", cookies);
        }
        urlConn.connect();
        // getResponseCode blocks until the headers arrive, bounded by the connect and read
        // timeouts set above.
        int code = urlConn.getResponseCode();
        if (code == HttpURLConnection.HTTP_OK || code == HttpURLConnection.HTTP_NOT_MODIFIED) {

        } else {
            urlConn.disconnect();
            throw new ServerException();
        }
        // readInputStream closes the stream on success. disconnect then releases the connection,
        // once the JSON has been built.
        String response = readInputStream(urlConn.getInputStream());
        LogUtils.info(TAG, "get url: " + getURL + "\nget response: " + response);

        JSONObject json = null;
        if (isOutJson) {
            json = new JSONObject();
            json.put("data", response);
        } else {
            json = new JSONObject(response);
        }

        urlConn.disconnect();
        return json;
    }

    /**
     * Joins lines without separators using the platform default charset. An IOException or
     * OutOfMemoryError is logged and the text read so far is returned. The stream is closed in
     * every case.
     */
    public static String convertStream2String(InputStream is) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            LogUtils.error(TAG, e.toString());
        } catch (OutOfMemoryError e) {
            LogUtils.error(TAG, e.toString());
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                LogUtils.error(TAG, e.toString());
            }
        }
        return sb.toString();
    }

    /**
     * Same line joining as convertStream2String, but an IOException propagates after the stream is
     * closed.
     */
    private static String readStream2String(InputStream is) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } finally {
            is.close();
        }
        return sb.toString();
    }

    /**
     * Reads all decompressed bytes in 1 KB chunks and decodes them as UTF-8. Errors are logged and
     * whatever was read is returned. Both streams are closed in the finally block.
     */
    public static String convertGzipStream2String(GZIPInputStream is) {
        ByteArrayOutputStream byteOutStream = new ByteArrayOutputStream();
        String response = "";
        try {
            byte[] buf = new byte[1024];
            int len = 0;
            while ((len = is.read(buf)) != -1) {
                byteOutStream.write(buf, 0, len);
            }
        } catch (IOException e) {
            LogUtils.error(TAG, e.toString());
        } catch (OutOfMemoryError e) {
            LogUtils.error(TAG, e.toString());
        } finally {
            try {
                is.close();
                byteOutStream.close();
            } catch (IOException e) {
                LogUtils.error(TAG, e.toString());
            }
        }
        try {
            response = new String(byteOutStream.toByteArray(), "utf-8");
        } catch (UnsupportedEncodingException e) {
        }
        return response;
    }

    /**
     * Returns null when this instance has not found a mobile proxy.
     */
    public static Proxy getProxy(HttpManager httpManager) {
        return httpManager.mProxy;


    }
    /**
     * Signals a status other than 200 or 304. The no-argument form leaves the code at 0 and the
     * body and API name null.
     */
    public static class ServerException extends HttpException {
        private String errorBody;
        private int errorCode;
        private String apiName;

        public String getApiName() {
            return apiName;
        }

        public String getErrorBody() {
            return errorBody;
        }

        public int getErrorCode() {
            return errorCode;
        }

        public ServerException() {
        }

        /**
         * Used with the status, the already-read response text and an empty API name.
         */
        public ServerException(int errorCode, String body, String apiName) {
            this.errorBody = body;
            this.errorCode = errorCode;
            this.apiName = apiName;
        }

        private static final long serialVersionUID = 4987010600174743503L;

    }
}
