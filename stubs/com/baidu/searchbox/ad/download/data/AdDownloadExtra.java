// Stand-in for the ad SDK's download state (com.baidu.searchbox.ad.download.data): the status of an ad's app download,
// its download id (uri), real and shown progress, with its JSON form {"status","uri","percent"}.
package com.baidu.searchbox.ad.download.data;

import android.net.Uri;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AdDownloadExtra {
    public enum STATUS {
        STATUS_NONE,
        STATUS_DOWNLOADING,
        STATUS_PAUSED,
        STATUS_SUCCESS,
        STATUS_INSTALL_SUCCESS,
        STATUS_FAILED_RETRY
    }

    public STATUS status = STATUS.STATUS_NONE;
    public Uri uri;
    private final AdDownload download;
    private int percent;
    private int fakePercent;

    private AdDownloadExtra(AdDownload download) {
        this.download = download;
    }

    /** The state from JSON, kept only when the download has a URL. */
    public static AdDownloadExtra create(AdDownload download, JSONObject json) {
        AdDownloadExtra extra = createWithoutCheck(download, json);
        if (download != null && TextUtils.isEmpty(download.downloadUrl)) {
            extra.status = STATUS.STATUS_NONE;
            extra.uri = null;
            extra.percent = 0;
        }
        return extra;
    }

    public static AdDownloadExtra createWithoutCheck(AdDownload download, JSONObject json) {
        AdDownloadExtra extra = new AdDownloadExtra(download);
        if (json != null) {
            int ordinal = json.optInt("status", 0);
            STATUS[] values = STATUS.values();
            extra.status = ordinal >= 0 && ordinal < values.length ? values[ordinal] : STATUS.STATUS_NONE;
            String uri = json.optString("uri");
            extra.uri = TextUtils.isEmpty(uri) ? null : Uri.parse(uri);
            extra.percent = json.optInt("percent", 0);
        }
        return extra;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("status", status.ordinal());
            json.put("uri", uri == null ? "" : uri.toString());
            json.put("percent", percent);
        } catch (JSONException ignored) {
            // fixed keys
        }
        return json;
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = Math.max(0, Math.min(100, percent));
    }

    public int getFakePercent() {
        return fakePercent;
    }

    public void setFakePercent(int fakePercent) {
        this.fakePercent = Math.max(0, Math.min(100, fakePercent));
    }

    public AdDownload getDownload() {
        return download;
    }
}
