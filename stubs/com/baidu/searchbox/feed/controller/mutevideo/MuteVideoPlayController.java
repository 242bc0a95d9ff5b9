// Stand-in for the feed SDK's muted auto-play controller (com.baidu.searchbox.feed.controller.mutevideo): keeps the
// muted-video rows of each channel; play() starts the first row on screen that may auto-play (one at a time per channel)
// and stops the ones scrolled away, pause() and stop() act on the channel's rows.
package com.baidu.searchbox.feed.controller.mutevideo;

import com.baidu.searchbox.feed.template.tplinterface.IMuteVideoPlayer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class MuteVideoPlayController {
    private static final MuteVideoPlayController INSTANCE = new MuteVideoPlayController();

    private final Map<String, List<IMuteVideoPlayer>> players = new HashMap<>();

    public static MuteVideoPlayController getInstance() {
        return INSTANCE;
    }

    private synchronized List<IMuteVideoPlayer> playersOf(String channelId, boolean create) {
        String key = channelId == null ? "" : channelId;
        List<IMuteVideoPlayer> list = players.get(key);
        if (list == null && create) {
            list = new CopyOnWriteArrayList<>();
            players.put(key, list);
        }
        return list;
    }

    public void registerMuteVideo(String channelId, IMuteVideoPlayer player) {
        if (player == null) {
            return;
        }
        List<IMuteVideoPlayer> list = playersOf(channelId, true);
        if (!list.contains(player)) {
            list.add(player);
        }
    }

    public void unRegisterMuteVideo(String channelId, IMuteVideoPlayer player) {
        List<IMuteVideoPlayer> list = playersOf(channelId, false);
        if (list != null) {
            list.remove(player);
        }
    }

    public void play(String channelId) {
        List<IMuteVideoPlayer> list = playersOf(channelId, false);
        if (list == null) {
            return;
        }
        IMuteVideoPlayer current = null;
        for (IMuteVideoPlayer p : list) {
            if (p.isPlaying()) {
                if (p.isInPlayScale() && current == null) {
                    current = p;
                } else {
                    p.stop();
                }
            }
        }
        if (current != null) {
            return;
        }
        for (IMuteVideoPlayer p : list) {
            if (p.isSupportAutoPlay() && !p.filterVideoPos() && !p.isCompletePlayed() && p.isInPlayScale()) {
                p.play();
                return;
            }
        }
    }

    public void pause(String channelId) {
        List<IMuteVideoPlayer> list = playersOf(channelId, false);
        if (list == null) {
            return;
        }
        for (IMuteVideoPlayer p : list) {
            if (p.isPlaying()) {
                p.pause();
            }
        }
    }

    public void stop(String channelId) {
        List<IMuteVideoPlayer> list = playersOf(channelId, false);
        if (list == null) {
            return;
        }
        for (IMuteVideoPlayer p : list) {
            p.stop();
        }
    }
}
