package com.baidu.live.giftdata;

import org.json.JSONObject;

/** Where a dynamic gift's resource is fetched from: a zip of frames, or a video with its MD5. */
public class AlaDynamicGiftZip {
    public String zipName;
    public String zipDownloadUrl;
    public String zipMd5;
    public String videoUrl;
    public String videoMd5;

    public void parseJson(JSONObject json) {
        if (json == null) {
            return;
        }
        zipName = json.optString("zip_name");
        zipDownloadUrl = json.optString("zip_download_url");
        zipMd5 = json.optString("zip_md5");
        videoUrl = json.optString("video_url");
        videoMd5 = json.optString("video_md5");
    }
}
