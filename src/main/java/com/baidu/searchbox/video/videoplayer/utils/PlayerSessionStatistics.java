/*
 * Counts how often bullet comments are shown, both per video id and for the whole session, in
 * static fields along with a public closed flag. Callers raise the per-video count and the session
 * total with separate calls, read them back through the getters, and call release to reset all of
 * it for the next session.
 */
package com.baidu.searchbox.video.videoplayer.utils;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class PlayerSessionStatistics {

    /**
     * 记录当前会话 (播放周期内) 展现过的各个视频弹幕显示次数.
     */
    private static Map<String, Integer> sCommentShowCountPerVideo = new HashMap<>();

    /**
     * 记录当前会话 (播放周期内) 展现所有视频弹幕的个数.
     */
    private static int sCommentShowCountPerSession = 0;

    /**
     * A public flag that release resets to false.
     */
    public static boolean sHasClosed = false;

    public static int getShowCount(String id) {

        int count = 0;

        // An empty or unseen id gives 0.
        if (!TextUtils.isEmpty(id) && sCommentShowCountPerVideo.containsKey(id)) {
            count = sCommentShowCountPerVideo.get(id);
        }

        return count;
    }

    public static int getTotalShowCount() {
        return sCommentShowCountPerSession;
    }

    public static void increaseCommentCount(String id) {

        // Empty ids are ignored, so they never reach the map.
        if (TextUtils.isEmpty(id)) {
            return;
        }

        // The first show of an id seeds 0, so this call stores 1.
        if (!sCommentShowCountPerVideo.containsKey(id)) {
            sCommentShowCountPerVideo.put(id, 0);
        }

        // The session total is not touched here; callers raise it with increaseTotalShowCount.
        int count = sCommentShowCountPerVideo.get(id) + 1;
        sCommentShowCountPerVideo.put(id, count);
    }

    public static void increaseTotalShowCount() {
        sCommentShowCountPerSession += 1;
    }

    /**
     * Resets the total, the per-video counts and the closed flag together.
     */
    public static void release() {
        sCommentShowCountPerSession  = 0;
        sCommentShowCountPerVideo.clear();
        sHasClosed = false;
    }
}
