// Stand-in for the edit SDK's reverse-video maker (com.baidu.ugc.editvideo.magicmusic.videoreverse),
// a transcoder: the "reversed" copy is a copy of the video (reversing the frames is the codecs'),
// kept where VideoReverseHelper says; it runs on the caller's thread and says whether it is there.
package com.baidu.ugc.editvideo.magicmusic.videoreverse;

import com.baidu.ugc.editvideo.listener.OnTimeReverseListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class VideoReverseManager {
    private static final VideoReverseManager sInstance = new VideoReverseManager();

    public static VideoReverseManager getInstance() {
        return sInstance;
    }

    public boolean reverseVideo(String videoPath, OnTimeReverseListener listener, boolean showTips) {
        String target = VideoReverseHelper.getVideoReversePath(videoPath);
        if (target == null) {
            return false;
        }
        if (new File(target).exists()) {
            return true;
        }
        try (InputStream in = new FileInputStream(videoPath); OutputStream out = new FileOutputStream(target)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (Exception e) {
            if (listener != null) {
                listener.onTimeReverseError(e);
            }
            return false;
        }
    }
}
