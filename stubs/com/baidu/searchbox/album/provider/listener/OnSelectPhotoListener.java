// Stand-in for the album SDK's pick listener (com.baidu.searchbox.album.provider.listener): the paths of the photos
// picked, or that none was.
package com.baidu.searchbox.album.provider.listener;

import java.util.List;

public interface OnSelectPhotoListener {
    void onSelectPhoto(List<String> pathList);

    /** The user left the picker without picking. */
    default void onCanceled() {
    }
}
