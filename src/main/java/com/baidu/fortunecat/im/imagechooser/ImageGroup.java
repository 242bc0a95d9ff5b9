package com.baidu.fortunecat.im.imagechooser;

import java.util.ArrayList;

/** The pictures of one folder of the device, for the chat's picture chooser. */
public class ImageGroup implements Comparable<ImageGroup> {

    /** One picture: its file and (once made) its thumbnail file. */
    public static class ImageStruct {
        public String path;
        public String thumbnail;

        public ImageStruct(String path, String thumbnail) {
            this.path = path;
            this.thumbnail = thumbnail;
        }
    }

    private final String dir;
    private final String dirName;
    private long lastModified;
    private final ArrayList<ImageStruct> images = new ArrayList<>();

    public ImageGroup(String dir, String dirName) {
        this.dir = dir;
        this.dirName = dirName;
    }

    public String getDir() {
        return dir;
    }

    public String getDirName() {
        return dirName;
    }

    public ArrayList<ImageStruct> getImages() {
        return images;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    public long getLastModified() {
        return lastModified;
    }

    /** The most recently changed folder first. */
    @Override
    public int compareTo(ImageGroup other) {
        return Long.compare(other.lastModified, lastModified);
    }
}
