// Stand-in for the capture SDK's reverse-video helper (com.baidu.ugc.editvideo.magicmusic.videoreverse): where the
// reversed copy of a video is kept (beside it, "_reverse" added to its name). Making the copy is the transcoder's
// work (a device here).
package com.baidu.ugc.editvideo.magicmusic.videoreverse;

public class VideoReverseHelper {

    public static String getVideoReversePath(String videoPath) {
        if (videoPath == null) {
            return null;
        }
        int dot = videoPath.lastIndexOf('.');
        int slash = videoPath.lastIndexOf('/');
        return dot > slash ? videoPath.substring(0, dot) + "_reverse" + videoPath.substring(dot) : videoPath + "_reverse";
    }
}
