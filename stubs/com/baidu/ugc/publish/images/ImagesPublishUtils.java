package com.baidu.ugc.publish.images;

import android.app.Activity;

import com.baidu.capture.CaptureRuntime;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the capture SDK's picture publishing entry: photos taken or picked in the capture
 * screen go to the host's post editor.
 */
public class ImagesPublishUtils {
    public static void doStartPublish(Activity activity, List<String> paths, boolean fromCapture) {
        if (activity == null || paths == null || paths.isEmpty() || CaptureRuntime.getCaptureConstant() == null) {
            return;
        }
        CaptureRuntime.getCaptureConstant().startCreatePostActivity(activity, new ArrayList<>(paths));
    }
}
