// Stand-in for the media transcoder's watermarker (com.baidu.media.transcoder), a device: drawing
// the mark into the frames is the transcoder's; here the target is a copy of the video, made on a
// worker thread, and the listener hears completion or the error.
package com.baidu.media.transcoder;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class VideoWatermarker {

    private volatile boolean mReleased;

    public void executeWatermark(final String videoPath, String watermarkPath, final String targetPath,
                                 int offsetX, int offsetY, double scale, Object extra,
                                 final FFmpegCmdExecutor.OnFFmpegCmdListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = new FileInputStream(videoPath); OutputStream out = new FileOutputStream(targetPath)) {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) > 0 && !mReleased) {
                        out.write(buf, 0, n);
                    }
                } catch (Exception e) {
                    if (listener != null) {
                        listener.onError(-1, 0, e.toString());
                    }
                    return;
                }
                if (listener != null) {
                    listener.onCompletion();
                }
            }
        }, "VideoWatermarker").start();
    }

    public void release() {
        mReleased = true;
    }
}
