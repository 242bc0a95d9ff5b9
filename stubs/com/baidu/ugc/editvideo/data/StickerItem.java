// Stand-in for the capture SDK's sticker choice (com.baidu.ugc.editvideo.data.StickerItem): the sticker the face
// engine draws: its id (-1 marks no sticker) and its resource file (a local path, or the bundled resource name).
package com.baidu.ugc.editvideo.data;

import java.io.Serializable;

public class StickerItem implements Serializable {
    /** A gesture sticker's hint text; empty for a plain sticker. */
    public String desc;
    public int id;
    public String localPath;
    public String resource;
}
