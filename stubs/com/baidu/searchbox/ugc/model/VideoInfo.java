// Stand-in for the UGC SDK's local video (com.baidu.searchbox.ugc.model): a video of the album with its path, length
// (ms), size and frame size.
package com.baidu.searchbox.ugc.model;

import java.io.Serializable;

public class VideoInfo implements Serializable {
    public String path;
    public long duration;
    public long size;
    public int width;
    public int height;
    /** The video's content uri. */
    public String uri;
    /** Its thumbnail (not serialized). */
    public transient android.graphics.Bitmap bitmap;
}
