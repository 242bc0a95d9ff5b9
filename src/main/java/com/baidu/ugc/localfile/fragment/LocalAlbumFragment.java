package com.baidu.ugc.localfile.fragment;

/** The album page; when it was opened (ms), for the album's load-time report. */
public final class LocalAlbumFragment {

    public static long startTime = System.currentTimeMillis();

    private LocalAlbumFragment() {
    }
}
