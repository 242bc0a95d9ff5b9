// Stand-in for the edit SDK's clip info (com.baidu.ugc.editvideo.data): the video a step of the
// editor works on, by its path.
package com.baidu.ugc.editvideo.data;

public class VideoInfo {
    private String mVideoPath;

    public String getVideoPath() {
        return mVideoPath;
    }

    public void setVideoPath(String videoPath) {
        mVideoPath = videoPath;
    }
}
