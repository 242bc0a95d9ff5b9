// Stand-in for the UGC SDK's album image list (com.baidu.searchbox.ugc.utils): all images of the album being shown, for
// paging through them.
package com.baidu.searchbox.ugc.utils;

import com.baidu.searchbox.publisher.base.ImageStruct;

import java.util.ArrayList;
import java.util.List;

public final class ImageHelper {
    private static final ArrayList<ImageStruct> sImages = new ArrayList<>();

    private ImageHelper() {
    }

    public static synchronized ArrayList<ImageStruct> getImageList() {
        return new ArrayList<>(sImages);
    }

    public static synchronized void setImageList(List<ImageStruct> images) {
        sImages.clear();
        if (images != null) {
            sImages.addAll(images);
        }
    }
}
