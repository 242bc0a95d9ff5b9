package com.baidu.live.giftshow.dynamicgift;

import android.graphics.Bitmap;

/** One decoded frame of a frame-animation gift: its bitmap, the file it came from and its decode reduction. */
public class FrameData {
    public Bitmap bitmap;
    public String filePath;
    public int inSampleSize = 1;
    /** Set once the frame has been drawn. */
    public boolean isUsed;
}
