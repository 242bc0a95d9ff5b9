// Stand-in for the capture SDK's local media entities (com.baidu.ugc.localfile.entity): an image (or video) of the
// phone's album as the local album lists it: its media id, path or content uri, size in bytes, frame size, date,
// length, whether it is selected and how many faces were found in it.
package com.baidu.ugc.localfile.entity;

public class LocalAlbumInfo extends LocalEntity implements Cloneable {
    public int imageId;
    public String path;
    public String uri;
    public long size;
    public int width;
    public int height;
    public long date;
    public long duration;
    public boolean isSelected;
    public int faceNum;

    public void setUri(String uri) {
        this.uri = uri;
    }

    public void setSize(long size) {
        this.size = size;
    }

    @Override
    public LocalAlbumInfo clone() {
        try {
            return (LocalAlbumInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
