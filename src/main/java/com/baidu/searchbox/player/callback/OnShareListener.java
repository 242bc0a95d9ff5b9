package com.baidu.searchbox.player.callback;

import com.baidu.searchbox.video.videoplayer.model.ShareMeta;

/**
 * Shares the playing video.
 */
public interface OnShareListener {
    void share(ShareMeta shareMeta);
}
