/*
 * Wraps a player held by the VideoPlayImpl singleton and identifies it by a numeric id. The
 * constructor takes the next id, asks the singleton to create a player of type VP_WEB, then
 * registers an invoker listener and three callback listeners. Nearly every public method builds a
 * small JSON string carrying that id and forwards the call to VideoPlayImpl. The static sInstance
 * marks one current player. Many playback calls made from any other instance return early with a
 * default, and play() from another instance ends the current one instead of starting.
 * setDataSource feeds a parsed series into the singleton, and end() releases the player and
 * detaches its listeners.
 */
package com.baidu.searchbox.video.videoplayer;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.Surface;
import android.widget.FrameLayout;

import com.baidu.android.app.event.EventBusWrapper;
import com.baidu.searchbox.video.player.AbsVideoPlayer;
import com.baidu.searchbox.video.plugin.videoplayer.model.BdVideo;
import com.baidu.searchbox.video.plugin.videoplayer.model.BdVideoSeries;
import com.baidu.searchbox.video.videoplayer.callback.BdVideoZeusListener;
import com.baidu.searchbox.video.videoplayer.callback.IPlayerCallback;
import com.baidu.searchbox.video.videoplayer.callback.ISuffixAdListener;
import com.baidu.searchbox.video.videoplayer.callback.InvokeListener;
import com.baidu.searchbox.video.videoplayer.callback.VideoLibsListener;
import com.baidu.searchbox.video.videoplayer.callback.VideoPlayerListener;
import com.baidu.searchbox.video.videoplayer.callback.VideoPlayerStatisticListener;
import com.baidu.searchbox.video.videoplayer.invoker.BdVideoNewParser;
import com.baidu.searchbox.video.videoplayer.invoker.PluginInvokerParser;
import com.baidu.searchbox.video.videoplayer.model.VideoMeta;
import com.baidu.searchbox.video.videoplayer.model.VideoPlayHistoryItemInfo;
import com.baidu.searchbox.video.videoplayer.model.VideoPlayInfo;
import com.baidu.searchbox.video.videoplayer.parser.PluginVideoParser;
import com.baidu.searchbox.video.videoplayer.utils.VideoPerfUtil;
import com.baidu.searchbox.video.videoplayer.vplayer.AbsVPlayer;
import com.baidu.searchbox.video.videoplayer.vplayer.VControl;
import com.baidu.searchbox.video.videoplayer.vplayer.VPlayer;
import com.baidu.webkit.sdk.VideoPlayer;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BdVideoZeusPlayer extends AbsVideoPlayer {

    private static final boolean DEBUG = VideoPlayerRuntime.GLOBAL_DEBUG;

    /**
     * Static, so it is shared by all instances: each constructor rewrites it, and log lines from
     * every player carry the id of the most recently built one.
     */
    private static String sTAG = "BdVideoZeusPlayer";

    /**
     * The current player. createPlayer and play() set it to this, and end() clears it only when it
     * still points to this. Guarded methods compare against it to decide whether to act.
     */
    public static BdVideoZeusPlayer sInstance;

    /**
     * Copied from the shared sPlayerId counter in createPlayer, so ids rise by one per constructed
     * player. It is the value sent as "player_id" in every request to VideoPlayImpl.
     */
    public int mPlayerId = 0;

    /**
     * Source type read from key 103 in setDataSource. It stays 0 when that key is missing or not a
     * number, and getVideoFrom maps only 3 to "Feed".
     */
    private int mType = 0;

    /**
     * Set to null by end(), after which setProxyListener becomes a no-op for this instance.
     */
    private BdVideoZeusListener mInvokerListener;

    public VideoPlayerListener mPlayerListener;

    /**
     * Sent as "start_type" with each play() request. It defaults to START_CLICK until setStartType
     * changes it.
     */
    private AbsVPlayer.StartType mStartType = AbsVPlayer.StartType.START_CLICK;

    public BdVideoZeusPlayer(Context context, VideoPlayInfo playInfo) {
        super(context, playInfo);

        // Closes the perf slot opened by the caller and opens the routine-check slot, so the
        // constructor's remaining work is timed under it.
        VideoPerfUtil.endSlot("P1_callPlayer");
        VideoPerfUtil.startSlot("P21_routineCheck", null);
        mInvokerListener = new BdVideoZeusListener(context);
        mPlayerListener = new VideoPlayerListener(context);

        // Must run before the two lines below, because createPlayer assigns mPlayerId and the
        // invoker listener and the registrations read that id.
        createPlayer(context);

        mInvokerListener.setPlayerId(mPlayerId + "");
        initListener(mInvokerListener);
        registerPlayerListener(mContext);
        sTAG = "BdVideoZeusPlayer" + "@" + mPlayerId;
    }


    /**
     * Reads and then increments sPlayerId, so two players built one after the other get ids n and
     * n+1. It also makes this the current instance before the player exists on the singleton.
     * getPlayerType() is called here from the constructor, so an override in a subclass would run
     * before that subclass's fields are set.
     */
    private void createPlayer(Context context) {
        mPlayerId = sPlayerId;
        sTAG = "BdVideoZeusPlayer" + mPlayerId;
        sPlayerId++;
        sInstance = this;

        String choiceString = PluginInvokerParser.get2PairJson("player_id", mPlayerId + "",
                "player_type", getPlayerType());

        VideoPlayImpl.getInstance().createPlayer(context, choiceString);
    }


    /**
     * Picks the URL with the smallest "rank". SparseArray keeps its keys sorted ascending, so
     * valueAt(0) is the lowest key. For [{rank:2,url:a},{rank:1,url:b}] the result is b. Entries
     * with equal rank overwrite each other, so the later one wins. A missing rank counts as 0. A
     * null array, an empty array or a non-object element all yield "".
     */
    private static String getVideoUrlFromClarity(JSONArray clarityUrl) {
        if (clarityUrl == null) {
            return "";
        }
        String tmpUrl = "";
        try {
            SparseArray<String> clarityArry = new SparseArray<>();
            for (int l = 0; l < clarityUrl.length(); l++) {
                JSONObject clarityObj = clarityUrl.getJSONObject(l);
                int clarity = clarityObj.optInt("rank");
                tmpUrl = clarityObj.optString("url");
                clarityArry.put(clarity, tmpUrl);
            }

            // the url with the lowest rank
            if (clarityArry.size() > 0) {
                return clarityArry.valueAt(0);
            } else {
                return "";
            }

        } catch (JSONException e) {
            if (DEBUG) {
                e.printStackTrace();
            }
        }

        return "";
    }

    private void muteUpdate(Object object) {
        String tmpPlayerId = PluginVideoParser.getPairJson("player_id", mPlayerId + "");
        // Only a Double is forwarded, and any other payload for event 5 is dropped silently.
        if (object instanceof Double) {
            VideoPlayImpl.getInstance().muteUpdate(tmpPlayerId, (Double) object);
        }
    }

    /**
     * The listener array and the JSON "listeners" array are built in the same order, so index i of
     * one matches entry i of the other: player, libs, statics. Reordering one without the other
     * would pair a callback with the wrong category. Any failure is printed and swallowed, which
     * leaves the player without these callbacks.
     */
    private void registerPlayerListener(Context context) {
        try {
            InvokeListener[] listeners = new InvokeListener[3];
            JSONArray listenersArray = new JSONArray();
            JSONObject listenerObj = null;

            // Gives the player listener a back reference so its callbacks can act on this
            // instance.
            mPlayerListener.setVideoPlayer(this);
            listeners[0] = mPlayerListener;
            listenerObj = new JSONObject();
            listenerObj.putOpt("cate", "player");
            listenersArray.put(listenerObj);


            listeners[1] = new VideoLibsListener(context);
            listenerObj = new JSONObject();
            listenerObj.putOpt("cate", "libs");
            listenersArray.put(listenerObj);


            VideoPlayerStatisticListener videoPlayerStatisticListener = new VideoPlayerStatisticListener(context);
            videoPlayerStatisticListener.setVideoPlayer(this);
            listeners[2] = videoPlayerStatisticListener;
            listenerObj = new JSONObject();
            listenerObj.putOpt("cate", "statics");
            listenersArray.put(listenerObj);


            JSONObject registerObj = new JSONObject();
            registerObj.putOpt("listeners", listenersArray);

            VideoPlayImpl.getInstance().initVideoListener(registerObj.toString(), listeners);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * show or hide control
     */
    public void showControlPanel(boolean isShow) {
        String choiceString = PluginVideoParser.getPairJson("player_id", mPlayerId + "");
        VideoPlayImpl.getInstance().showControlPanel(choiceString, isShow);
    }


    /**
     * show or hide full screen button
     */
    public void showFullScreenBtn(boolean isShow) {
        String choiceString = PluginVideoParser.getPairJson("player_id", mPlayerId + "");
        VideoPlayImpl.getInstance().showFullScreenBtn(choiceString, isShow);
    }

    public void setProgressGesture(boolean visible) {
        String choiceString = PluginVideoParser.getPairJson("player_id", mPlayerId + "");
        VideoPlayImpl.getInstance().setProgressGesture(choiceString, visible);
    }

    public void setPageGesture(boolean visible) {
        String choiceString = PluginVideoParser.getPairJson("player_id", mPlayerId + "");
        VideoPlayImpl.getInstance().setPageGesture(choiceString, visible);
    }

    public void showProgressBar(boolean visible) {
        String choiceString = PluginVideoParser.getPairJson("player_id", mPlayerId + "");
        VideoPlayImpl.getInstance().showProgressBar(choiceString, visible);
    }

    public void showThumbProgressBar(boolean visible) {
        String choiceString = PluginVideoParser.getPairJson("player_id", mPlayerId + "");
        VideoPlayImpl.getInstance().showThumbProgressBar(choiceString, visible);
    }

    /**
     * set data source
     *
     * @param params
     */
    public void setDataSource(final HashMap<Integer, String> params) {
        if (null != sInstance && sInstance != this) {
            return;
        }

        BdVideoSeries videoSeries = BdVideoNewParser.parseToVideoSeries(params);

        try {
            // Integer.valueOf throws NumberFormatException for both null and non-numeric text, so
            // a missing key 103 keeps the previous mType.
            mType = Integer.valueOf(params.get(103));
        } catch (NumberFormatException e) {
            if (DEBUG) {
                Log.e(sTAG, "Type error for " + mType);
            }
        }

        String videoUrl = params.get(0);
        String seekTime = params.get(5);
        String clarityUrl = params.get(108);

        //获取videoUrl
        if (TextUtils.isEmpty(videoUrl) && !TextUtils.isEmpty(clarityUrl)) {
            try {
                JSONObject jsonObj = new JSONObject(clarityUrl);
                JSONArray clarityUrlJson = jsonObj.getJSONArray("clarityUrl");
                videoUrl = getVideoUrlFromClarity(clarityUrlJson);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        // Neither a direct URL nor a clarity fallback produced a URL, so there is nothing to play.
        if (TextUtils.isEmpty(videoUrl)) {

            return;
        }

        videoSeries.setPlayerId(mPlayerId + "");
        if (videoSeries.getSelectedVideo() != null) {
            videoSeries.getSelectedVideo().setPlayUrl(videoUrl);
        }

        // This has to come after mType is updated above, because getVideoFrom() reads it. A series
        // of type 3 is recorded as "Feed" and anything else as "H5".
        this.mVideoPlayInfo = new VideoPlayInfo(seekTime, videoUrl, videoSeries.getTitle(),
                getVideoFrom());

        if (DEBUG) {
            Log.d(sTAG, "setDataSource seektime =" + seekTime + ",url=" + videoUrl);
        }
        VideoPlayerRuntime.getVideoPlayerContext().setVideoProgress(videoSeries.getSelectedVideo(), seekTime,mContext);
        VideoPlayImpl.getInstance().setVideoInfo(videoSeries);
    }

    /**
     * goBackOrForground
     *
     * @param isGoBack
     */
    public boolean goBackOrForground(boolean isGoBack) {
        String logStr = "goBackOrForground";
        if (DEBUG) {
            Log.d(sTAG, logStr + " " + isGoBack);
        }

        if (null != sInstance && sInstance != this) {
            return false;
        }

        // The boolean is sent twice, once as a string under "forground" in the JSON and once as a
        // plain argument.
        String tmpPlayerId = PluginVideoParser.get2PairJson("player_id", mPlayerId + "",
                "forground", Boolean.toString(isGoBack));
        return VideoPlayImpl.getInstance().goBackOrForeground(tmpPlayerId, isGoBack);
    }

    /**
     * isMute用于判断之前是否设置过静音
     */
    public boolean isMute() {
        String tmpPlayerId = PluginVideoParser.getPairJson("player_id", mPlayerId + "");
        return VideoPlayImpl.getInstance().isMute(tmpPlayerId);
    }

    /**
     * 静音控制
     */
    public void mute(boolean isMute) {
        String tmpPlayerId = PluginVideoParser.getPairJson("player_id", mPlayerId + "");
        VideoPlayImpl.getInstance().mute(tmpPlayerId, isMute);
    }

    /**
     * event notification
     * Video player and supports a way to communicate .
     * The parameter types and the number of restrictions. specific rules by some player kernel library implementation of the agreement
     *
     * @param what
     * @param object
     */
    public void notify(int what, Object object) {
        if (DEBUG) {
            Log.d(sTAG, "notify() what: " + what);
        }

        switch (what) {
            case 5 :
                muteUpdate(object);
                break;
            case 4 :
                updateFreeProxy(object);
                break;
            case 3:// prepare surface
                String tmpPlayerId = PluginVideoParser.getPairJson("player_id", mPlayerId + "");
                VideoPlayImpl.getInstance().setSurface(tmpPlayerId, (Surface) object);
                break;
            case 1:
            case 2:
                switchMode(what);
                break;
        }
    }

    /**
     * Unlike the other requests, player_id goes in as an int here, and "params" is a nested JSON
     * object serialized to a string rather than a JSON object. For what == 1 the payload looks
     * like
     * {"player_id":n,"action":"player_mode_switch","params":"{\"player_mode\":\"FULL_MODE\"}"}.
     */
    private void switchMode(int what) {
        JSONObject object = new JSONObject();
        JSONObject param = new JSONObject();
        try {
            object.put("player_id", mPlayerId);
            object.put("action", "player_mode_switch");
            if (what == 1) {
                param.put("player_mode", "FULL_MODE");
            } else if (what == 2) {
                param.put("player_mode", "HALF_MODE");
            }
            object.put("params", param.toString());
        } catch (JSONException e) {
            if (DEBUG) {
                e.printStackTrace();
            }
        }
        VideoPlayImpl.getInstance().switchMode(object.toString());
    }

    private void updateFreeProxy(Object object) {
        String tmpPlayerId = PluginVideoParser.getPairJson("player_id", mPlayerId + "");
        VideoPlayImpl.getInstance().updateFreeProxy(tmpPlayerId, object);
    }


    /**
     * set suffix ad info
     *
     * @param params
     */
    public void setSuffixAdInfo(String params) {
        VideoPlayImpl.getInstance().setSuffixAdInfo(params);
    }

    public void setLongVideo(String params) {
        // Empty or null params are ignored, so the singleton's long-video setting is left
        // unchanged.
        if (!TextUtils.isEmpty(params)) {
            VideoPlayImpl.getInstance().setLongVideo(params);
        }
    }

    public void setSupportOrientation(boolean support) {
        VideoPlayImpl.getInstance().setSupportOrientation(support);
    }

    public void setSuffixAdListener(ISuffixAdListener listener) {
        String tmpPlayerId = PluginVideoParser.getPairJson("player_id", mPlayerId + "");
        VideoPlayImpl.getInstance().initSuffixAdListener(tmpPlayerId, listener);
    }

    /**
     * start to play
     */
    @Override
    public void play() {
        super.play();
        if (DEBUG) {
            Log.d(sTAG, "play  ");
        }
        if (null != sInstance && sInstance != this) {
            sInstance.end();
            return;
        }
        sInstance = this;

        JSONObject object = new JSONObject();
        try {
            object.putOpt("player_id", mPlayerId + "");
            object.putOpt("start_type", mStartType.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VideoPlayImpl.getInstance().startPlay(object.toString());
    }

    /**
     * get the duration of the video
     *
     * @return
     */
    public int getDuration() {
        if (DEBUG) {
            Log.d(sTAG, "getDuration sInstance = " + sInstance + "; this = " + this);
        }
        if (null != sInstance && sInstance != this) {
            return 0;
        }

        String tmpPlayerId = PluginVideoParser.getPairJson("player_id", mPlayerId + "");
        return VideoPlayImpl.getInstance().getDuration(tmpPlayerId);
    }

    /**
     * get the position of the video that played
     *
     * @return
     */
    public int getPlayedTime() {

        if (DEBUG) {
            Log.d(sTAG, "getPlayedTime sInstance = " + sInstance + "; this = " + this);
        }
        if (null != sInstance && sInstance != this) {
            return 0;
        }

        String tmpPlayerId = PluginVideoParser.getPairJson("player_id", mPlayerId + "");
        return VideoPlayImpl.getInstance().getPlayedTime(tmpPlayerId);
    }

    /**
     * pause to play
     */
    public void pause() {
        if (DEBUG) {
            Log.d(sTAG, "pause sInstance = " + sInstance + "; this = " + this);
        }
        if (null != sInstance && sInstance != this) {
            return;
        }

        String tmpPlayerId = PluginVideoParser.getPairJson("player_id", mPlayerId + "");
        VideoPlayImpl.getInstance().pause(tmpPlayerId);
    }

    /**
     * resume to play when pause
     */
    public void resume() {
        // Unlike pause(), there is no sInstance check here, so any instance can resume by its own
        // id.
        String tmpPlayerId = PluginVideoParser.getPairJson("player_id", mPlayerId + "");
        VideoPlayImpl.getInstance().resume(tmpPlayerId);
    }

    /**
     * get whether is playing
     *
     * @return
     */
    public boolean isPlaying() {
        if (DEBUG) {
            Log.d(sTAG, "isPlaying sInstance = " + sInstance + "; this = " + this);
        }
        if (null != sInstance && sInstance != this) {
            return false;
        }

        String tmpPlayerId = PluginVideoParser.getPairJson("player_id", mPlayerId + "");
        return VideoPlayImpl.getInstance().isPlaying(tmpPlayerId);
    }

    /**
     * destroy player
     */
    public void end() {
        if (DEBUG) {
            Log.d(sTAG, "end");
        }
        if (sInstance == this) {
            sInstance = null;
        }

        String tmpPlayerId = PluginVideoParser.getPairJson("player_id", mPlayerId + "");
        VideoPlayImpl.getInstance().endPlayer(tmpPlayerId);

        if (mInvokerListener != null) {
            mInvokerListener.setZeusProxy(null);
            mInvokerListener = null;
        }
        EventBusWrapper.unregister(this);
    }

    /*
    * 获取播放内核名称
    *
    */
    public String getPlayerType() {
        return "VP_WEB";
    }

    /**
     * Expects a BdVideoSeries and returns at once on null. The stored progress is the string
     * "current/total" built from the series. A current length of exactly "0" deletes any history
     * entry for this URL instead of saving one. Items that fail isValidInfo() are neither saved
     * nor deleted.
     */
    @Override
    public void saveRecord(Object object) {
        if (object == null)
            return;

        BdVideoSeries bdVideoSeries = (BdVideoSeries) object;

        VideoPlayHistoryItemInfo itemInfo = new VideoPlayHistoryItemInfo();
        BdVideo bdVideo = bdVideoSeries.getSelectedVideo();
        String videoUrl = bdVideo.getSourceUrl();
        String seekTime = bdVideoSeries.getCurrentLengthString() + "/" + bdVideoSeries.getTotalLengthString();

        // The id is derived from the source URL, so the delete below and the add at the end target
        // the same entry for one video.
        itemInfo.setId(VideoPlayHistoryItemInfo.genId(videoUrl));
        itemInfo.setPlayProgress(seekTime);
        itemInfo.setSourceType(bdVideo.getType());
        itemInfo.setEndPlayTime(System.currentTimeMillis());
        itemInfo.setTitle(bdVideo.getTitle());
        itemInfo.setUrl(videoUrl);
        itemInfo.setVideoCurLength(bdVideo.getCurrentLength());
        itemInfo.setVideoTotalLength(bdVideo.getTotalLength());

        if (DEBUG) {
            Log.d(sTAG, "BdVideoSeries : " + bdVideoSeries.toString());
            Log.d(sTAG, "save video info  : " + itemInfo.toString());
        }
        if (TextUtils.equals(bdVideo.getCurrentLength(), "0")) {
            VideoPlayerRuntime.getVideoPlayerContext().delPlayHistoryItem(mContext, VideoPlayHistoryItemInfo.genId(videoUrl));
            return;
        }

        if (!itemInfo.isValidInfo()) {
            return;
        }

        VideoPlayerRuntime.getVideoPlayerContext().addPlayHistoryItem(mContext, itemInfo, false);

    }

    /**
     * prepare to play
     */
    public VPlayer prepareAsync() {
        String tmpPlayerId = PluginVideoParser.getPairJson("player_id", mPlayerId + "");
        return VideoPlayImpl.getInstance().prepare(tmpPlayerId);
    }

    /**
     * set video view
     *
     * @param controlFrameLayout
     */
    public void setVideoViewHolder(FrameLayout controlFrameLayout) {
        if (DEBUG) {
            Log.d(sTAG, "setVideoViewHolder sInstance = " + sInstance + "; this = " + this);
        }
        // Non-current instances can't attach a view, which keeps the view holder on the player
        // that sInstance points to.
        if (null != sInstance && sInstance != this) {
            return;
        }

        String tmpPlayerId = PluginVideoParser.getPairJson("player_id", mPlayerId + "");
        VideoPlayImpl.getInstance().initViewHolder(tmpPlayerId, controlFrameLayout);
    }

    /**
     * replace the video view
     *
     * @param controlFrameLayout
     */
    public void replaceViewHolder(FrameLayout controlFrameLayout) {
        if (DEBUG) {
            Log.d(sTAG, "replaceViewHolder sInstance = " + sInstance + "; this = " + this);
        }
        if (null != sInstance && sInstance != this) {
            return;
        }

        String tmpPlayerId = PluginVideoParser.getPairJson("player_id", mPlayerId + "");
        VideoPlayImpl.getInstance().replaceViewHolder(tmpPlayerId, controlFrameLayout);
    }


    public void setVideoScalingMode(int mode) {
        String tmpPlayerId = PluginVideoParser.getPairJson("player_id", mPlayerId + "");
        VideoPlayImpl.getInstance().setVideoScalingMode(tmpPlayerId, mode);
    }


    public void setVideoRotation(int degree) {
        String tmpPlayerId = PluginVideoParser.getPairJson("player_id", mPlayerId + "");
        VideoPlayImpl.getInstance().setVideoRotation(tmpPlayerId, degree);
    }

    public boolean isHalfMode() {
        // Reads a global control rather than anything keyed by mPlayerId, so every instance gets
        // the same answer.
        return VControl.getControl().isHalfScreen();
    }

    public void setStartType(AbsVPlayer.StartType start) {
        mStartType = start;
    }

    public AbsVPlayer.StartType getStartType() {
        return mStartType;
    }

    public int getVideoWidth() {
        String tmpPlayerId = PluginVideoParser.getPairJson("player_id", mPlayerId + "");
        if (DEBUG) {
            Log.d(sTAG, "getVideoWidth");
        }
        return VideoPlayImpl.getInstance().getVideoWidth(tmpPlayerId);
    }

    public int getVideoHeight() {
        String tmpPlayerId = PluginVideoParser.getPairJson("player_id", mPlayerId + "");
        if (DEBUG) {
            Log.d(sTAG, "getVideoHeight");
        }
        return VideoPlayImpl.getInstance().getVideoHeight(tmpPlayerId);
    }

    public void seekTo(int position) {
        if (null != sInstance && sInstance != this) {
            return;
        }
        // The position is sent twice, once as the string "current_pos" in the JSON and once as the
        // int argument.
        String choiceStr = PluginVideoParser.get2PairJson("player_id", mPlayerId + "",
                "current_pos", "" + position);
        VideoPlayImpl.getInstance().seekTo(choiceStr, position);
    }

    public int getCurrentPosition() {
        if (null != sInstance && sInstance != this) {
            return 0;
        }
        String tmpPlayerId = PluginVideoParser.getPairJson("player_id", mPlayerId + "");
        return VideoPlayImpl.getInstance().getCurrentPosition(tmpPlayerId);
    }

    public void setVideoMeta(VideoMeta videoMeta) {
        VideoPlayImpl.getInstance().setVideoMeta(videoMeta);
    }

    public void setParameter(String key, int value) {
        String tmpPlayerId = PluginVideoParser.getPairJson("player_id", mPlayerId + "");
        VideoPlayImpl.getInstance().setParameter(tmpPlayerId, key, value);
    }

    public FrameLayout getADLayout(AbsVPlayer.PlayMode mode) {
        return VideoPlayImpl.getInstance().getADLayout(mode);
    }

    /**
     * set PlayerListener callback
     *
     * @param callback
     */
    public void setPlayerCallback(IPlayerCallback callback) {
        // Stored on the player listener, which registerPlayerListener handed to the singleton, so
        // the callback receives that listener's events.
        if (mPlayerListener != null) {
            mPlayerListener.setPlayerCallback(callback);
        }
    }

    /**
     * set the webkit of the video player Listener
     *
     * @param listener
     */
    public void setProxyListener(VideoPlayer.VideoPlayerListener listener) {
        // A null listener is ignored, so this can't clear the proxy; end() is what detaches it.
        if (mInvokerListener != null && listener != null) {
            mInvokerListener.setZeusProxy(listener);
        }
    }

    public String getVideoFrom() {
        // type 3 comes from the feed, everything else from H5
        if (mType == 3) {
            return "Feed";
        }
        return "H5";
    }

    public int getVideoFromType() {
        return mType;
    }


    public IPlayerCallback getPlayerCallback() {
        if (mPlayerListener != null) {
            return mPlayerListener.getPlayerCallback();
        }
        return null;
    }

    public int getPlayerId() {
        return mPlayerId;
    }


    public String getServerIpInfo() {

        return VideoPlayImpl.getInstance().getServerIpInfo();
    }

    /**
     * 初始化壳ipc回调监听
     *
     * @param listener
     */
    public void initListener(InvokeListener listener) {
        JSONObject invokeObj = new JSONObject();
        try {
            invokeObj.put("player_id", mPlayerId + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        InvokeListener[] listeners = new InvokeListener[1];
        listeners[0] = listener;

        VideoPlayImpl.getInstance().initZeusListener(invokeObj.toString(), listeners);
    }
}
