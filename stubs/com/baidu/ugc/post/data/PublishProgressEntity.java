// Stand-in for the capture SDK's publish progress report (com.baidu.ugc.post.data): what the host
// is told while a video is posted: the kind of update (1 start, 2 failed, 3 done, 4 progress),
// the percentage, where it is shown (1 home page, 2 elsewhere) and the video and its cover, as
// JSON.
package com.baidu.ugc.post.data;

import org.json.JSONObject;

public class PublishProgressEntity {
    public int type;
    public int mProgress;
    public int showWhere;
    public String mVideoPath;
    public String mVideoCover;

    public JSONObject toJson() {
        JSONObject o = new JSONObject();
        try {
            o.put("type", type);
            o.put("progress", mProgress);
            o.put("showWhere", showWhere);
            o.put("videoPath", mVideoPath);
            o.put("videoCover", mVideoCover);
        } catch (Exception ignored) {
            // plain values always go in
        }
        return o;
    }
}
