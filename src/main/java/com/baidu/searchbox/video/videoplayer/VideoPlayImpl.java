/*
 * Is a lazily created singleton that routes host calls to VPlayer instances kept in VPControl's
 * registry. Most methods take a JSON string, read "player_id" from it, look up that player, and
 * fall back to VPlayer.getInstance() when no player is registered under the id. createPlayer
 * registers a player, and endPlayer ends it and drops both its registry entry and its listener.
 * Empty or malformed JSON is treated as an empty object, so such calls reach the fallback player.
 */
package com.baidu.searchbox.video.videoplayer;

import android.content.Context;
import android.text.TextUtils;
import android.view.Surface;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.searchbox.video.plugin.videoplayer.model.BdVideoSeries;
import com.baidu.searchbox.video.plugin.videoplayer.model.SuffixAdInfo;
import com.baidu.searchbox.video.videoplayer.callback.ISuffixAdListener;
import com.baidu.searchbox.video.videoplayer.callback.InvokeListener;
import com.baidu.searchbox.video.videoplayer.model.VideoMeta;
import com.baidu.searchbox.video.videoplayer.parser.PluginVideoParser;
import com.baidu.searchbox.video.videoplayer.vplayer.AbsVPlayer;
import com.baidu.searchbox.video.videoplayer.vplayer.AdPlayer;
import com.baidu.searchbox.video.videoplayer.vplayer.LandScapeFlowPlayer;
import com.baidu.searchbox.video.videoplayer.vplayer.LandScapePlayer;
import com.baidu.searchbox.video.videoplayer.vplayer.OfflinePlayer;
import com.baidu.searchbox.video.videoplayer.vplayer.PreviewPlayer;
import com.baidu.searchbox.video.videoplayer.vplayer.RNVPlayer;
import com.baidu.searchbox.video.videoplayer.vplayer.SurfacePlayer;
import com.baidu.searchbox.video.videoplayer.vplayer.SwanAppSurfacePlayer;
import com.baidu.searchbox.video.videoplayer.vplayer.VControl;
import com.baidu.searchbox.video.videoplayer.vplayer.VPControl;
import com.baidu.searchbox.video.videoplayer.vplayer.VPlayer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The player's entry for its hosts (BdVideoZeusPlayer, DefaultVideoPlayer): each call names its
 * player by id in a small JSON ({"player_id": ...}) and goes to that VPlayer (VPControl).
 */
public final class VideoPlayImpl {
    private static final String KEY_PLAYER_ID = "player_id";

    /**
     * Holder idiom: the JVM initializes Holder, and with it INSTANCE, on the first getInstance
     * call, which gives thread-safe lazy creation without locking.
     */
    private static final class Holder {
        private static final VideoPlayImpl INSTANCE = new VideoPlayImpl();
    }

    private VideoPlayImpl() {
    }

    public static VideoPlayImpl getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Never returns null: empty or unparsable params become an empty JSONObject, so later
     * optString calls return empty strings instead of throwing.
     */
    private static JSONObject json(String params) {
        if (TextUtils.isEmpty(params)) {
            return new JSONObject();
        }
        try {
            return new JSONObject(params);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    /**
     * A missing player_id reads as "", which is looked up like any other id; when VPControl has
     * nothing for it, VPlayer.getInstance() answers, so a call with an unknown id acts on that
     * player.
     */
    private static VPlayer player(String params) {
        VPlayer player = VPControl.getPlayer(json(params).optString(KEY_PLAYER_ID));
        return player != null ? player : VPlayer.getInstance();
    }

    /** Makes the player of the given "player_type" and registers it under "player_id". */
    public void createPlayer(Context context, String params) {
        JSONObject obj = json(params);
        // When parser yields null, no "player_vtype_ext" is stored and a plain VPlayer of type
        // VP_WEB is built.
        AbsVPlayer.VPType type = AbsVPlayer.VPType.parser(obj.optString("player_type"));
        if (type != null) {
            // setFrom is called on the enum constant, which is one shared object for every player
            // of this type.
            type.setFrom(obj.optString("player_vtype_ext"));
        }
        VPlayer player;
        if (type == null) {
            player = new VPlayer(context, AbsVPlayer.VPType.VP_WEB);
        } else {
            // Types with a dedicated class get it, and any other type becomes a plain VPlayer of
            // that type; the classes built from the context alone are not handed the parsed type
            // here.
            switch (type) {
                case VP_OFFLINE:
                    player = new OfflinePlayer(context, type);
                    break;
                case VP_AD:
                    player = new AdPlayer(context);
                    break;
                case VP_PREVIEW:
                    player = new PreviewPlayer(context);
                    break;
                case VP_SURFACE:
                    player = new SurfacePlayer(context);
                    break;
                case VP_SWAN_APP_SURFACE:
                    player = new SwanAppSurfacePlayer(context);
                    break;
                case VP_LANDSCAPE:
                    player = new LandScapePlayer(context, type);
                    break;
                case VP_LANDSCAPE_FLOW:
                    player = new LandScapeFlowPlayer(context, type);
                    break;
                case VP_RN:
                    player = new RNVPlayer(context);
                    break;
                default:
                    player = new VPlayer(context, type);
                    break;
            }
        }
        // Registers under the id even when it is "", which is also the id that calls without
        // player_id look up.
        VPControl.addPlayer(obj.optString(KEY_PLAYER_ID), player);
    }

    /** Registers the host's listeners, each under the "cate" that it answers. */
    public void initVideoListener(String params, InvokeListener[] listeners) {
        JSONArray array = json(params).optJSONArray("listeners");
        if (array == null || listeners == null) {
            return;
        }
        // Pairs the i-th "cate" entry with the i-th listener and stops at the shorter of the two,
        // so extras on either side are ignored. Null array entries are skipped, and the count
        // rises once per registration. Example: 3 entries and 2 listeners register 2.
        for (int i = 0; i < array.length() && i < listeners.length; i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                VPControl.addListener(item.optString("cate"), listeners[i]);
                VPControl.increaseListenerCount();
            }
        }
    }

    /** Registers the host's listener of one player under its id. */
    public void initZeusListener(String params, InvokeListener[] listeners) {
        // Only the first listener is registered, keyed by the player id, so endPlayer's
        // removeListener for that id takes it away again.
        if (listeners != null && listeners.length > 0) {
            VPControl.addListener(json(params).optString(KEY_PLAYER_ID), listeners[0]);
            VPControl.increaseListenerCount();
        }
    }

    public void initSuffixAdListener(String params, ISuffixAdListener listener) {
        VPlayer player = player(params);
        if (player != null) {
            player.setSuffixAdListener(listener);
        }
    }

    public void initViewHolder(String params, FrameLayout holder) {
        VPlayer player = player(params);
        if (player != null) {
            player.setVideoViewHolder(holder);
        }
    }

    public void replaceViewHolder(String params, FrameLayout holder) {
        VPlayer player = player(params);
        if (player != null) {
            player.replaceViewHolder(holder);
        }
    }

    /** The series goes to the player named by its own player id, else to the active one. */
    public void setVideoInfo(BdVideoSeries series) {
        if (series == null) {
            return;
        }
        // Routing here uses the series' own player id rather than a JSON parameter.
        VPlayer player = VPControl.getPlayer(series.getPlayerId());
        if (player == null) {
            player = VPlayer.getInstance();
        }
        if (player != null) {
            player.setVideoSeries(series);
        }
    }

    /**
     * A series given as JSON ({"player_id", "title", "play_url", "source_url", ...}), or in
     * PluginInvokerGenerator's series form, whose video stands first in "video_list".
     */
    public void setVideoInfo(String params) {
        VPlayer player = player(params);
        if (player != null) {
            JSONObject info = json(params);
            // When "video_list" exists its first object is parsed; otherwise the whole params
            // object is parsed as the series. An empty video_list gives null from optJSONObject(0)
            // and so also falls back to the whole object.
            JSONArray videos = info.optJSONArray("video_list");
            JSONObject video = videos != null ? videos.optJSONObject(0) : null;
            BdVideoSeries series = PluginVideoParser.json2VideoSeries(video != null ? video : info);
            // The series is stamped with the id of the player actually chosen, which is the
            // fallback player's id when the given id was unknown.
            series.setPlayerId(player.getPlayerId());
            player.setVideoSeries(series);
        }
    }

    public void setVideoMeta(VideoMeta videoMeta) {
        // Unlike most calls, this ignores ids and always targets VPlayer.getInstance().
        VPlayer player = VPlayer.getInstance();
        if (player != null) {
            player.updateVideoMeta(videoMeta);
        }
    }

    /** Plays the named player, started as "start_type" says (a click when it doesn't). */
    public void startPlay(String params) {
        VPlayer player = player(params);
        if (player == null) {
            return;
        }
        String startType = json(params).optString("start_type");
        // Matches "start_type" against each enum's toString; with no match setStartType is not
        // called and the player keeps whatever start type it already has.
        for (AbsVPlayer.StartType type : AbsVPlayer.StartType.values()) {
            if (type.toString().equals(startType)) {
                player.setStartType(type);
            }
        }
        player.play();
    }

    public VPlayer prepare(String params) {
        VPlayer player = player(params);
        if (player != null) {
            player.prepare();
        }
        // Returns the player that was prepared, possibly the fallback one, so the caller can keep
        // working with it.
        return player;
    }

    public void pause(String params) {
        VPlayer player = player(params);
        if (player != null) {
            player.pause();
        }
    }

    public void resume(String params) {
        VPlayer player = player(params);
        if (player != null) {
            player.resume();
        }
    }

    public void endPlayer(String params) {
        // The id is read before the lookup so that removal uses the requested id; when that id is
        // unknown, the player ended is VPlayer.getInstance().
        String id = json(params).optString(KEY_PLAYER_ID);
        VPlayer player = player(params);
        if (player != null) {
            player.end();
        }
        // Drops both the player and the listener registered under the same id through
        // initZeusListener, after the player has ended.
        VPControl.removePlayer(id);
        VPControl.removeListener(id);
    }

    public void seekTo(String params, int position) {
        VPlayer player = player(params);
        if (player != null) {
            player.seekTo(position);
        }
    }

    public boolean isPlaying(String params) {
        VPlayer player = player(params);
        return player != null && player.isPlaying();
    }

    public int getDuration(String params) {
        VPlayer player = player(params);
        // A missing player gives 0; otherwise the player's getDurationMesc value is returned
        // unchanged, as getPositionMesc is below.
        return player == null ? 0 : player.getDurationMesc();
    }

    public int getCurrentPosition(String params) {
        VPlayer player = player(params);
        return player == null ? 0 : player.getPositionMesc();
    }

    public int getPlayedTime(String params) {
        VPlayer player = player(params);
        return player == null ? 0 : player.getPlayedTime();
    }

    public int getVideoWidth(String params) {
        VPlayer player = player(params);
        return player == null ? 0 : player.getVideoWidth();
    }

    public int getVideoHeight(String params) {
        VPlayer player = player(params);
        return player == null ? 0 : player.getVideoHeight();
    }

    public boolean goBackOrForeground(String params, boolean foreground) {
        VPlayer player = player(params);
        // false when no player is found; otherwise whatever goBackOrForground returns.
        return player != null && player.goBackOrForground(foreground);
    }

    public boolean isMute(String params) {
        VPlayer player = player(params);
        return player != null && player.isMuteMode();
    }

    public void mute(String params, boolean mute) {
        VPlayer player = player(params);
        if (player != null) {
            player.mute(mute);
        }
    }

    /** The host's volume changed: at 0 the player is muted, above it is not. */
    public void muteUpdate(String params, Double volume) {
        // A null volume counts as silence. Example: 0.0 or -1 mutes, and 0.3 unmutes.
        mute(params, volume == null || volume <= 0);
    }

    public void setParameter(String params, String key, int value) {
        VPlayer player = player(params);
        if (player != null) {
            player.setParameter(key, value);
        }
    }

    public void setVideoScalingMode(String params, int mode) {
        VPlayer player = player(params);
        if (player != null) {
            player.setVideoScalingMode(mode);
        }
    }

    public void setVideoRotation(String params, int degree) {
        VPlayer player = player(params);
        if (player != null) {
            player.setVideoRotation(degree);
        }
    }

    public void setSurface(String params, Surface surface) {
        VPlayer player = player(params);
        if (player != null) {
            player.setSurface(surface);
        }
    }

    public void updateFreeProxy(String params, Object proxy) {
        VPlayer player = player(params);
        if (player != null) {
            player.updateFreeProxy(proxy);
        }
    }

    /** {"player_id", "action", "params"}: an action of the player (VPlayer.doAction). */
    public void switchMode(String params) {
        VPlayer player = player(params);
        if (player != null) {
            JSONObject obj = json(params);
            // Missing "action" or "params" keys pass empty strings to doAction.
            player.doAction(obj.optString("action"), obj.optString("params"));
        }
    }

    public void setSuffixAdInfo(String params) {
        VPlayer player = player(params);
        // Needs a series already set on the player, or the info is dropped; the whole params
        // string, player_id included, goes to SuffixAdInfo.
        if (player != null && player.getVideoSeries() != null) {
            player.getVideoSeries().setSuffixAdInfo(new SuffixAdInfo(params));
        }
    }

    public void setLongVideo(String params) {
        VPlayer player = player(params);
        if (player != null && player.getVideoSeries() != null) {
            // As with suffix ads, this does nothing before the player has a series, and the raw
            // params string is passed on.
            player.getVideoSeries().setLongVideo(params);
        }
    }

    public void setSupportOrientation(boolean support) {
        VPlayer player = VPlayer.getInstance();
        if (player != null) {
            player.setSupportOrientation(support);
        }
    }

    public void showControlPanel(String params, boolean show) {
        // Ignores params and acts on the half-screen control panel of VControl's root view;
        // INVISIBLE keeps the panel's space in the layout while hidden.
        View panel = VControl.getRootView().getHalfViewImpl().getControlPannelView();
        if (panel != null) {
            panel.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public void showFullScreenBtn(String params, boolean show) {
        VPlayer player = player(params);
        if (player != null) {
            player.showFullScreenBtn(show);
        }
    }

    public void showProgressBar(String params, boolean show) {
        VPlayer player = player(params);
        if (player != null) {
            player.showProgressBar(show);
        }
    }

    public void showThumbProgressBar(String params, boolean show) {
        VPlayer player = player(params);
        if (player != null) {
            player.showThumbProgressBar(show);
        }
    }

    public void setProgressGesture(String params, boolean enabled) {
        VPlayer player = player(params);
        if (player != null) {
            player.setProgressGesture(enabled);
        }
    }

    public void setPageGesture(String params, boolean enabled) {
        VPlayer player = player(params);
        if (player != null) {
            player.setPageGesture(enabled);
        }
    }

    /** The ad area of the view that shows in the given mode. */
    public FrameLayout getADLayout(AbsVPlayer.PlayMode mode) {
        // Any mode other than FULL_MODE, null included, gets the half-screen view's ad area.
        if (mode == AbsVPlayer.PlayMode.FULL_MODE) {
            return VControl.getRootView().getFullViewImpl().getADLayout();
        }
        return VControl.getRootView().getHalfViewImpl().getADLayout();
    }

    public String getServerIpInfo() {
        VPlayer player = VPlayer.getInstance();
        // Returns an empty string rather than null when there is no player.
        return player == null ? "" : player.getServerIpInfo();
    }
}
