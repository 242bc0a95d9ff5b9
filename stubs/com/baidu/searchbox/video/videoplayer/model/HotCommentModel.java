// Stand-in for the video player's hot comment (com.baidu.searchbox.video.videoplayer.model): a comment shown over the
// video, with the command that opens it.
package com.baidu.searchbox.video.videoplayer.model;

import android.text.TextUtils;

public class HotCommentModel {
    public String content;
    public String cmd;

    public boolean isValid() {
        return !TextUtils.isEmpty(content) && !TextUtils.isEmpty(cmd);
    }
}
