/*
 * Fetches temporary upload credentials from the server's auth endpoint and works out, for each
 * file name of a batch, the object key and address it will be stored at. requestToken builds the
 * query from the shared sExtraParams plus a type of video or image, sends the signed-in account's
 * cookie when there is one, and reads a JSON answer whose errno must be 0 and whose data object
 * must be present. Any failure returns null and, through fail, marks errorLogInfo for reporting.
 */
package com.baidu.ugc.publish.upload;

import android.net.Uri;

import com.baidu.capture.CaptureRuntime;
import com.baidu.ugc.log.ErrorLogInfo;

import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Asks the app's server for upload credentials (the host's bos auth URL, with the extra params
 * such as an order_id) and names the address of each file of the batch under the key prefix it
 * gives.
 */
public class HttpRequestTokenModule {

    /**
     * Static and shared by every request; getExtraParams returns the map itself, and requestToken
     * copies its entries into the query while synchronized on it.
     */
    private static final Map<String, String> sExtraParams = new HashMap<String, String>();

    public static Map<String, String> getExtraParams() {
        return sExtraParams;
    }

    public static class STSInfo {
        public String ak;
        public String sk;
        public String token;
        public String bucket;
        public String endpoint;
        public long expire;
        /**
         * Keyed by the file name passed to requestToken; each value holds that file's object key
         * and full address.
         */
        public Map<String, BosInfo> map = new HashMap<String, BosInfo>();

        public static class BosInfo {
            public String bosobject;
            public String url;
        }

        @Override
        public String toString() {
            return "[bucket:" + bucket + ",endpoint:" + endpoint + ",files:" + map.keySet() + "]";
        }
    }

    /** The credentials and the files' addresses, or null (with errorLogInfo filled) on failure. */
    public STSInfo requestToken(ErrorLogInfo errorLogInfo, List<String> fileNames, boolean isVideo) {
        HttpURLConnection conn = null;
        try {
            String authUrl = CaptureRuntime.getCaptureConstant().getFcBosAuthUrl("v1", "auth/bos");
            Uri.Builder builder = Uri.parse(authUrl).buildUpon();
            synchronized (sExtraParams) {
                for (Map.Entry<String, String> e : sExtraParams.entrySet()) {
                    builder.appendQueryParameter(e.getKey(), e.getValue());
                }
            }
            // Appended after the extra params, so a type entry among them would make the key
            // appear twice in the query.
            builder.appendQueryParameter("type", isVideo ? "video" : "image");
            URL url = new URL(builder.build().toString());
            conn = (HttpURLConnection) url.openConnection();
            String bduss = com.baidu.fortunecat.passport.PassportManager.INSTANCE.getBduss();
            if (bduss != null && !bduss.isEmpty()) {
                conn.setRequestProperty("Cookie", "BDUSS=" + bduss); // the credentials are the signed-in account's
            }
            conn.setConnectTimeout(UploadManager.DEFAULT_CONNECTION_TIMEOUT_IN_MILLIS);
            conn.setReadTimeout(UploadManager.DEFAULT_SOCKET_TIMEOUT_IN_MILLIS);
            // A non-2xx response makes getInputStream throw, which ends in the catch below;
            // readAll closes the stream.
            JSONObject answer = new JSONObject(UploadFileTask.readAll(conn.getInputStream()));
            JSONObject data = answer.optJSONObject("data");
            // A missing errno counts as -1, so an answer without it fails like a nonzero one.
            if (answer.optInt("errno", -1) != 0 || data == null) {
                fail(errorLogInfo, answer.optString("errmsg", "no upload token"));
                return null;
            }
            STSInfo info = new STSInfo();
            info.ak = data.optString("ak");
            info.sk = data.optString("sk");
            info.token = data.optString("token");
            info.bucket = data.optString("bucket");
            info.expire = data.optLong("expire");
            // Resolved against the auth URL, so a relative endpoint such as "/bos" becomes an
            // absolute address on the auth host, while an absolute endpoint is kept as it is.
            info.endpoint = new URL(url, data.optString("endpoint")).toString();
            // The time is read once, so the whole batch shares one prefix; key_prefix "u/" at time
            // 1000 and name "a.mp4" give the key "u/1000_a.mp4" and the address endpoint +
            // "/u/1000_a.mp4". A missing key_prefix adds nothing.
            String prefix = data.optString("key_prefix") + System.currentTimeMillis() + "_";
            // A repeated name keeps only the entry written last.
            for (String name : fileNames) {
                STSInfo.BosInfo bosInfo = new STSInfo.BosInfo();
                bosInfo.bosobject = prefix + name;
                bosInfo.url = info.endpoint + "/" + bosInfo.bosobject;
                info.map.put(name, bosInfo);
            }
            return info;
        } catch (Exception e) {
            fail(errorLogInfo, e.getMessage());
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * A null errorLogInfo is left alone; otherwise it gets this type and name and is flagged for
     * reporting.
     */
    private static void fail(ErrorLogInfo errorLogInfo, String msg) {
        if (errorLogInfo != null) {
            errorLogInfo.type = 24;
            errorLogInfo.name = "error_uploadtoken";
            errorLogInfo.msg = msg;
            errorLogInfo.doReport = true;
        }
    }
}
