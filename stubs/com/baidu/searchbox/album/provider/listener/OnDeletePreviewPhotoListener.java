// Stand-in for the album SDK's preview delete listener (com.baidu.searchbox.album.provider.listener): a picked photo was
// removed in the preview (its index and path).
package com.baidu.searchbox.album.provider.listener;

public interface OnDeletePreviewPhotoListener {
    void onDeletePhotoEvent(int index, String path);
}
