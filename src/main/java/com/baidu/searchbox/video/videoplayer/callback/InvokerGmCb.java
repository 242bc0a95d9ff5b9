/*
 * Builds one "gm"/"saveHisRecord" command from the series' selected video and hands it to the
 * host's "player" listener. The command carries the player type, the series id, the title, the
 * play URL, the position and the length. Nothing is sent when the series or its selected video is
 * null.
 */
package com.baidu.searchbox.video.videoplayer.callback;

import com.baidu.searchbox.video.plugin.videoplayer.model.BdVideo;
import com.baidu.searchbox.video.plugin.videoplayer.model.BdVideoSeries;
import com.baidu.searchbox.video.videoplayer.vplayer.AbsVPlayer;
import com.baidu.searchbox.video.videoplayer.vplayer.VPControl;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the host to keep the play history: where the selected video of a series stopped.
 */
public final class InvokerGmCb {
    private InvokerGmCb() {
    }

    public static void saveHisRecord(AbsVPlayer.VPType type, BdVideoSeries series) {
        if (series == null || series.getSelectedVideo() == null) {
            return;
        }
        BdVideo video = series.getSelectedVideo();
        JSONObject command = new JSONObject();
        try {
            // String.valueOf gives the enum constant's name, or "null" when the type is null.
            command.put("player_type", String.valueOf(type));
            command.put("vid", series.getVid());
            command.put("title", video.getTitle());
            command.put("play_url", video.getPlayUrl());
            command.put("current_pos", video.getCurrentLength());
            command.put("duration", video.getTotalLength());
            command.put("cate", "gm");
            command.put("method", "saveHisRecord");
        } catch (JSONException e) {
            return;
        }
        VPControl.getInvokerListener("player").onExecute(command.toString());
    }
}
