// Stand-in for the UGC SDK's album folder (com.baidu.searchbox.ugc.model): a folder's name, path, images and time; two
// are the same folder when their paths are; folders sort newest first.
package com.baidu.searchbox.ugc.model;

import com.baidu.searchbox.publisher.base.ImageStruct;

import java.util.ArrayList;
import java.util.List;

public class ImageGroup implements Comparable<ImageGroup> {
    public String dirName;
    public String dir;
    public long lastModified;
    public List<ImageStruct> images = new ArrayList<>();

    public void addImage(ImageStruct image) {
        images.add(image);
    }

    public int getCount() {
        return images.size();
    }

    @Override
    public int compareTo(ImageGroup o) {
        return Long.compare(o.lastModified, lastModified);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ImageGroup && dir != null && dir.equals(((ImageGroup) o).dir);
    }

    @Override
    public int hashCode() {
        return dir == null ? 0 : dir.hashCode();
    }
}
