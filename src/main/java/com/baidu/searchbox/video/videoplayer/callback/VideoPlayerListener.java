/*
 * Receives JSON messages from the player plugin through onExecute and dispatches on their "method"
 * field. Some methods are queries, answered with a JSON string such as {"param": ...} (user agent,
 * referer, cookie header, download path, settings). Others are events, forwarded to the
 * IPlayerCallback given to setPlayerCallback. A few events are also handled here: errors are
 * written to statistics and to an extended error log, download requests are checked against the
 * download database on a worker thread before the UI thread starts the download or shows a toast,
 * and exit saves the playback record through the IVideoPlayer given to setVideoPlayer. Text from
 * onErrorInfo is kept and attached to later error logs, so it must arrive before onError to be
 * included. The two user-agent strings are static caches shared by all instances and are filled on
 * the first getUserAgent call.
 */
package com.baidu.searchbox.video.videoplayer.callback;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.baidu.android.ext.widget.toast.UniversalToast;
import com.baidu.android.util.concurrent.task.Task;
import com.baidu.android.util.concurrent.task.TaskManager;
import com.baidu.android.util.concurrent.task.TaskOperation;
import com.baidu.browser.BrowserType;
import com.baidu.browser.sailor.BdSailor;
import com.baidu.pyramid.runtime.service.ServiceManager;
import com.baidu.searchbox.account.BoxAccountManager;
import com.baidu.searchbox.appframework.BdBoxActivityManager;
import com.baidu.searchbox.util.BaiduIdentityManager;
import com.baidu.searchbox.video.player.AbsVideoPlayer;
import com.baidu.searchbox.video.player.IVideoPlayer;
import com.baidu.searchbox.video.plugin.videoplayer.model.BdVideo;
import com.baidu.searchbox.video.plugin.videoplayer.model.BdVideoSeries;
import com.baidu.searchbox.video.plugin.videoplayer.model.ClarityUrlList;
import com.baidu.searchbox.video.videoplayer.VideoPlayerRuntime;
import com.baidu.searchbox.video.videoplayer.constants.PluginVideoConstants;
import com.baidu.searchbox.video.videoplayer.invoker.PluginInvokerParser;
import com.baidu.searchbox.video.videoplayer.model.ShareMeta;
import com.baidu.searchbox.video.videoplayer.model.VideoPlayInfo;
import com.baidu.searchbox.video.videoplayer.parser.PluginVideoParser;
import com.baidu.searchbox.video.videoplayer.utils.BdVideoDownloadUtils;
import com.baidu.searchbox.video.videoplayer.utils.BdVideoUBC;
import com.baidu.searchbox.video.videoplayer.vplayer.VControl;
import com.baidu.searchbox.videoplayer.old.R;
import com.baidu.ubc.Flow;
import com.baidu.webkit.sdk.MimeTypeMap;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 播放器插件的回调监听，处理插件通过onExecute发来的消息，并转发给IPlayerCallback
 */
public class VideoPlayerListener implements InvokeListener {

    /**
     * Mirrors the runtime's global flag. It decides whether onDownloadVideo prints its JSON
     * failure, and whether the onError and onInfo branches of onExecute rethrow to the outer
     * handler.
     */
    public static final boolean DEBUG = VideoPlayerRuntime.GLOBAL_DEBUG;

    /**
     * Keys under which onError writes the error code, the sub-code and the last error text into
     * the extended log object.
     */
    private static final String ERROR_NO = "errorNo";

    private static final String SUB_ERROR = "sub_errorNo";

    private static final String ERROR_INFO = "errorInfo";

    /**
     * Key of the ContentValues entry passed to onDownloadStart; its value is mExt, which is either
     * empty or a small JSON object naming the clarity.
     */
    public static final String COLUMN_EXTRA_INFO = "extra_info";

    /**
     * Keys read by onActionHandle from a message shaped like
     * {"onAction":"searchbox_on_error","params":"{\"what\":1,\"extra\":2}"}. The value under
     * "params" is itself a JSON string and is parsed a second time.
     */
    private static final String PLUGIN_METHOD_ACTION = "onAction";
    private static final String PLAYER_ON_ACTION_PARAMS = "params";
    private static final String PLAYER_ON_ERROR_ACTION = "searchbox_on_error";
    private static final String PLAYER_ON_ERROR_WHAT = "what";
    private static final String PLAYER_ON_ERROR_EXTRA = "extra";

    private static final long VIDEO_MIN_LENGTH = 120L;

    /**
     * Set only through setVideoPlayer, which ignores null. onError uses it only when it is an
     * AbsVideoPlayer, and onExitPlayer skips saving while it is unset.
     */
    private IVideoPlayer mVideoPlayer;

    public static final String TAG = "VideoPlayerListener";

    /**
     * The one-argument constructor stores an application context and the two-argument one stores
     * the context as given. The "settings" reply reports a real activity class name only in the
     * second case, and only when that context is an Activity.
     */
    private Context mContext = null;

    /**
     * Static caches filled lazily by getUserAgent. Until that first call they are null, and so are
     * the results of the two static getters.
     */
    private static String sAndroidDefaultUA;
    private static String sWiseDefaultUA;

    /**
     * May be null; every forwarding branch in onExecute checks it first, so events arriving before
     * setPlayerCallback are dropped.
     */
    private IPlayerCallback mPlayerCallback;

    // 爱奇艺域名，命中时使用wise UA
    private static final String IQIYI_IDENTIFY = ".iqiyi.com";

    // 下载相关变量
    private String mDownloadUrl = "";
    /**
     * Together with mDownloadUrl, these hold what onDownloadVideo computes for the tasks it
     * queues. The tasks read these fields, not local copies, so they see whatever the most recent
     * call stored.
     */
    private String mMimeType = "";
    private String mContentDiscription = "";
    private String mReferUrl;
    /**
     * Last text passed to onErrorInfo, added as errorInfo to every later error log; it stays null
     * until the first such message.
     */
    private String mErrorInfo;
    private String mExt = "";

    private Flow mPlayDurationFlow;

    private boolean mBugDeal = false;

    /**
     * constructor for build and class a listener;
     * @param context not null, its application context is used
     */
    public VideoPlayerListener(Context context){
        // getApplicationContext returns the application rather than an Activity, so with this
        // constructor "settings" replies with the fallback name "MainActivity".
        this.mContext = context.getApplicationContext();
    }

    /**
     * The referer is returned by getBaiduCloudReferer, and its host is checked by getUserAgent
     * when the play URL alone does not pick the user agent.
     */
    public VideoPlayerListener(Context context, String referUrl) {
        this.mContext = context;
        this.mReferUrl = referUrl;
    }


    /**
     * Returns null until getUserAgent has run at least once in the process.
     */
    public static String getDefaultVideoUA() {
        return sAndroidDefaultUA;
    }

    public static String getWiseVideoUA() {
        return sWiseDefaultUA;
    }

    /**
     * Only what code 10009 is acted on; its extra string goes unchanged to BdVideoUBC.carlton, and
     * every other code is ignored.
     */
    private void inInfoExtent(int what, String extra){
        switch (what){
            // 打点信息
            case 10009:
                BdVideoUBC.carlton(extra);
                break;
        }
    }
    /**
     * 播放器插件呼起插件参数（百度网盘 http Header）
     *
     * @return
     */
    public String getBaiduCloudHttpHeader() {
        // Formats the stored session value as one header line ending in CRLF; for example, the
        // value "abc" gives "Cookie:BDUSS=abc\r\n". A null session is formatted as the text
        // "null".
        String bduss = ServiceManager.getService(BoxAccountManager.SERVICE_REFERENCE).getSession("BoxAccount_bduss");
        return String.format("Cookie:BDUSS=%s\r\n", bduss);
    }

    /**
     * 播放器插件呼起插件参数（百度网盘 referer）
     *
     * @return
     */
    public String getBaiduCloudReferer() {
        return mReferUrl;
    }

    /**
     * 得到player的回调
     */
    public IPlayerCallback getPlayerCallback() {
        return mPlayerCallback;
    }

    /**
     * 得到播放使用的UA
     */
    public String getUserAgent(BdVideo bdVideoInfo) {
        // A temporary WebView is created only to read the platform's default user agent and is
        // destroyed right away. Later calls skip this because the result is cached statically.
        if (sAndroidDefaultUA == null) {
            final WebView w = new WebView(mContext);
            sAndroidDefaultUA = w.getSettings().getUserAgentString();
            w.destroy();
        }
        if (sWiseDefaultUA == null) {
            // The second agent is derived from the first one, so this block relies on the first
            // block having already filled sAndroidDefaultUA.
            sWiseDefaultUA = BaiduIdentityManager.getInstance(mContext).processUserAgent(sAndroidDefaultUA, BrowserType.MAIN);
        }
        String rtn = null;
        rtn = sAndroidDefaultUA;
        String url = null;

        if (bdVideoInfo != null ) {
            url = bdVideoInfo.getPlayUrl();
        }
        // Choice order: a play URL containing IQIYI_IDENTIFY picks the second agent; otherwise a
        // play URL matching BAIDU_CLOUD_URL_PATTERN in full picks it; otherwise the referer's host
        // decides. onExecute always passes null, so for plugin queries only the referer check
        // applies.
        if (!TextUtils.isEmpty(url) && url.contains(IQIYI_IDENTIFY)) {
            rtn = sWiseDefaultUA;
        } else if(!TextUtils.isEmpty(url)
                && PluginVideoConstants.BAIDU_CLOUD_URL_PATTERN.matcher(url).matches()){
            rtn = sWiseDefaultUA;
        }
        else {
            String host = null;
            // If host lookup fails, the exception is printed and host stays null, which leaves the
            // default agent in place.
            try {
                if (!TextUtils.isEmpty(mReferUrl)) {
                    host = VideoPlayerRuntime.getVideoPlayerContext().getHostAddress(mReferUrl);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(host) && host.contains(IQIYI_IDENTIFY)) {
                rtn = sWiseDefaultUA;
            }
        }
        return rtn;
    }

    /**
     * 得到视频的下载地址
     * @param bdVideoInfo
     * @return
     */
    public String getVideoDownloadPath(BdVideo bdVideoInfo) {
        // A null video gives an empty string; otherwise the video's own download URL is returned
        // unchanged.
        if (bdVideoInfo == null) {
            return "";
        }
        return bdVideoInfo.getDownloadUrl();
    }

    /**
     * 百度网盘的UA
     * @return
     */
    public String getBaiduCloudUA() {
        // Always returns null. JSONObject.putOpt skips null values, so onExecute answers this
        // query with "{}". The same reply comes from getBaiduCloudReferer when no referer was
        // given.
        return null;
    }

    /**
     * 返回p2p的缓存地址
     * @return
     */
    public String getP2PCachePath() {
        return null;
    }
    /**
     * 播放Error的错误消息提示框是否显示
     */
    public boolean shouldShowErrorDialog() {
        // onExecute answers "shouldShowErrorDialog" with an empty string without calling this
        // method.
        return false;
    }
    /**
     * 是否显示下载按钮
     */
    public boolean shouldShowDownloadButton(BdVideo videoInfo) {

        // Returns false for any video, so the plugin query always receives {"param":false}.
        return false;
    }

    /**
     * Returns false for empty input, a missing action, or an error action without params. For an
     * error action it returns onError's result, which is always false. It returns true for any
     * other action and when the JSON cannot be parsed. onExecute ignores the result.
     */
    public boolean onActionHandle(String params) {
        if(TextUtils.isEmpty(params)){
            return false;
        }
        try {
            JSONObject objMessage = new JSONObject(params);
            final String onAction = objMessage.optString(PLUGIN_METHOD_ACTION);
            if(TextUtils.isEmpty(onAction)){
                return false;
            }
            if(TextUtils.equals(onAction,PLAYER_ON_ERROR_ACTION)){
                final String actionParams = objMessage.optString(PLAYER_ON_ACTION_PARAMS);
                if(TextUtils.isEmpty(actionParams)){
                    return false;
                }
                final JSONObject objParams = new JSONObject(actionParams);

                //dispatch
                final int what = objParams.optInt(PLAYER_ON_ERROR_WHAT);
                final int extra = objParams.optInt(PLAYER_ON_ERROR_EXTRA);
                return onError(what, extra);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            return true;
        }
        return true;
    }

    /**
     * The video must not be null because it is read at once. The URL of the series' current
     * clarity, when present, replaces the video's play URL.
     */
    public void onDownloadVideo(Context context, BdVideo bdVideo) {
        String url = bdVideo.getPlayUrl();
        String currentClarityUrl = "";
        // Cleared on each call so that a clarity title from an earlier download is not attached
        // when the current clarity has none.
        mExt = "";
        BdVideoSeries series = VControl.getVPlayer().getVideoSeries();
        if (series != null) {
            ClarityUrlList clarityList = series.getClarityList();
            if (clarityList != null && clarityList.getCurrentClarityUrl() != null) {
                currentClarityUrl = clarityList.getCurrentClarityUrl().getUrl();

                String clarityTitle = clarityList.getCurrentClarityUrl().getTitle();
                if (!TextUtils.isEmpty(clarityTitle)) {
                    try {
                        // A title such as "HD" makes mExt {"clarityTitle":"HD"}, which is later
                        // stored under COLUMN_EXTRA_INFO.
                        JSONObject obj = new JSONObject();
                        obj.put("clarityTitle", clarityTitle);
                        mExt = obj.toString();
                    } catch (Exception e) {
                        if (DEBUG)
                            e.printStackTrace();
                    }
                }
            }
        }

        if (!TextUtils.isEmpty(currentClarityUrl)) {
            url = currentClarityUrl;
        }

        // With neither a clarity URL nor a play URL, the method returns before queuing any task or
        // recording the statistic.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // A URL with no recognizable extension gives no MIME type, and the code falls back to
        // video/mp4.
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        // 无法从url推断mimetype时默认为mp4
        if (TextUtils.isEmpty(mimeType)) {
            mimeType = "video/mp4";
        }
        String filename = VideoPlayerRuntime.getVideoPlayerContext().guessFileName(url, null, mimeType);

        // With title "Clip" and guessed name "a.mp4" the file name becomes "Clip___a.mp4". An
        // empty guessed name leaves just "Clip", and an empty title keeps the guessed name.
        String title = bdVideo.getTitle();
        if (!TextUtils.isEmpty(title)) {
            if (!TextUtils.isEmpty(filename)) {
                filename = title + "___" + filename;
            } else {
                filename = title;
            }
        }

        // For the example above this gives "attachment; filename=Clip___a.mp4"; it stays empty
        // when there is no file name at all.
        String contentDisposition = "";
        if (!TextUtils.isEmpty(filename)) {
            contentDisposition = "attachment; filename=" + filename;
        }

        mDownloadUrl = url;
        mMimeType = mimeType;
        mContentDiscription = contentDisposition;

        // Two chained tasks: the database lookup runs on a worker thread and passes its Boolean
        // result in the task params array to the UI-thread step.
        TaskManager taskManager = new TaskManager("queryDownloadedVideo", true);
        taskManager.next(new Task(Task.RunningStatus.WORK_THREAD) {
            @Override
            public TaskOperation onExecute(TaskOperation preTask) {
                preTask.setTaskParams(new Object[] { BdVideoDownloadUtils.queryVideoExistFromDb(mDownloadUrl) });
                return preTask;
            }
        }).next(new Task(Task.RunningStatus.UI_THREAD) {

            @Override
            public TaskOperation onExecute(TaskOperation operation) {
                // If the URL is already recorded, a clickable toast offers the download center,
                // but only when a top activity exists. If it is not recorded, or no result came
                // through, the download is started with the same URL passed as both URL arguments.
                Object[] objs = operation.getTaskParams();
                if (objs != null && objs.length > 0) {
                    if ((Boolean) objs[0]) {
                        final Activity activity = BdBoxActivityManager.getTopActivity();
                        if (activity != null) {
                            UniversalToast.makeText(activity, activity.getString(R.string.bd_video_full_landscape_download_ready_tip))
                                    .setButtonText(activity.getString(R.string.bd_video_full_landscape_download_btn)).setDuration(3)
                                    .setToastCallback(new UniversalToast.ToastCallback() {
                                        @Override
                                        public void onToastClick() {
                                            VideoPlayerRuntime.getVideoPlayerContext().startDownloadCenterActivity(activity);
                                        }
                                    }).showClickableToastForFullScreen();
                        }
                    } else {
                        ContentValues extra = new ContentValues();
                        extra.put(COLUMN_EXTRA_INFO, mExt);
                        VideoPlayerRuntime.getVideoPlayerContext().onDownloadStart(extra, mDownloadUrl, mDownloadUrl, mContentDiscription, mMimeType);
                    }
                } else {
                    ContentValues extra = new ContentValues();
                    extra.put(COLUMN_EXTRA_INFO, mExt);
                    VideoPlayerRuntime.getVideoPlayerContext().onDownloadStart(extra, mDownloadUrl, mDownloadUrl, mContentDiscription, mMimeType);
                }
                return null;
            }
        }).execute();
        // The statistic is recorded right after the tasks are queued, without waiting for them.
        // Its values are "0" followed by the current network type id, or an empty string when
        // there is none.
        List<String> valueList = new ArrayList<String>();
        valueList.add("0");
        BaiduIdentityManager identityManager = BaiduIdentityManager.getInstance(context);
        if (identityManager != null) {
            String netTypeId = identityManager.getCurrentNetTypeId();
            valueList.add(TextUtils.isEmpty(netTypeId) ? "" : netTypeId);
        }
        VideoPlayerRuntime.getVideoPlayerContext().addValueListUEStatisticCache(context, "015403", valueList);
    }

    /**
     * 播放出错时的统计与错误日志上报
     */
    public boolean onError(int what, int extra) {
        if (mVideoPlayer != null && mVideoPlayer instanceof AbsVideoPlayer) {
            VideoPlayInfo playInfo = ((AbsVideoPlayer) mVideoPlayer).getPlayInfo();
            if (playInfo != null) {
                String uri = playInfo.getPageUri();
                String videoUri = playInfo.getVideoLocalUri();
                if (TextUtils.isEmpty(uri)) {
                    uri = videoUri == null ? "" : videoUri;
                }
                uri +="|"+what+"|"+extra;
                VideoPlayerRuntime.getVideoPlayerContext().addOnlyValueUEStatisticCache(mContext, "015411",uri);
                VideoPlayerRuntime.getVideoPlayerContext().doVideoPlayStatistic("error", String.valueOf(what), playInfo);
                // 上报错误日志
                JSONObject jsonObject;
                try {
                    // The log starts from the current series' ext log. If that text is not valid
                    // JSON, the JSONException is printed and nothing is uploaded.
                    jsonObject = new JSONObject(VControl.getVPlayer().getVideoSeries().getExtLog());
                    jsonObject.putOpt(ERROR_NO, what);
                    jsonObject.putOpt(SUB_ERROR, extra);
                    jsonObject.putOpt(ERROR_INFO, mErrorInfo);
                    BdVideoUBC.uploadExtLog("36", jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * Forwards the text first, then keeps it so that the next onError log includes it.
     */
    public void onErrorInfo(String error) {
        if(mPlayerCallback != null){
            mPlayerCallback.onErrorInfo(error);
        }
        mErrorInfo = error;
    }

    @Override
    public String onExecute(final String message) {
        try {
            JSONObject objMessage = new JSONObject(message);
            final String cate = objMessage.optString("cate");
            final String method = objMessage.optString("method");
            if ("getUserAgent".equals(method)) {
                JSONObject json = new JSONObject();
                // A null video means the play-URL checks are skipped, and the referer alone
                // chooses the agent.
                String param = getUserAgent(null);
                json.putOpt("param", param);
                return json.toString();
            } else if ("getBaiduCloudUA".equals(method)) {
                JSONObject json = new JSONObject();
                json.putOpt("param", getBaiduCloudUA());
                return json.toString();
            } else if ("getBaiduCloudReferer".equals(method)) {
                JSONObject json = new JSONObject();
                json.putOpt("param", getBaiduCloudReferer());
                return json.toString();
            } else if ("getBaiduCloudHttpHeader".equals(method)) {
                JSONObject json = new JSONObject();
                json.putOpt("param", getBaiduCloudHttpHeader());
                return json.toString();
            } else if ("getVideoDownloadPath".equals(method)) {
                JSONObject json = new JSONObject();
                // Here the whole message is parsed as the video, whereas the "onDownloadVideo"
                // branch parses the nested "bdvideo" object.
                json.putOpt("param", getVideoDownloadPath(PluginVideoParser.json2BdVideo(objMessage)));
                return json.toString();
            } else if ("shouldShowErrorDialog".equals(method)) {
                return "";
            } else if ("shouldShowDownloadButton".equals(method)) {
                JSONObject json = new JSONObject();
                json.putOpt("param", shouldShowDownloadButton(PluginVideoParser.json2BdVideo(objMessage)));
                return json.toString();
            } else if ("onShowDialog".equals(method)) {
                // 不做处理
            } else if ("onExitPlayer".equals(method)) {
                // Falls through to the common empty-string return, like the other event branches
                // that do not return early.
                onExitPlayer(PluginInvokerParser.json2seriesVideos(objMessage));
            } else if ("onDownloadVideo".equals(method)) {
                JSONObject jo = objMessage.optJSONObject("bdvideo");
                onDownloadVideo(mContext, PluginVideoParser.json2BdVideo(jo));
                return "";
            } else if("onAction".equals(method)){  // onAction
                onActionHandle(objMessage.optString("params"));
                return "";
            } else if("onError".equals(method)){
                try{
                     // Local logging runs before the callback, and both read what and extra with 0
                     // as default. In debug builds a failure is rethrown, and the outer catch
                     // still ends in an empty reply.
                     onError(objMessage.optInt("what"), objMessage.optInt("extra"));
                    if(mPlayerCallback != null){
                        mPlayerCallback.onError(objMessage.optInt("what"), objMessage.optInt("extra"));
                    }
                } catch (Exception e){
                    e.printStackTrace();
                    if (DEBUG) {
                        throw e;
                    }
                }
            }  else if("onErrorInfo".equals(method)){
                // getString throws when "params" is missing; the outer catch then skips both the
                // callback and the stored text.
                onErrorInfo(objMessage.getString("params"));
            } else if ("onInfo".equals(method)) {
                try{
                    int what = objMessage.optInt("what");
                    int extra = objMessage.optInt("extra");
                    // onInfo is an empty hook in this class, so only the callback sees these
                    // values.
                    onInfo(what, extra);
                    if(mPlayerCallback != null){
                        mPlayerCallback.onInfo(what, extra);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    if (DEBUG) {
                        throw e;
                    }
                }
            } else if ("onInfoExtend".equals(method)) {
                try{
                    int what = objMessage.optInt("what");
                    // Unlike onInfo, extra is read as a string here and passed to inInfoExtent
                    // before the callback is called.
                    String extra = objMessage.optString("extra");
                    inInfoExtent(what, extra);
                    if(mPlayerCallback != null){
                        mPlayerCallback.onInfoExtent(what, extra);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            } else if ("onDestroy".equals(method)) {
                onDestroy();
            } else if ("settings".equals(method)) {
                // Flags are sent as the strings "false" and "true", not JSON booleans, for example
                // {"activity_name":"MainActivity","force_portrait":"true",...}.
                String activityName = mContext instanceof Activity ? mContext.getClass().getName() : "MainActivity";
                JSONObject settingsJson = new JSONObject();
                settingsJson.putOpt("package_name", mContext.getPackageName());
                settingsJson.putOpt("activity_name", activityName);
                settingsJson.putOpt("qiyi_download_enable", Boolean.toString(false));// 是否允许爱奇艺下载
                settingsJson.putOpt("force_portrait", Boolean.toString(true));//是否竖屏播放
                return settingsJson.toString();
            }  else if("onNoBaywinPermission".equals(method)){
                // The toast uses the application context, so it does not need an activity.
                UniversalToast.makeText(mContext.getApplicationContext(), R.string.video_smail_window_need_permission_tip).showToast();
            } else if ("sailorTimerPause".equals(method)) {
                BdSailor.getInstance().pause();
            } else if ("onStart".equals(method)) {
                if(mPlayerCallback != null){
                    mPlayerCallback.onStart();
                }
            } else if ("onPaused".equals(method)) {
                if(mPlayerCallback != null){
                    mPlayerCallback.onPause();
                }
            } else if ("onResume".equals(method)) {
                if(mPlayerCallback != null){
                    mPlayerCallback.onResume();
                }
            } else if ("onEnded".equals(method)) {
                if(mPlayerCallback != null){
                    mPlayerCallback.onEnd(objMessage.optInt("what"));
                }
            } else if ("onBufferStart".equals(method)) {
                if(mPlayerCallback != null){
                    mPlayerCallback.onBufferStart();
                }
            } else if ("onBufferEnd".equals(method)) {
                if(mPlayerCallback != null){
                    mPlayerCallback.onBufferEnd();
                }
            } else if ("onCache".equals(method)) {
                if(mPlayerCallback != null){
                    mPlayerCallback.onCache(objMessage.optInt("params"));
                }
            } else if ("onNetworkSpeedUpdate".equals(method)) {
                if(mPlayerCallback != null){
                    mPlayerCallback.onNetworkSpeedUpdate(objMessage.optInt("params"));
                }
            } else if ("onSeekEnd".equals(method)) {
                if(mPlayerCallback != null){
                    mPlayerCallback.onSeekEnd();
                }
            }  else if ("onPrepared".equals(method)) {
                if(mPlayerCallback != null){
                    mPlayerCallback.onPrepared();
                }
            } else if ("onVideoSizeChanged".equals(method)) {
                if(mPlayerCallback != null){
                    // A value such as "1280,720" calls onVideoSizeChanged(1280, 720); a value
                    // without a comma or with non-numeric parts throws, and the outer catch
                    // returns an empty reply.
                    String str = objMessage.optString("params");
                    if(!TextUtils.isEmpty(str)){
                        String[] args = str.split(",");
                        mPlayerCallback.onVideoSizeChanged(Integer.valueOf(args[0]), Integer.valueOf(args[1]));
                    }
                }
            } else if ("onSwitchMode".equals(method)) {
                if(mPlayerCallback != null){
                    // This branch reads the key "param" (singular), whereas most branches read
                    // "what", "params" or "extra".
                    String param = objMessage.optString("param");
                    mPlayerCallback.onVideoSwitchMode(param);
                }
            } else if ("onPlayingNext".equals(method)) {
                if(mPlayerCallback != null){
                    int param = objMessage.optInt("what");
                    mPlayerCallback.onPlayingNext(param);
                }
            } else if ("canPlayWithoutWifi".equals(method)) {
                // Replies with the plain text "true" or "false", not a JSON object.
                return String.valueOf(VideoPlayerRuntime.getVideoPlayerContext().canPlayWithoutWifi());
            }  else if ("onShare".equals(method)) {
                if(mPlayerCallback != null){
                    // Missing keys fall back to "all" for the share parameter and to a fixed
                    // default source before the ShareMeta is built.
                    String param = objMessage.optString("param", "all");
                    String source = objMessage.optString("source", "light_baidumedia");
                    ShareMeta meta = ShareMeta.newInstance(param,source);
                    mPlayerCallback.onShare(meta);
                }
            } else if ("onPlay1Third".equals(method)) {
                if(mPlayerCallback != null){
                    mPlayerCallback.onPlay1Third();
                }
            } else if ("onPanelVisibilityChanged".equals(method)) {
                if(mPlayerCallback != null){
                    // what为面板是否显示
                    boolean isShowing = Boolean.parseBoolean(objMessage.optString("what"));
                    mPlayerCallback.onPanelVisibilityChanged(isShowing);
                }
            } else if ("onPlayBtnClicked".equals(method)) {
                if(mPlayerCallback != null){
                    int isPlay = objMessage.optInt("what");
                    mPlayerCallback.onPlayBtnClicked(isPlay);
                }
            } else if ("onLastTwoSec".equals(method)) {
                if(mPlayerCallback != null) {
                    mPlayerCallback.onLastTwoSec();
                }
            }  else if ("onLoadPoster".equals(method)) {
                if(mPlayerCallback != null){
                    mPlayerCallback.onLoadPosterSuccess();
                }
            } else if("onUpdateProgress".equals(method)) {
                if(mPlayerCallback != null){
                    // The arguments are passed in the order what, extra, params; for example, what
                    // 10, params 300, extra 20 become onUpdateProgress(10, 20, 300). Each defaults
                    // to 0.
                    final int param1 = objMessage.optInt("what", 0);
                    final int param2 = objMessage.optInt("params", 0);
                    final int param3 = objMessage.optInt("extra", 0);
                    mPlayerCallback.onUpdateProgress(param1, param3, param2);
                }
            } else if(TextUtils.equals("onPlayerDetached", method)) {
                if(mPlayerCallback != null) {
                    mPlayerCallback.onPlayerDetached();
                }
            } else if(TextUtils.equals("onShowNetTips", method)) {
                if(mPlayerCallback != null) {
                    mPlayerCallback.onShowNetTips();
                }
            } else if(TextUtils.equals("onBarrageBtnClicked", method)) {
                if(mPlayerCallback != null) {
                    // Defaults to false when "params" is absent.
                    mPlayerCallback.onBarrageBtnClicked(objMessage.optBoolean("params", false));
                }
            }

            return "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * 退出播放器时保存播放记录
     * @param records
     */
    public void onExitPlayer(BdVideoSeries records) {
        // Nothing is saved until setVideoPlayer has supplied a player; the records come from
        // json2seriesVideos in the "onExitPlayer" branch.
        if(mVideoPlayer != null){
            mVideoPlayer.saveRecord(records);
        }
    }

    /*
     * 系统消息的接收
     */
    public void onInfo(int what, int extra) {
    }

    /**
     * 销毁时候调用
     */
    public void onDestroy() {
    }

    /**
     * Passing null turns off all forwarding, since every branch checks for a callback first.
     */
    public void setPlayerCallback(IPlayerCallback callback){
        mPlayerCallback = callback;
    }

    public void setVideoPlayer(IVideoPlayer player){
        // Null is ignored, so once a player is set it cannot be cleared through this method.
        if(player != null){
            mVideoPlayer = player;
        }
    }
}
