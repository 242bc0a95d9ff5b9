package com.baidu.ugc.localfile.fragment;

import com.baidu.ugc.localfile.entity.LocalAlbumInfo;

/**
 * The local pictures page; what it tells the album screen when a picture is picked.
 */
public final class LocalImageFragment {

    public interface OnSelectImageClickListener {
        void onSelectImageClick(LocalAlbumInfo info);
    }

    private LocalImageFragment() {
    }
}
