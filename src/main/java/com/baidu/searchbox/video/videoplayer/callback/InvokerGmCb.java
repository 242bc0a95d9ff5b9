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
        JSONObject args = new JSONObject();
        try {
            args.put("player_type", String.valueOf(type));
            args.put("vid", series.getVid());
            args.put("title", video.getTitle());
            args.put("play_url", video.getPlayUrl());
            args.put("current_pos", video.getCurrentLength());
            args.put("duration", video.getTotalLength());
            command.put("cate", "gm");
            command.put("method", "saveHisRecord");
            command.put("args", args);
        } catch (JSONException e) {
            return;
        }
        VPControl.getInvokerListener("player").onExecute(command.toString());
    }
}
