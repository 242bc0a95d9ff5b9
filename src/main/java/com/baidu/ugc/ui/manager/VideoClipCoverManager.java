/*
 * Extracts cover frames from a single video through a FrameManager bound to the path at
 * construction. It can fetch one frame at a given time, or a series of spread-out frames at a
 * requested size, delivered through a FrameCallback. Frame times are computed as fraction ×
 * FrameManager duration × 1000. onDestroy releases the FrameManager and should be the last call.
 */
package com.baidu.ugc.ui.manager;

import com.baidu.ugc.videoframe.FrameCallback;
import com.baidu.ugc.videoframe.FrameManager;

public class VideoClipCoverManager {
    private FrameManager mFrameManager;
    private float mDuration;


    public VideoClipCoverManager(String videoPath) {
        mFrameManager = new FrameManager();
        mFrameManager.setDataSource(videoPath);
        // The stored duration is the FrameManager value divided by 1000.
        mDuration = mFrameManager.getDuration() / 1000f;
    }

    public float getDuration() {
        return mDuration;
    }

    private long[] createFrameTimeArray() {
        long duration = mFrameManager.getDuration();
        float[] times = new float[]{0, 0.25f, 0.5f, 0.75f, 0.98f};
        long[] frameTime = new long[times.length];
        for (int i = 0; i < frameTime.length; i++) {
            frameTime[i] = (long) (times[i] * duration * 1000);
        }
        return frameTime;
    }

    public void loadSingleCover(long timeUS, FrameCallback frameCallback) {
        // Pending requests are cancelled first, so only the latest single-frame request is served.
        mFrameManager.cancelAll();
        mFrameManager.getFrameAtTime(timeUS, frameCallback);
    }

    public void loadCoverList(int count, int outWidth, int outHeight,
                                           FrameCallback frameCallback) {
        // A count of zero or less returns without invoking the callback.
        if(count <= 0){
            return ;
        }
        long[] frameTimeArray = createFrameTimeArray(count);
        mFrameManager.getFrameSerialAtTimes(frameTimeArray, outWidth, outHeight, true, frameCallback);
    }

    /**
     * For count 3, space is 0.49, giving fractions 0.245, 0.49 and 0.98. With a duration of 10000
     * these become 2,450,000, 4,900,000 and 9,800,000. A count of 1 takes only the midpoint, 0.5.
     */
    private long[] createFrameTimeArray(int count) {
        float[] times = new float[count];
        long duration = mFrameManager.getDuration();
        //只取一帧时取中间；否则第一帧取间隔的一半，其余按间隔均匀分布，最后一帧在98%处
        if(count > 1) {
            float space = 0.98f / (count - 1);
            for (int i = 0; i < count; i++) {
                if (i == 0) {
                    times[i] = space / 2;
                } else {
                    times[i] = i * space;
                }
            }
        }else{
            times[0] = 0.5f;
        }
        long[] frameTime = new long[count];
        for (int i = 0; i < frameTime.length; i++) {
            frameTime[i] = (long) (times[i] * duration * 1000);
        }
        return frameTime;
    }

    public void onDestroy() {
        mFrameManager.release();
    }
}
