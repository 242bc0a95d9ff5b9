// Stand-in for the publisher SDK's picked image (com.baidu.searchbox.publisher.base): one image of the album, by its
// path; two are the same image when their paths are.
package com.baidu.searchbox.publisher.base;

import java.io.Serializable;

public class ImageStruct implements Serializable {
    public String path;

    public ImageStruct(String path) {
        this.path = path;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ImageStruct && path != null && path.equals(((ImageStruct) o).path);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }

    @Override
    public String toString() {
        return path;
    }
}
