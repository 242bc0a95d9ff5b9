// Stand-in for the media transcoder's command runner (com.baidu.media.transcoder): what it tells
// while it runs (done, error, information).
package com.baidu.media.transcoder;

public class FFmpegCmdExecutor {
    public interface OnFFmpegCmdListener {
        void onCompletion();

        boolean onError(int what, int extra, Object info);

        boolean onInfo(int what, int extra, Object info);
    }
}
