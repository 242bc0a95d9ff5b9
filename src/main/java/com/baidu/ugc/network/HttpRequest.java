package com.baidu.ugc.network;

import com.baidu.ugc.utils.FileUtils;
import com.baidu.ugc.utils.IoUtils;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * One request of the capture module's data (stickers, filters): how to fetch it, where its last
 * good answer is cached and how the answer is parsed; HttpManager runs it.
 */
public abstract class HttpRequest<T> {

    protected File mCacheFile;
    protected String mUrl;
    protected JSONObject mData;

    /** Fetches the answer; null when there is none. */
    public abstract String executeNetwork();

    /** The answer's data; null when it holds none. */
    public abstract T parse(String json);

    /** The answer's data arrived (the cached one first when useCache()). */
    public void onSuccess(T result) {
    }

    /** Neither the cache nor the network gave data. */
    public void onError() {
    }

    /** Whether the cached answer may stand in until the network answers. */
    public boolean useCache() {
        return true;
    }

    public String readCache() {
        return mCacheFile != null && mCacheFile.exists() ? FileUtils.readText(mCacheFile) : null;
    }

    public void saveToCache(String json) {
        if (mCacheFile == null || json == null) {
            return;
        }
        OutputStream out = null;
        try {
            if (mCacheFile.getParentFile() != null) {
                mCacheFile.getParentFile().mkdirs();
            }
            out = new FileOutputStream(mCacheFile);
            out.write(json.getBytes("UTF-8"));
        } catch (Exception ignored) {
            // a cache that can't be written is only missed next time
        } finally {
            IoUtils.close(out);
        }
    }

    /** POSTs the form to the url; the answer's body, or null on failure. */
    public String getHttpResponse(String url, Map<String, String> params) {
        HttpURLConnection conn = null;
        try {
            StringBuilder body = new StringBuilder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
            }
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.setRequestProperty("User-Agent", HttpManager.HTTP_CONTENT_USER_AGENT);
            OutputStream out = conn.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            if (conn.getResponseCode() / 100 != 2) {
                return null;
            }
            InputStream in = conn.getInputStream();
            return FileUtils.readText(in);
        } catch (Exception e) {
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
