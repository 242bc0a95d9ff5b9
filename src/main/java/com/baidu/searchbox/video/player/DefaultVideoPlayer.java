/*
 * Drives an offline video player held by the VideoPlayImpl singleton, naming it in every call by a
 * numeric player id sent as JSON. Construction registers listeners, creates the player with a
 * fresh id, and then hands it a one-video series built from the play info. play records a
 * statistic, posts TTS and music interruption events and starts playback, and callPlayerEnd ends
 * it. saveRecord turns the selected video's progress into a play-history entry. The static tag is
 * rewritten with each new player's id, so it names the most recently created instance.
 */
package com.baidu.searchbox.video.player;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.video.plugin.videoplayer.model.BdVideo;
import com.baidu.searchbox.video.plugin.videoplayer.model.BdVideoSeries;
import com.baidu.searchbox.video.videoplayer.VideoPlayImpl;
import com.baidu.searchbox.video.videoplayer.VideoPlayerRuntime;
import com.baidu.searchbox.video.videoplayer.invoker.PluginInvokerGenerator;
import com.baidu.searchbox.video.videoplayer.invoker.PluginInvokerParser;
import com.baidu.searchbox.video.videoplayer.model.PluginVideoPlayInfo;
import com.baidu.searchbox.video.videoplayer.model.VideoPlayHistoryItemInfo;
import com.baidu.searchbox.video.videoplayer.model.VideoPlayInfo;
import com.baidu.searchbox.video.videoplayer.parser.PluginVideoParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DefaultVideoPlayer extends AbsVideoPlayer {

    /**
     * Taken from the shared counter in createPlayer and put into each JSON call, so the plugin
     * side knows which player is meant.
     */
    private int mPlayerId;

    /**
     * Static and overwritten for each new player, so logs and interruption events from an older
     * instance carry the newest player's tag.
     */
    public static String sTAG = "DefaultVideoPlayer";

    public static final boolean DEBUG = VideoPlayerRuntime.GLOBAL_DEBUG;
    private static final String PLAYER_VTYPE_EXTRA_KEY = "player_vtype_ext";
    private static final String PLAYER_VTYPE_EXTRA_VALUE = "from_third";
    private boolean mIsFromFileSys = false;

    public DefaultVideoPlayer(Context context, VideoPlayInfo videoPlayInfo) {
        super(context, videoPlayInfo);
        createVideoPlayer(context, videoPlayInfo);
    }
    
    public DefaultVideoPlayer(Context context, VideoPlayInfo videoPlayInfo, boolean isFromFileSys) {
        super(context, videoPlayInfo);
        // Must be set before createVideoPlayer runs, because createPlayer reads it to pick the
        // creation JSON.
        mIsFromFileSys = isFromFileSys;
        createVideoPlayer(context, videoPlayInfo);
    }

    private void callZeusPlay() {
        String jsonParam = PluginVideoParser.getPairJson("player_id", mPlayerId + "");
        VideoPlayImpl videoPlayImpl = VideoPlayImpl.getInstance();
        videoPlayImpl.startPlay(jsonParam);
    }

    private void createVideoPlayer(Context context, VideoPlayInfo videoPlayInfo) {
        VideoPlayerRuntime.getVideoPlayerContext().initListener(context, this);
        // Order matters: createPlayer assigns mPlayerId, which setDataSource then adds to the
        // series JSON; in the reverse order the info would carry a stale id.
        createPlayer(context);
        setDataSource(videoPlayInfo);
    }
    
    public void callPlayerEnd() {
        String jsonParam = PluginVideoParser.getPairJson("player_id", mPlayerId + "");
        VideoPlayImpl videoPlayImpl = VideoPlayImpl.getInstance();
        videoPlayImpl.endPlayer(jsonParam);
    }

    public void createPlayer(Context context) {
        // Takes the counter's current value and then advances it. For example, a counter of 3
        // gives this player id 3 and tag "DefaultVideoPlayer3", and leaves the counter at 4.
        mPlayerId = sPlayerId;
        sTAG = "DefaultVideoPlayer" + mPlayerId;
        sPlayerId++;
        // From the file system, the JSON carries three pairs: player_id, player_type VP_OFFLINE
        // and player_vtype_ext from_third. Otherwise it carries only the first two.
        String jsonParam = mIsFromFileSys ? PluginInvokerParser.get3PairJson("player_id", mPlayerId + "", 
                "player_type", "VP_OFFLINE", PLAYER_VTYPE_EXTRA_KEY, PLAYER_VTYPE_EXTRA_VALUE)
                : PluginInvokerParser.get2PairJson("player_id", mPlayerId + "", "player_type", "VP_OFFLINE");
        VideoPlayImpl.getInstance().createPlayer(context, jsonParam);
    }

    @Override
    public void play() {
        // Without play info nothing happens, not even the statistic or the interruption events.
        if (mVideoPlayInfo == null) {
            return;
        }
        super.play();
        // Interruption events are posted before playback starts, and both use the shared static
        // tag.
        VideoPlayerRuntime.getVideoPlayerContext().postTTSInterruptedEvent(sTAG);
        VideoPlayerRuntime.getVideoPlayerContext().postMusicInterruptedEvent(sTAG);
        callZeusPlay();
    }

    @Override
    public void saveRecord(Object series) {
        // Precondition: mVideoPlayInfo must be a PluginVideoPlayInfo or null, and series must be a
        // non-null BdVideoSeries; otherwise a cast or getSelectedVideo throws.
        PluginVideoPlayInfo info = (PluginVideoPlayInfo) mVideoPlayInfo;
        BdVideoSeries videoSeries = (BdVideoSeries) series;
        BdVideo video = videoSeries.getSelectedVideo();

        if (info == null || video == null) {
            return;
        }

        if (DEBUG) {
            Log.d(sTAG, "currentLength: " + video.getCurrentLength());
            Log.d(sTAG, "totalLength: " + video.getTotalLength());
        }

        String videoLocalUri = info.mVideoLocalUri;
        // With no local URI, a source type of -1 falls back to the selected video's play URL, and
        // any other source type falls back to the page URI.
        if (videoLocalUri == null) {
            if (info.getSourceType() == -1) {
                // use video url
                videoLocalUri = video.getPlayUrl();
            } else {
                // use page url
                videoLocalUri = info.mPageUri;
            }
        }

        VideoPlayHistoryItemInfo videoPlayHistoryItemInfo = new VideoPlayHistoryItemInfo();
        // Joins the series' current and total length strings with a slash, so current C and total
        // T give "C/T".
        String playProgress = videoSeries.getCurrentLengthString() + "/" + videoSeries.getTotalLengthString();
        // The history id is derived from the same URI that is stored as the entry's url.
        videoPlayHistoryItemInfo.setId(VideoPlayHistoryItemInfo.genId(videoLocalUri));
        videoPlayHistoryItemInfo.setPlayProgress(playProgress);
        // The entry's source type is set to 0 whatever the play info's source type is.
        videoPlayHistoryItemInfo.setSourceType(0);
        videoPlayHistoryItemInfo.setEndPlayTime(System.currentTimeMillis());
        videoPlayHistoryItemInfo.setTitle(video.getTitle());
        videoPlayHistoryItemInfo.setUrl(videoLocalUri);
        videoPlayHistoryItemInfo.setVideoCurLength(video.getCurrentLength());
        videoPlayHistoryItemInfo.setVideoTotalLength(video.getTotalLength());
        videoPlayHistoryItemInfo.setVid(info.getVid());
        videoPlayHistoryItemInfo.setVideoType(info.getVideoType());
        videoPlayHistoryItemInfo.setIdx(info.getIdx());
        if (DEBUG) {
            Log.d(sTAG, "BdVideoSeries : " + videoSeries.toString());
            Log.d(sTAG, "save video info  : " + videoPlayHistoryItemInfo.toString());
        }
        // An entry that fails isValidInfo is dropped without being saved.
        if (!videoPlayHistoryItemInfo.isValidInfo()) {
            return;
        }
        VideoPlayerRuntime.getVideoPlayerContext().addPlayHistoryItem(mContext, videoPlayHistoryItemInfo, false);
    }

    public void setDataSource(VideoPlayInfo videoPlayInfo) {
        if (videoPlayInfo == null) {
            return;
        }
        String videoUri = videoPlayInfo.getVideoLocalUri();
        // The local URI serves both as the play URL and as the resource id passed to
        // setVideoProgress.
        String resId = videoPlayInfo.getVideoLocalUri();
        String videoName = videoPlayInfo.getTitle();
        String videoExt = videoPlayInfo.getVideoExt();
        if (DEBUG) {
            Log.d(sTAG, "setDataSource " + videoUri + " " + resId + " " + videoName);
        }

        // An empty local URI sends no video info, so the created player is left without data.
        if (TextUtils.isEmpty(videoUri)) {
            return;
        }
        BdVideoSeries bdVideoSeries = new BdVideoSeries();
        BdVideo video = new BdVideo();
        video.setTitle(videoName);
        video.setPlayUrl(videoUri);
        // Called before the series is serialized, so anything it sets on the video ends up in the
        // JSON.
        VideoPlayerRuntime.getVideoPlayerContext().setVideoProgress(video, resId, mContext);
        bdVideoSeries.setTitle(videoName);
        bdVideoSeries.setExt(videoExt);
        // The series holds exactly this one video.
        List<BdVideo> videoList = new ArrayList<BdVideo>();
        videoList.add(video);
        bdVideoSeries.setVideoList(videoList);
        JSONObject jsonObj = PluginInvokerGenerator.seriesVideos2JsonObj(bdVideoSeries);
        if (jsonObj != null) {
            try {
                
                // player_id ties the info to this player. If a JSONException occurs, it is only
                // printed and no info is sent.
                jsonObj.putOpt("player_id", mPlayerId + "");
                String seriesVideosJson = jsonObj.toString();
                VideoPlayImpl videoPlayImpl = VideoPlayImpl.getInstance();
                videoPlayImpl.setVideoInfo(seriesVideosJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        
    }
}
