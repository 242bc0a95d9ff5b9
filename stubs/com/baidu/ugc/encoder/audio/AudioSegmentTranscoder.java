// Stand-in for the edit SDK's audio cutter (com.baidu.ugc.encoder.audio), a transcoder: cutting
// and re-encoding the music is the codecs'; here the output is a copy of the input.
package com.baidu.ugc.encoder.audio;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class AudioSegmentTranscoder {

    public static boolean transcode(String inputPath, String outputPath, long startMs, long endMs, StringBuilder msg) {
        try (InputStream in = new FileInputStream(inputPath); OutputStream out = new FileOutputStream(outputPath)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (Exception e) {
            if (msg != null) {
                msg.append(" audio transcode failed: ").append(e);
            }
            return false;
        }
    }
}
