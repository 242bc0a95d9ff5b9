// Stand-in for the edit SDK's background reverse-video maker
// (com.baidu.ugc.editvideo.magicmusic.videoreverse), a transcoder: makes the same copy as
// VideoReverseManager on a worker thread and tells the callback.
package com.baidu.ugc.editvideo.magicmusic.videoreverse;

public class VideoReverseManagerNew {
    private static final VideoReverseManagerNew sInstance = new VideoReverseManagerNew();

    public static VideoReverseManagerNew getInstance() {
        return sInstance;
    }

    public void reverseVideo(final String videoPath, final a_2 callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok = VideoReverseManager.getInstance().reverseVideo(videoPath, null, false);
                if (callback != null) {
                    if (ok) {
                        callback.onConvertSuccess();
                    } else {
                        callback.onConvertFailed();
                    }
                }
            }
        }, "VideoReverse").start();
    }
}
