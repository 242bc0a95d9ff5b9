package com.baidu.ugc.encoder;

/**
 * Puts a music track under a video by re-encoding (the first way the module tries; mp4parser is
 * the second). Re-encoding is the phone's codecs' work, which this build has no use of:
 * combineMedia() says so and fails, so the caller goes on with mp4parser.
 */
public class VideoMuxer {

    public static boolean combineMedia(StringBuilder msg, String videoPath, String audioPath, String outputPath,
                                       long audioStartMs, long audioEndMs) {
        if (msg != null) {
            msg.append(" codec mux unavailable for ").append(videoPath);
        }
        return false;
    }
}
