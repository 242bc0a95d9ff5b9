// Stand-in for the feed SDK's audio album bubble (com.baidu.searchbox.feed.tab.navigation.utils): the one bubble view
// shown over the tabs, taken down on request.
package com.baidu.searchbox.feed.tab.navigation.utils;

import android.view.View;
import android.view.ViewGroup;

public class AudioAlbumBubbleManager {
    private static final AudioAlbumBubbleManager INSTANCE = new AudioAlbumBubbleManager();

    private View bubble;

    public static AudioAlbumBubbleManager getInstance() {
        return INSTANCE;
    }

    public void dismissBubble() {
        View v = bubble;
        bubble = null;
        if (v != null && v.getParent() instanceof ViewGroup) {
            ((ViewGroup) v.getParent()).removeView(v);
        }
    }
}
