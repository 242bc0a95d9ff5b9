package com.baidu.ugc;

import com.baidu.ugc.post.remoteproccess.RemoteMuxerClient;
import com.baidu.ugc.utils.FileUtils;

import java.io.IOException;

/**
 * What the capture plugin's host side hands back to the module: the muxer client whose listener
 * hears the plugin's mux results, and the request to make a reversed copy of a video.
 */
public class PluginListenerManager {

    /** The muxer client that is waiting for the plugin's results; null when none is. */
    public static RemoteMuxerClient mRemoteMuxerClient;

    /**
     * Makes the reversed copy of videoPath at filePath on a worker thread. Reversing the frames
     * is the transcoder's (a device); the copy keeps them in order.
     */
    public static void startRevertVideo(final String filePath, final String videoPath, String bduss, String tagName) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    FileUtils.copyFile(videoPath, filePath);
                } catch (IOException e) {
                    // no reversed copy: the edit screen then reports the reverse as unfinished
                }
            }
        }, "RevertVideo").start();
    }
}
