// Stand-in for the capture SDK's media item (com.baidu.ugc.editvideo.data.MultiMediaData): one picture or video of a
// photo video (type 0 picture, 1 video), its file, frame size and, while it is drawn, its GL texture, rotation and
// texture matrix.
package com.baidu.ugc.editvideo.data;

import java.io.Serializable;

public class MultiMediaData implements Serializable {
    public int type;
    public String path;
    public int width;
    public int height;
    public transient int textureId;
    public transient float angle;
    public transient float[] mtx = new float[16];
}
