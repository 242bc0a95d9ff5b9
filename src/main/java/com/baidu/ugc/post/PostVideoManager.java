/*
 * Runs an asynchronous video post as a single shared state machine that is driven by callbacks.
 * postVideo is the entry point. It starts preprocessing through RemoteMuxerClient; onMuxerSuccess
 * then starts a pre-upload through PreUploadVideoStep, and onPreUploadSuccess calls postVideo
 * again so the cover upload, publish and watermark chains can run. mCurrentPostState, mProgress
 * and the cached paths and ids are shared by every callback, so each step reads what the previous
 * one stored. On failure, the draft name stored under a per-user preference key lets
 * initPostManager and restoreLastPublishFailVideo rebuild the post later for retry.
 */
package com.baidu.ugc.post;

import android.text.TextUtils;
import android.util.Pair;

import com.baidu.capture.PluginInvoker;
import com.baidu.ugc.Application;
import com.baidu.ugc.R;
import com.baidu.ugc.UgcSdk;
import com.baidu.ugc.UgcSharedPreferences;
import com.baidu.ugc.UgcStartDataManager;
import com.baidu.ugc.api.UgcSdkCallback;
import com.baidu.ugc.bean.MusicData;
import com.baidu.ugc.bean.TopicSelect;
import com.baidu.ugc.drafs.DBUpdateCallbackAdapter;
import com.baidu.ugc.drafs.DraftManager;
import com.baidu.ugc.drafs.model.VideoDraftBean;
import com.baidu.ugc.drafs.model.VideoDraftTempBean;
import com.baidu.ugc.editvideo.data.VideoItemData;
import com.baidu.ugc.editvideo.data.VideoMuxerData;
import com.baidu.ugc.editvideo.filter.FilterValue;
import com.baidu.ugc.editvideo.magicmusic.VideoEffectData;
import com.baidu.ugc.editvideo.record.effectvideo.EffectConvertHelper;
import com.baidu.ugc.editvideo.record.transition.VideoFollowData;
import com.baidu.ugc.localfile.entity.LocalAlbumListInfo;
import com.baidu.ugc.log.ErrorLogInfo;
import com.baidu.ugc.log.PageInfo;
import com.baidu.ugc.media.MetadataRetriever;
import com.baidu.ugc.post.chain.PublishChain;
import com.baidu.ugc.post.chain.UploadCoverChain;
import com.baidu.ugc.post.chain.WaterMarkChain;
import com.baidu.ugc.post.data.PublishProgressEntity;
import com.baidu.ugc.post.data.VideoPostManagerData;
import com.baidu.ugc.post.prestep.PreUploadVideoStep;
import com.baidu.ugc.post.remoteproccess.RemoteMuxerClient;
import com.baidu.ugc.publish.bean.PublishParamsBean;
import com.baidu.ugc.publish.upload.UploadManager;
import com.baidu.ugc.publish.utils.FileUtils;
import com.baidu.ugc.ui.manager.UgcFileManager;
import com.baidu.ugc.utils.ListUtils;
import com.baidu.ugc.utils.LogUtils;
import com.baidu.ugc.utils.MToast;
import com.baidu.ugc.utils.NetworkUtils;
import com.baidu.ugc.utils.SafeHandler;
import com.baidu.ugc.utils.SpUtils;
import com.baidu.ugc.utils.StringUtils;

import common.executor.ThreadPool;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 控制发布视频过程管理类
 */
public class PostVideoManager implements IChain.OnStateChangedListener, IChain.OnPostSuccessListener,
        RemoteMuxerClient.OnOuterRemoteMuxerListener, PreUploadVideoStep.OnPreUploadVideoListenenr {
    /**
     * Log tag used only for the debug timing message in onSuccess.
     */
    private static final String TAG = "PostVideoManager";
    /**
     * Preference key prefix; with the user id appended (getPostSpKey) it holds the draft name of
     * the post that last failed, and it is cleared on success or when the failure badge is closed.
     */
    public static final String CURRENT_POST_VIDEO_KEY = "CURRENT_POST_VIDEO_KEY";
    /**
     * Page tab names passed to click reports, chosen by UgcSdk.isSyncShowHome (home shows INDEX,
     * otherwise FOLLOW).
     */
    private static final String FOLLOW = "follow";
    private static final String INDEX = "index";
    public static final String FOLLOW_SYNC__CLOSE_ICON_CLICK_KEY = "follow_sync__close_icon_click_key";
    public static final String INDEX_SYNC__CLOSE_ICON_CLICK_KEY = "index_sync__close_icon_click_key";
    private OnPostResultListener mOnPostResultListener;

    /**
     * Output file of the last successful preprocessing; it survives reset so that a retry can
     * upload it without muxing again.
     */
    private String mPreProcessVideoPath;

    /**
     * Post states kept in mCurrentPostState; postVideo picks its next step from this value, and
     * onFail always ends in POST_POST_FAIL.
     */
    private static final int POST_IDLE = 1;
    private static final int POST_PRE_PROCESS_START = 2;
    private static final int POST_PRE_PROCESS_PROCESSING = 3;
    private static final int POST_PRE_PROCESS_SUCCESS = 4;
    private static final int POST_PRE_PROCESS_FAIL = 5;
    private static final int POST_PRE_PROCESS_ABORT = 6;
    private static final int POST_POST_START = 7;
    private static final int POST_POST_SUCCESS = 8;
    private static final int POST_POST_FAIL = 9;
    private static final int POST_POST_RETRY = 10;
    private static final int POST_PRE_UPOLOAD_VIDEO_START = 11;
    private static final int POST_PRE_UPOLOAD_VIDEO_PROGESSING = 12;
    private static final int POST_PRE_UPOLOAD_VIDEO_ERROR = 13;
    private static final int POST_PRE_UPOLOAD_VIDEO_SUCESS = 14;
    /**
     * Current step of the post; reset puts it back to POST_IDLE and retry sets POST_POST_RETRY
     * before calling postVideo.
     */
    private int mCurrentPostState = POST_IDLE;
    /**
     * Lazily created singleton returned by getInstance.
     */
    private static PostVideoManager sInstance = null;
    private VideoPostManagerData mVideoPostManagerData;
    private VideoMuxerData mVideoMuxerData;
    private RemoteMuxerClient mRemoteMuxerClient;
    private String mVideoCoverPath;
    /**
     * Progress base in percent: preprocessing fills 0 to 40, the pre-upload sets 40 and adds 20,
     * and chain callbacks add to it.
     */
    private int mProgress;
    /**
     * 1 while a retry is running; it is copied into the post data and cleared by reset.
     */
    private int isRetry = 0;
    private String mUserId;
    private PublishProgressEntity mPublishProgressEntity;
    /**
     * Start time of the current muxing run, used for the preprocessing cost report and zeroed
     * afterwards.
     */
    private long mPreMuxerStartTime;
    /**
     * Time of the first postVideo call of a post; postVideo keeps it until reset or onFail zeroes
     * it, so retries are timed from the first attempt.
     */
    private long mWithOutPreMuxerStartTime;

    /**
     * Post data kept aside after a failure (or rebuilt from a draft) until
     * restoreLastPublishFailVideo makes it the active post.
     */
    private VideoPostManagerData mLastPublishFailVdieoManagerData;
    private PreUploadVideoStep mPreUploadVideoStep;
    /**
     * Results of the pre-upload that postVideo copies into the post data before the publish chains
     * run.
     */
    private String mUploadedVideoPath;
    private String mMediaId;
    private String mBosKey;
    /**
     * Preprocessed path saved alongside mLastPublishFailVdieoManagerData, because reset would
     * otherwise leave it unpaired with the restored post.
     */
    private String mTempPreProcessVideoPath;

    /**
     * Registers itself as the muxer listener once, so every muxing callback reaches this
     * singleton.
     */
    private PostVideoManager() {
        mRemoteMuxerClient = new RemoteMuxerClient();
        mRemoteMuxerClient.setOnOuterRemoteMuxerListener(this);
    }

    /**
     * 获取实例
     *
     * @return
     */
    public static PostVideoManager getInstance() {
        // Double-checked creation: the lock is taken only while no instance exists yet.
        if (sInstance == null) {
            synchronized (PostVideoManager.class) {
                if (sInstance == null) {
                    sInstance = new PostVideoManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * 解析草稿箱数据并获取发布视频参数
     *
     * @param videoDraftBean
     * @return
     */
    private PublishParamsBean getPublishParamsBean(VideoDraftBean videoDraftBean) {
        // Maps a stored draft to publish parameters. Music fields come from the parsed music data;
        // a present music, filter value or effect data each mark the post as edited. Example: a
        // draft with no music and no effects gets soundSrc "3", videoEffect "[0]" and timeEffect
        // "[0]".
        MusicData musicData = MusicData.parse(videoDraftBean.getMusicData());
        PublishParamsBean publishParamsBean = new PublishParamsBean();
        if (musicData != null) {
            publishParamsBean.tid = musicData.id;

            // A blank title and the literal text "null" both become an empty music name.
            if (TextUtils.isEmpty(musicData.title) || "null".equals(musicData.title)) {
                publishParamsBean.musicName = "";
            } else {
                publishParamsBean.musicName = musicData.title;
            }

            publishParamsBean.musicAuthor = musicData.singer;
            publishParamsBean.authorUk = musicData.authorUk;
            // When no explicit sound source is stored, "1" is used for follow music and "2" for
            // any other music.
            if (musicData.soundSrc != null && !"".equals(musicData.soundSrc)) {
                publishParamsBean.soundSrc = musicData.soundSrc;
            } else {
                publishParamsBean.soundSrc = musicData.isFollow ? "1" : "2";
            }

            // Without a stored background sound, the music url is sent instead.
            if (musicData.bgSound != null && !"".equals(musicData.bgSound)) {
                publishParamsBean.bgSound = musicData.bgSound;
            } else {
                publishParamsBean.bgSound = musicData.url;
            }

            publishParamsBean.isEdited = true;
        } else {
            publishParamsBean.soundSrc = "3";
        }
        if (videoDraftBean.getFilterValue() != null) {
            publishParamsBean.isEdited = true;
        }
        // Sticker ids use type 1 and filter/mirror ids use type 2 from the same temp data.
        publishParamsBean.arType = VideoDraftTempBean.getArType(videoDraftBean.getVideoTempData());
        VideoFollowData videoFollowData = VideoFollowData.parse(videoDraftBean.getFollowData());
        if (videoFollowData != null) {
            publishParamsBean.extInfo = PublishParamsBean.generateVideoExtInfo("1", videoFollowData.getFollowType(), videoFollowData.getFollowVid());
        }
        publishParamsBean.stickerId = getStickerFilterFromDb(1, videoDraftBean);
        publishParamsBean.filterMirrorId = getStickerFilterFromDb(2, videoDraftBean);

        if (!StringUtils.isNull(videoDraftBean.getLocation())) {
            publishParamsBean.positionLatLng = videoDraftBean.getLocation();
        }

        // Defaults used when the draft has no effect data or it does not parse.
        publishParamsBean.videoEffect = "[0]";
        publishParamsBean.timeEffect = "[0]";
        VideoEffectData videoEffectData = VideoEffectData.parse(videoDraftBean.getEffectData());
        if (videoEffectData != null) {
            publishParamsBean.videoEffect = EffectConvertHelper.getVideoEffectIds(videoEffectData);
            publishParamsBean.timeEffect = EffectConvertHelper.getTimeEffectIds(videoEffectData);
            publishParamsBean.isEdited = true;
        }
        return publishParamsBean;
    }

    /**
     * 从VideoDraftTempBean数据中得到StickerId或FilterId
     *
     * @param id
     * @param videoDraftBean
     * @return
     */
    private String getStickerFilterFromDb(int id, VideoDraftBean videoDraftBean) {

        // Returns the JSON text of the stored sticker or filter array for the given type, or ""
        // when there is none or the array is empty.
        JSONArray tempArray = VideoDraftTempBean.getStickersFilters(videoDraftBean.getVideoTempData(), id);
        if (tempArray != null && tempArray.length() != 0) {
            return tempArray.toString();
        }
        return "";
    }


    /**
     * 设置发布失败后关闭浮层小浮标的点击事件
     */
    public void setFollowSyncIconCloseTimes() {
        // Clears the failed-draft name for this user (the same key as
        // getPostSpKey(CURRENT_POST_VIDEO_KEY)), so the failure is not restored on the next start.
        SpUtils.putString(CURRENT_POST_VIDEO_KEY + getUserId(), "");

        // The report reads page info from mVideoPostManagerData, so it must be set when a report
        // callback exists; reset comes last because it nulls that data.
        if (UgcSdk.getInstance().getUgcSdkReportCallback() != null) {
            UgcSdk.getInstance().getUgcSdkReportCallback().doClickReport("async_publish_error_close", FOLLOW, mVideoPostManagerData.getPageInfo().pageTag
                    , null
                    , mVideoPostManagerData.getPageInfo().pagePreTab
                    , mVideoPostManagerData.getPageInfo().pagePreTag
                    , mVideoPostManagerData.getPageInfo().pagePreLoc
                    , null);
        }
        reset();
    }

    /**
     * 当发布失败后,浮层小浮标的点击次数
     *
     * @return
     */
    public int getFollowSyncIconCloseTimes() {
        // Reads the stored close count under the follow key with the user id appended.
        return UgcSharedPreferences.getSyncIconCloseTimes(getPostSpKey(FOLLOW_SYNC__CLOSE_ICON_CLICK_KEY));
    }

    /**
     * 设置发布失败后关闭首页小浮标的点击事件
     */
    public void setIndexSyncIconCloseTimes() {
        // Same as the follow variant, but the click is reported under the INDEX tab.
        SpUtils.putString(CURRENT_POST_VIDEO_KEY + getUserId(), "");

        if (UgcSdk.getInstance().getUgcSdkReportCallback() != null) {
            UgcSdk.getInstance().getUgcSdkReportCallback().doClickReport("async_publish_error_close", INDEX, mVideoPostManagerData.getPageInfo().pageTag
                    , null
                    , mVideoPostManagerData.getPageInfo().pagePreTab
                    , mVideoPostManagerData.getPageInfo().pagePreTag
                    , mVideoPostManagerData.getPageInfo().pagePreLoc
                    , null);
        }
        reset();
    }

    /**
     * 发布失败后，首页小浮标的点击次数
     *
     * @return
     */
    public int getIndexSyncIconCloseTimes() {
        // Reads the stored close count under the home key with the user id appended.
        return UgcSharedPreferences.getSyncIconCloseTimes(getPostSpKey(INDEX_SYNC__CLOSE_ICON_CLICK_KEY));
    }


    /**
     * 更新发布进度实体并通知宿主
     *
     * @param type
     * @param progress
     */
    private void notityPublishEntity(int type, int progress) {
        // Does nothing before postVideo or restoreLastPublishFailVideo has created an entity, or
        // after reset has cleared it.
        if (mPublishProgressEntity == null) {
            return;
        }
        // type is 1 when a post starts, 2 on failure, 3 on success or removal and 4 for progress;
        // showWhere is 1 when the result shows on home, else 2.
        mPublishProgressEntity.mProgress = progress;
        mPublishProgressEntity.type = type;
        if (UgcSdk.getInstance().isSyncShowHome()) {
            mPublishProgressEntity.showWhere = 1;
        } else {
            mPublishProgressEntity.showWhere = 2;
        }

        callHostListner(mPublishProgressEntity.toJson().toString());
    }


    /**
     * 返回发布进度信息
     *
     * @return
     */
    public PublishProgressEntity getPublishProgressEntity() {
        return mPublishProgressEntity;
    }

    /**
     * Wraps the JSON in an object with methodid 104 and the text as param, and passes it to the
     * plugin's invoke listener; nothing is sent when no listener is set.
     */
    public void callHostListner(String json) {

        if (PluginInvoker.mInvokeListener != null) {
            JSONObject obj = new JSONObject();
            // If a put fails, the object is still sent with whatever fields were added.
            try {
                obj.put("methodid", 104);
                obj.put("param", json);

            } catch (JSONException e) {

                e.printStackTrace();
            }
            PluginInvoker.mInvokeListener.onExecute(obj.toString());
        }

    }

    /**
     * 重置标志位
     */
    private void reset() {
        // Releases the upload manager and clears the active post. The preprocessed path, the
        // pre-upload results and any post kept aside are left as they are.
        UploadManager.getInstance().release();
        mPublishProgressEntity = null;
        mVideoPostManagerData = null;
        mVideoCoverPath = null;
        mProgress = 0;
        mCurrentPostState = POST_IDLE;
        mWithOutPreMuxerStartTime = 0;
        isRetry = 0;
    }

    /**
     * 发布视频
     *
     * @param videoPostManagerData 视频数据
     */
    public void postVideo(VideoPostManagerData videoPostManagerData) {
        // Only the first call of a post records the start, so retries do not restart the
        // total-time measurement.
        if (mWithOutPreMuxerStartTime == 0) {
            mWithOutPreMuxerStartTime = System.currentTimeMillis();
        }
        //检查缓存文件
        mVideoPostManagerData = videoPostManagerData;
        // Valid input needs muxer data plus either a video path or a non-empty photo list;
        // anything else goes to the else branch, which reports only when retrying.
        if ((mVideoPostManagerData != null && mVideoPostManagerData.getVideoMuxerData() != null) && (!StringUtils.isNull(mVideoPostManagerData.getVideoPath())
                || !ListUtils.isEmpty(mVideoPostManagerData.getVideoMuxerData().getPhotoDataList()))) {

            // A missing video file is replaced by the preprocessed output; with neither on disk,
            // the post fails with code "5".
            if (!StringUtils.isNull(mVideoPostManagerData.getVideoPath()) && !checkFile(mVideoPostManagerData.getVideoPath())) {
                //视频文件不存在时改用预处理视频，预处理视频也不存在则发布失败
                if (!checkFile(mPreProcessVideoPath)) {
                    ErrorLogInfo errorLogInfo = new ErrorLogInfo();
                    errorLogInfo.type = 24;
                    errorLogInfo.doReport = true;
                    errorLogInfo.name = "error_mixtrue";
                    errorLogInfo.msg = "发布视频 ：视频文件不存在 VideoPath："
                            + mVideoPostManagerData.getVideoPath()
                            + "是否重试：" + (isRetry == 1 ? "是" : "不是");
                    onFail("5", null, errorLogInfo, null);
                    return;
                } else {
                    mVideoPostManagerData.setVideoPath(mPreProcessVideoPath);
                }
            }

            // Cover is chosen in order: given cover if the file exists, then the cover saved
            // during preprocessing, then the first photo of an album.
            if (!checkFile(mVideoPostManagerData.getVideoCover())) {
                //封面文件不存在时置为空
                mVideoPostManagerData.setVideoCover(null);

            }

            //封面为空时使用预处理时保存的封面
            if (StringUtils.isNull(mVideoPostManagerData.getVideoCover()) && checkFile(mVideoCoverPath)) {
                mVideoPostManagerData.setVideoCover(mVideoCoverPath);
            }

            //此处处理图集的默认封面问题：如果没有封面，就用图集的第一张图
            if (StringUtils.isNull(mVideoPostManagerData.getVideoCover())) {
                if (mVideoPostManagerData.getVideoMuxerData() != null && !ListUtils.isEmpty(mVideoPostManagerData.getVideoMuxerData().getPhotoDataList())) {
                    mVideoPostManagerData.setVideoCover(mVideoPostManagerData.getVideoMuxerData().getPhotoDataList().get(0).path);
                }

            }

            // Stage 10 tags the duration report as made before publishing; onFail uses 16.
            if (!StringUtils.isNull(mVideoPostManagerData.getVideoPath())) {
                videoDurationErrorReport(mVideoPostManagerData.getVideoPath(), 10, mVideoPostManagerData.getUploadVideoType());
            }

            // A fresh entity is made on each call, so the host sees type 1 with the current
            // mProgress before any step runs.
            mPublishProgressEntity = new PublishProgressEntity();
            mPublishProgressEntity.mVideoCover = mVideoPostManagerData.getVideoCover();
            mPublishProgressEntity.mVideoPath = mVideoPostManagerData.getVideoPath();

            notityPublishEntity(1, mProgress);
            // While muxing or pre-uploading, only the data above is replaced; onPreUploadSuccess
            // later calls postVideo again with it.
            if (mCurrentPostState == POST_PRE_PROCESS_PROCESSING
                    || mCurrentPostState == POST_PRE_UPOLOAD_VIDEO_PROGESSING
                    || mCurrentPostState == POST_PRE_PROCESS_START
                    || mCurrentPostState == POST_PRE_UPOLOAD_VIDEO_START) {
                return;
            }
            if (mCurrentPostState == POST_PRE_PROCESS_FAIL
                    || mCurrentPostState == POST_IDLE) {
                //当为预处理失败或空闲状态时，进行预处理
                preProcessingVideo(mVideoPostManagerData.getVideoMuxerData());
                return;
            }
            // This branch is reached only if the error state was kept, which onPreUploadError does
            // only when no post data was present.
            if (mCurrentPostState == POST_PRE_UPOLOAD_VIDEO_ERROR) {
                //预上传失败时，重新上传视频
                startUploadVideo(mVideoPostManagerData.getVideoMuxerData());
                return;
            }
            // After a pre-upload, all three results must be present; they replace the path and add
            // the media id and storage key before the chain runs; if any is empty, the post fails
            // without a code.
            if (mCurrentPostState == POST_PRE_UPOLOAD_VIDEO_SUCESS) {
                if (!StringUtils.isNull(mUploadedVideoPath)
                        && !StringUtils.isNull(mMediaId) && !StringUtils.isNull(mBosKey)) {
                    mVideoPostManagerData.setVideoPath(mUploadedVideoPath);
                    mVideoPostManagerData.setMediaId(mMediaId);
                    mVideoPostManagerData.setBosKey(mBosKey);
                } else {
                    String mUploadedVideoPathTemp = mUploadedVideoPath;
                    String mMediaIdTemp = mMediaId;
                    String mBosKeyTemp = mBosKey;
                    ErrorLogInfo errorLogInfo = new ErrorLogInfo();
                    errorLogInfo.doReport = true;
                    errorLogInfo.type = 24;
                    errorLogInfo.name = "publish";
                    errorLogInfo.msg = " 视频上传成功，发布数据缺失 ： mUploadedVideoPath:" + mUploadedVideoPathTemp + " , mMediaId : " + mMediaIdTemp + " , mBosKey" + mBosKeyTemp;
                    onFail(null, null, errorLogInfo, null);
                    return;
                }
            }
            //重试时，已有预处理视频则直接上传，否则重新预处理
            if (mCurrentPostState == POST_POST_RETRY) {
                if (!StringUtils.isNull(mPreProcessVideoPath)) {
                    //表示预处理视频成功，可以进行接下来的操作
                    startUploadVideo(mVideoPostManagerData.getVideoMuxerData());
                    return;
                } else {
                    preProcessingVideo(mVideoPostManagerData.getVideoMuxerData());
                    return;
                }
            }

            // States not handled above, including a completed pre-upload, reach the publish chains
            // here.
            mCurrentPostState = POST_POST_START;

            // A new attempt is starting, so any post kept aside from an earlier failure is
            // dropped.
            mLastPublishFailVdieoManagerData = null;

            //调用函数式链条调用方式
            IChain.OnPostSuccessListener listener = this;
            // The chain starts at coverChain, which is linked by next to publishChain, which is
            // linked to waterMarkChain; only the watermark chain gets the success listener.
            WaterMarkChain waterMarkChain = new WaterMarkChain(mVideoPostManagerData, 0, this);
            waterMarkChain.setOnPostSuccessListener(listener);
            BasePostChain publishChain  = new PublishChain(mVideoPostManagerData, 20, this);
            publishChain.next(waterMarkChain);
            UploadCoverChain coverChain = new UploadCoverChain(mVideoPostManagerData, 20, this);
            coverChain.next(publishChain);
            coverChain.handle();

        } else {
            // Invalid data is reported only for a retry, because a retry reuses stored data that
            // is expected to be complete; the message names the first missing part found.
            if (mCurrentPostState == POST_POST_RETRY) {
                StringBuilder sb = new StringBuilder();
                if (mVideoPostManagerData == null) {
                    sb.append("mVideoPostManagerData == null");
                } else if (StringUtils.isNull(mVideoPostManagerData.getVideoPath())) {
                    sb.append("mVideoPostManagerData.getVideoPath() 为空");

                } else if (mVideoPostManagerData.getVideoMuxerData() == null) {
                    sb.append("mVideoPostManagerData.getVideoMuxerData() == null");
                }
                ErrorLogInfo errorLogInfo = new ErrorLogInfo();
                errorLogInfo.type = 24;
                errorLogInfo.doReport = true;
                errorLogInfo.name = "error_mixtrue";
                errorLogInfo.msg = "发布 retry 数据丢失：" + sb.toString();
                onFail("6", null, errorLogInfo, null);
            }
        }
    }

    /**
     * 重新发送，不改变视频
     */
    public void retry() {
        // Without login the host login page is opened when a callback exists, otherwise a toast
        // asks the user to log in; nothing is retried.
        if (!UgcSdk.isLogin()) {
            if (UgcSdk.getInstance().getUgcSdkCallback() != null) {
                UgcSdk.getInstance().getUgcSdkCallback().toLogin(UgcSdk.getInstance().getContext(), 4, "");
            } else {
                MToast.showToastMessage(R.string.ugc_need_to_login_message);
            }
            return;
        }


        if (!NetworkUtils.isNetworkConnected(Application.get())) {
            MToast.showToastMessage(R.string.no_net_work_upload_video_fail_tips);
            return;
        }

        // Needs the failed post still held; after reset there is nothing to retry.
        if (mVideoPostManagerData == null || mVideoPostManagerData.getVideoMuxerData() == null) {
            return;
        }
        // With no draft open for editing, the stored failed draft is loaded so a backup of it can
        // be written before posting again.
        if (DraftManager.getInstance().getCurrentEditDraft() == null) {
            final String draftName = SpUtils.getString(getPostSpKey(CURRENT_POST_VIDEO_KEY));
            DraftManager mDraftManager = DraftManager.getInstance();
            mDraftManager.addListener(new DBUpdateCallbackAdapter() {
                @Override
                public void onQueryResult(final String json) {
                    super.onQueryResult(json);
                    if (TextUtils.isEmpty(json)) {
                        return;
                    }
                    VideoDraftBean videoDraftBean = new VideoDraftBean();
                    videoDraftBean.parse(json);
                    // Visibility 1 is what updateDraftVisible sets on failure; it is put back to 0
                    // for the backup copy.
                    if (videoDraftBean.getVisibility() == 1) {
                        videoDraftBean.setVisibility(0);
                    }
                    UgcFileManager.setDraftFilePath(videoDraftBean.getDraftName());
                    //插入草稿备份
                    DraftManager.getInstance().insertDbDraftBackUp(videoDraftBean, false);
                }
            });
            mDraftManager.queryByDraftNameAndUserId(draftName, getUserId());
        }

        // The retry flag goes into the post data, and POST_POST_RETRY makes postVideo reuse a
        // preprocessed file or mux again.
        isRetry = 1;
        mVideoPostManagerData.setIsRetry(isRetry);
        mCurrentPostState = POST_POST_RETRY;

        postVideo(mVideoPostManagerData);

        // The tab reported matches where the failure badge is shown: home gives INDEX, otherwise
        // FOLLOW.
        String pageTab;
        if (UgcSdk.getInstance().isSyncShowHome()) {
            pageTab = INDEX;
        } else {
            pageTab = FOLLOW;
        }

        if (UgcSdk.getInstance().getUgcSdkReportCallback() != null) {
            UgcSdk.getInstance().getUgcSdkReportCallback().doClickReport("async_publish_error_retry"
                    , pageTab, mVideoPostManagerData.getPageInfo().pageTag
                    , null
                    , mVideoPostManagerData.getPageInfo().pagePreTab
                    , mVideoPostManagerData.getPageInfo().pagePreTag
                    , mVideoPostManagerData.getPageInfo().pagePreLoc
                    , null);
        }
    }

    /**
     * Host callbacks: onProgress receives the same values as the progress entity, including 200 on
     * failure, and onResult receives the outcome with the current post data.
     */
    public interface OnPostResultListener {

        void onProgress(int progress);

        void onResult(boolean success, VideoPostManagerData videoPostManagerData);
    }

    /**
     * Adds the finished step's share to the stored base, e.g. mProgress 60 plus 20 gives 80.
     */
    public void onChainFinished(int processTemp) {
        mProgress = mProgress + processTemp;
        notifyPostProgress(mProgress);
    }

    @Override
    public void onProgressChanged(int progress, int range) {
        // Progress within a step is scaled into its range without storing it: base 60, range 20,
        // progress 50 gives 60 + 20 * 50 / 100 = 70.
        notifyPostProgress(mProgress + range * progress / 100);
    }

    /**
     * 预处理
     *
     * @param videoMuxerData
     */
    public void preProcessingVideo(final VideoMuxerData videoMuxerData) {

        // Starting again after a failure: the failed post and its preprocessed path are kept
        // aside, then reset clears the state to idle, so restoreLastPublishFailVideo can bring
        // them back.
        if (mCurrentPostState == POST_POST_FAIL) {
            if (mVideoPostManagerData != null) {
                mLastPublishFailVdieoManagerData = mVideoPostManagerData;
                mTempPreProcessVideoPath = mPreProcessVideoPath;
                reset();
            }
        }

        // Invalid input returns at this point, so the kept-aside post stays stored while the state
        // is already idle.
        if (videoMuxerData == null || (StringUtils.isNull(videoMuxerData.getVideoPath())
                && ListUtils.isEmpty(videoMuxerData.getPhotoDataList()))) {
            return;
        }

        // A run that is already reporting progress is not restarted.
        if (mCurrentPostState == POST_PRE_PROCESS_PROCESSING) {
            return;
        }

        //取封面
        if (StringUtils.isNull(mVideoCoverPath)) {
            // The cover is taken on an IO thread, from a saved bitmap of the video or the first
            // photo; postVideo can only use it once this task has set the field.
            ThreadPool.io().execute(new Runnable() {
                @Override
                public void run() {
                    if (!TextUtils.isEmpty(videoMuxerData.getVideoPath())) {
                        mVideoCoverPath = FileUtils.saveBitmap(FileUtils.getLocalVideoBitmap(videoMuxerData.getVideoPath()));
                    } else if (!ListUtils.isEmpty(videoMuxerData.getPhotoDataList())) {
                        mVideoCoverPath = videoMuxerData.getPhotoDataList().get(0).path;
                    }
                }
            });
        }
        // Clears the old output before muxing so that a failed run cannot leave a stale path for
        // retries.
        mVideoMuxerData = videoMuxerData;
        mPreMuxerStartTime = System.currentTimeMillis();
        mPreProcessVideoPath = null;
        mRemoteMuxerClient.startMuxer(videoMuxerData);
    }

    /**
     * 视频预处理开始
     */
    @Override
    public void onMuxerStart() {
        // Report event 3 marks the start of muxing; the page fields are read from mVideoMuxerData,
        // so it must already be set by preProcessingVideo.
        mCurrentPostState = POST_PRE_PROCESS_START;
        if (UgcSdk.getInstance().getUgcSdkReportCallback() != null) {
            List<Pair<String, String>> extra = new LinkedList<Pair<String, String>>();
            if (mVideoMuxerData != null) {
                extra.add(new Pair<String, String>("type", mVideoMuxerData.getLogType()));
            }
            UgcSdk.getInstance().getUgcSdkReportCallback().doReport(3
                    , mVideoMuxerData.getPageTab(), mVideoMuxerData.getPageTag()
                    , mVideoMuxerData.getPagePreTab(), mVideoMuxerData.getPagePreTag()
                    , mVideoMuxerData.getPagePreLoc()
                    , null, null, "视频预处理合成开始", null, extra);
        }
    }


    /**
     * Updates are dropped in the failed state, so late callbacks cannot overwrite the failure
     * shown.
     */
    private void notifyPostProgress(int progress) {
        if (mCurrentPostState == POST_POST_FAIL) {
            return;
        }
        if (mPublishProgressEntity != null) {
            mPublishProgressEntity.mProgress = progress;
        }
        if (mOnPostResultListener != null) {
            mOnPostResultListener.onProgress(progress);
        }
        notityPublishEntity(4, progress);
    }

    /**
     * 视频预处理合成中
     *
     * @param property
     */
    @Override
    public void onMuxerProgress(int property) {
        // Muxing is given the first 40 percent: property 75 gives 75 * 40 / 100 = 30.
        mCurrentPostState = POST_PRE_PROCESS_PROCESSING;
        mProgress = property * 40 / 100;
        notifyPostProgress(mProgress);
    }


    /**
     * 视频预处理合成完成
     */
    @Override
    public void onMuxerSuccess(String videoPath) {
        // The output is stored here and in the draft, so a later start or retry can skip muxing.
        mCurrentPostState = POST_PRE_PROCESS_SUCCESS;
        mPreProcessVideoPath = videoPath;

        updatePreProcessVideoPath(mPreProcessVideoPath);

        // Cost is reported only when a start time exists, and the time is zeroed after the
        // hand-off so a repeated callback is not timed again.
        if (mPreMuxerStartTime > 0) {
            long time = System.currentTimeMillis() - mPreMuxerStartTime;
            if (UgcSdk.getInstance().getUgcSdkReportCallback() != null) {
                UgcSdk.getInstance().getUgcSdkReportCallback().sendSyncPublishCostTime("publish", time, "异步发帖预处理视频耗时", "perf_publish");
            }
        }
        // Report event 4 marks the end of muxing.
        if (UgcSdk.getInstance().getUgcSdkReportCallback() != null) {
            List<Pair<String, String>> extra = new LinkedList<Pair<String, String>>();
            extra.add(new Pair<String, String>("type", mVideoMuxerData.getLogType()));
            UgcSdk.getInstance().getUgcSdkReportCallback().doReport(4
                    , mVideoMuxerData.getPageTab(), mVideoMuxerData.getPageTag()
                    , mVideoMuxerData.getPagePreTab(), mVideoMuxerData.getPagePreTag()
                    , mVideoMuxerData.getPagePreLoc()
                    , null, null, "视频预处理合成完成", null, extra);
        }

        // The muxer data now points to the output, which is what the pre-upload sends.
        mVideoMuxerData.setVideoPath(mPreProcessVideoPath);
        startUploadVideo(mVideoMuxerData);
        mPreMuxerStartTime = 0;
    }


    /**
     * Sets the state that makes postVideo only swap data instead of starting a step.
     */
    public void onPreUploadStart() {
        mCurrentPostState = POST_PRE_UPOLOAD_VIDEO_START;
    }

    @Override
    public void onPreUploadProgress(int progress) {
        // The pre-upload fills the 40 to 60 band on top of the base set by startUploadVideo:
        // progress 50 gives 40 + 10 = 50.
        mCurrentPostState = POST_PRE_UPOLOAD_VIDEO_PROGESSING;
        notifyPostProgress(mProgress + progress * 20 / 100);
    }

    @Override
    public void onPreUploadSuccess(String videoPath, String medidId, String boskey) {
        // Prefers the returned file if it exists, else the preprocessed file; if neither exists,
        // the previous uploaded path stays.
        mCurrentPostState = POST_PRE_UPOLOAD_VIDEO_SUCESS;
        if (checkFile(videoPath)) {
            mUploadedVideoPath = videoPath;

        }
        if (!checkFile(videoPath) && checkFile(mPreProcessVideoPath)) {
            mUploadedVideoPath = mPreProcessVideoPath;
        }
        mMediaId = medidId;
        mBosKey = boskey;
        // Moves the base past the pre-upload band, e.g. 40 to 60, before the chains add their
        // shares.
        mProgress += 20;
        // Calling postVideo again takes the completed pre-upload branch, which starts the publish
        // chains.
        if (mVideoPostManagerData != null) {
            postVideo(mVideoPostManagerData);
        }
    }

    @Override
    public void onPreUploadError(ErrorLogInfo errorLogInfo) {
        // With post data present, onFail replaces this state with POST_POST_FAIL; otherwise the
        // error state stays for postVideo to re-upload.
        mCurrentPostState = POST_PRE_UPOLOAD_VIDEO_ERROR;
        if (mVideoPostManagerData != null) {
            onFail(null, null, errorLogInfo, null);
        }
    }

    /**
     * Sets the base to 40, the end of the muxing band, before uploading; the step object is
     * created once and reused; a null input does nothing.
     */
    private void startUploadVideo(VideoMuxerData videoMuxerData) {
        if (videoMuxerData != null) {
            mProgress = 40;
            if (mPreUploadVideoStep == null) {
                mPreUploadVideoStep = new PreUploadVideoStep(this);
            }
            mPreUploadVideoStep.startUplodVideo(videoMuxerData);
        }
    }

    /**
     * 视频预处理合成失败
     */
    @Override
    public void onMuxerFail(ErrorLogInfo errorLogInfo) {
        // Code "1" marks a muxing failure; with no post data yet, only the state records it, and
        // postVideo muxes again from this state.
        mCurrentPostState = POST_PRE_PROCESS_FAIL;
        mPreMuxerStartTime = 0;

        if (mVideoPostManagerData != null) {
            onFail("1", null, errorLogInfo, null);
        }
    }

    /**
     * 视频预处理合成放弃
     */
    @Override
    public void onMuxerAbort() {
        // Aborting only records the state; no failure is reported to the user.
        mCurrentPostState = POST_PRE_PROCESS_ABORT;
        mPreMuxerStartTime = 0;
    }

    /**
     * 视频发布成功
     */
    @Override
    public void onSuccess(VideoItemData itemData) {
        // Total time runs from the first postVideo of this post, so time spent muxing before the
        // user posted is not counted.
        if (UgcSdk.DEBUG) {
            LogUtils.d(TAG, "publish video total cost time " + ((System.currentTimeMillis() - mWithOutPreMuxerStartTime) / 1000));
        }
        if (mWithOutPreMuxerStartTime > 0) {
            long time = System.currentTimeMillis() - mWithOutPreMuxerStartTime;
            if (UgcSdk.getInstance().getUgcSdkReportCallback() != null) {
                UgcSdk.getInstance().getUgcSdkReportCallback().sendSyncPublishCostTime("publish", time, "异步发帖,用户点击发布开始，到发布成功耗时", "perf_publish");
            }
        }
        mCurrentPostState = POST_POST_SUCCESS;

        // Clearing the stored draft name stops this post from being restored as failed on the next
        // start.
        SpUtils.putString(CURRENT_POST_VIDEO_KEY + getUserId(), "");

        if (UgcSdk.getInstance().getUgcSdkCallback() != null) {
            UgcSdk.getInstance().getUgcSdkCallback().saveHasShoot();
        }
        // The listener gets the post data before reset clears it; the entity is then sent as type
        // 3 with progress 100.
        notifyPostResult(true);

        //标为已发布显示结果
        notityPublishEntity(3, 100);
        //重置标志位
        reset();
    }

    /**
     * Marks the draft being edited with visibility 1 on failure; retry turns a loaded copy back to
     * 0 before backing it up.
     */
    private void updateDraftVisible() {
        VideoDraftBean mDraftBean = DraftManager.getInstance().getCurrentEditDraft();
        if (mDraftBean != null) {
            mDraftBean.setVisibility(1);
            DraftManager.getInstance().updateDraftBeanAndDB(mDraftBean, false);
        }
    }

    /**
     * enterFrom 1 updates the current draft and 2 its backup; any other value leaves drafts
     * unchanged.
     */
    private void updatePreProcessVideoPath(String preProcessVideoPath) {
        VideoDraftBean mDraftBean = null;
        if (UgcStartDataManager.enterFrom == 1) {
            mDraftBean = DraftManager.getInstance().getCurrentEditDraft();
        } else if (UgcStartDataManager.enterFrom == 2) {
            mDraftBean = DraftManager.getInstance().getCurrentEditDraftBackUp();
        }
        if (mDraftBean != null) {
            mDraftBean.setPreProcessVideoPath(preProcessVideoPath);
            DraftManager.getInstance().updateDraftBeanAndDB(mDraftBean, false);
        }
    }

    /**
     * 视频发布失败
     */
    @Override
    public void onFail(String code, IChain chain, ErrorLogInfo errorLogInfo, PageInfo pageInfo) {
        // Failure handling order: mark the draft, release uploads, report the duration at stage
        // 16, then set the failed state before notifying, so later progress updates are dropped.
        updateDraftVisible();

        UploadManager.getInstance().release();

        String path = "";
        int uploadVideoType = -1;
        if (mVideoPostManagerData != null) {
            path = mVideoPostManagerData.getVideoPath();
            uploadVideoType = mVideoPostManagerData.getUploadVideoType();
        }
        videoDurationErrorReport(path, 16, uploadVideoType);

        mCurrentPostState = POST_POST_FAIL;
        notifyPostResult(false);
        //标为发布失败状态
        notityPublishEntity(2, 200);
        notifyPostProgress(200);
        // Clears the base and the start time, so the next attempt starts timing again.
        mProgress = 0;
        mWithOutPreMuxerStartTime = 0;
        // A special toast from the error info is shown only when its flag is set and its text is
        // not empty; otherwise the generic failure text is used.
        if (errorLogInfo != null && errorLogInfo.isShowSpecialToast && !TextUtils.isEmpty(errorLogInfo.specialToast)) {
            MToast.showToastMessage(errorLogInfo.specialToast);
        } else {
            MToast.showToastMessage(R.string.post_video_fail_tips);
        }

        List<Pair<String, String>> extra = new LinkedList<Pair<String, String>>();
        if (mVideoPostManagerData != null) {
            extra.add(new Pair<String, String>("type", mVideoPostManagerData.getLogType()));
        }
        UgcErrorReportManager.doErrorReport(null, errorLogInfo, extra);

    }

    /**
     * Reports only when a file exists, a report callback is set and start data is available;
     * nothing else happens here.
     */
    private void videoDurationErrorReport(String mVideoPath, int stage, int type) {
        if (TextUtils.isEmpty(mVideoPath)) {
            return;
        }
        File file = new File(mVideoPath);
        if (!file.exists()) {
            return;
        }
        if (UgcSdk.getInstance().getUgcSdkReportCallback() == null) {
            return;
        }
        if (UgcSdk.getInstance().getStartData() != null) {
            new MetadataRetriever();
            long duration = MetadataRetriever.extractFileDuration(mVideoPath);
            // Limits from the start data are multiplied by 1000 before comparing: with maxDuration
            // 60 the bound is 60000, so a duration of 61000 is reported, as is one below
            // minDuration times 1000.
            if (duration > UgcSdk.getInstance().getStartData().maxDuration * 1000 || duration < UgcSdk.getInstance().getStartData().minDuration * 1000) {
                String videoInfo = getUploadedVideoInfo(duration, file.length(), stage, type);
                List<Pair<String, String>> extra = new LinkedList<Pair<String, String>>();
                extra.add(new Pair<String, String>("video_info", videoInfo));
                UgcSdk.getInstance().getUgcSdkReportCallback().doReport(54, null, null, null, null, null, "video_duration_error"
                        , "1549"
                        , "视频时常超过用户权限"
                        , null, extra);
            }
        }
    }

    /**
     * Builds the video_info JSON of the duration report; "" when no start data exists, and a
     * failed put leaves the fields added so far.
     */
    private String getUploadedVideoInfo(long duration, long length, int stage, int type) {
        if (UgcSdk.getInstance().getStartData() == null) {
            return "";
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("video_duration", duration);
            jsonObject.put("video_size", length);
            jsonObject.put("user_duration", UgcSdk.getInstance().getStartData().maxDuration);
            jsonObject.put("stage", stage);
            jsonObject.put("type", type);
        } catch (JSONException e) {
        }
        return jsonObject.toString();
    }


    /**
     * 清除草稿
     */
    public void clearPostVideoFailedDraft() {
        // Only in the failed state is the draft being edited detached and its file path cleared.
        if (mCurrentPostState == POST_POST_FAIL) {
            if (DraftManager.getInstance().getCurrentEditDraft() != null) {
                UgcFileManager.setDraftFilePath(null);
                DraftManager.getInstance().setCurrentEditDraft((VideoDraftBean) null);
            }
        }
    }

    /**
     * 恢复当前用户上次发布失败的草稿
     */
    public void initPostManager(String userId) {
        // Stores the user id first, because every preference key below has it appended.
        mUserId = userId;
        // A non-empty name means this user's last post failed and its draft should be reloaded.
        final String draftName = SpUtils.getString(getPostSpKey(CURRENT_POST_VIDEO_KEY));
        //创建后台解析草稿所需的启动数据
        if (!StringUtils.isNull(draftName)) {
            // Start data is built here because the draft is loaded in the background, without the
            // usual start flow.
            UgcSdk.StartData startData = UgcSdk.StartData.parseJSON(UgcStartDataManager.structureStartData(false
                    , false, "", "", "post_manager", 2, "0"));
            UgcSdk.getInstance().setStartData(startData);
            DraftManager mDraftManager = DraftManager.getInstance();
            mDraftManager.addListener(new DBUpdateCallbackAdapter() {
                @Override
                public void onQueryResult(final String json) {
                    super.onQueryResult(json);
                    if (TextUtils.isEmpty(json)) {
                        return;
                    }

                    VideoDraftBean videoPublishFailInfo = new VideoDraftBean();
                    videoPublishFailInfo.parse(json);
                    DraftManager.getInstance().updateDraftVisible(Application.get(), videoPublishFailInfo, true);

                    //超过显示次数则清除记录，否则显示次数加一
                    int startCount = (int) SpUtils.getInt(getPostSpKey(draftName), 0);
                    boolean displayFinished = UgcSdk.getInstance().isSyncShowHome() ? startCount >= UgcSdk.getInstance().getSyncIndexShowTimes() : startCount >= UgcSdk.getInstance().getSyncFollowShowTimes();
                    if (displayFinished) {
                        SpUtils.putString(getPostSpKey(CURRENT_POST_VIDEO_KEY), "");
                        SpUtils.remove(getPostSpKey(draftName));
                        return;
                    } else {
                        startCount = startCount + 1;
                        SpUtils.putInt(getPostSpKey(draftName), startCount);
                    }
                    UgcFileManager.setDraftFilePath(videoPublishFailInfo.getDraftName());
                    DraftManager.getInstance().setCurrentEditDraft(videoPublishFailInfo);
                    DraftManager.getInstance().updateDraftVisible(Application.get(), videoPublishFailInfo, true);
                    // Without a video file on disk, the draft stays current but no post is
                    // rebuilt.
                    if (StringUtils.isNull(videoPublishFailInfo.getVideoPath()) || !new File(videoPublishFailInfo.getVideoPath()).exists()) {
                        return;
                    }
                    //重新装载发布器
                    mLastPublishFailVdieoManagerData = new VideoPostManagerData();
                    mLastPublishFailVdieoManagerData.setVideoPath(videoPublishFailInfo.getVideoPath());

                    mLastPublishFailVdieoManagerData.setTitle(videoPublishFailInfo.getMainTitle());
                    mLastPublishFailVdieoManagerData.setSyncPublish(true);
                    String topicDataStr = videoPublishFailInfo.getTopicData();
                    TopicSelect tempSelect = new TopicSelect();
                    tempSelect.parse(topicDataStr);
                    mLastPublishFailVdieoManagerData.setTopicSelect(tempSelect);
                    if (videoPublishFailInfo.getCoverPath() != null) {
                        mLastPublishFailVdieoManagerData.setVideoCover(videoPublishFailInfo.getCoverPath());
                        mVideoCoverPath = videoPublishFailInfo.getCoverPath();
                    }
                    VideoMuxerData mMuxer = new VideoMuxerData();
                    mMuxer.setVideoPath(videoPublishFailInfo.getVideoPath());
                    String effectData = videoPublishFailInfo.getEffectData();
                    if (!StringUtils.isNull(effectData)) {
                        VideoEffectData videoEffectData = VideoEffectData.parse(effectData);
                        if (videoEffectData != null) {
                            mMuxer.setVideoEffectData(videoEffectData);
                        }
                    }

                    if (videoPublishFailInfo.getMusicData() != null) {
                        MusicData musicData = MusicData.parse(videoPublishFailInfo.getMusicData());
                        mLastPublishFailVdieoManagerData.setMusicData(musicData);
                        mMuxer.setMusicData(musicData);
                    }
                    if (videoPublishFailInfo.getFilterValue() != null) {
                        FilterValue mFilterValue = FilterValue.parseToBean(videoPublishFailInfo.getFilterValue());
                        mMuxer.setFilterValue(mFilterValue);
                    }
                    mLastPublishFailVdieoManagerData.setVideoMuxerData(mMuxer);
                    mLastPublishFailVdieoManagerData.setDescrible(videoPublishFailInfo.getSubTitle());
                    // Resume route 0 maps to upload type 2 and any other value to 1, set on both
                    // the post and the muxer data.
                    if (videoPublishFailInfo.getResumeRoute() == 0) {
                        mLastPublishFailVdieoManagerData.setUploadVideoType(2);
                        mMuxer.setVideoUploadType(2);
                    } else {
                        mLastPublishFailVdieoManagerData.setUploadVideoType(1);
                        mMuxer.setVideoUploadType(1);
                    }

                    mLastPublishFailVdieoManagerData.setSaveToLocal(true);
                    PageInfo pageInfo = new PageInfo();
                    pageInfo.pageTab = "video_publish";

                    String tab = "video_publish";
                    mMuxer.setPageTab(tab);
                    mMuxer.setPageTag(pageInfo.pageTag);
                    mMuxer.setPagePreLoc(pageInfo.pagePreLoc);
                    mMuxer.setPagePreTab(pageInfo.pagePreTab);
                    mMuxer.setPageTag(pageInfo.pagePreTag);

                    mLastPublishFailVdieoManagerData.setPageInfo(pageInfo);
                    mLastPublishFailVdieoManagerData.setPublishParamsBean(getPublishParamsBean(videoPublishFailInfo));
                    LocalAlbumListInfo localAlbumListInfo = LocalAlbumListInfo.parse(videoPublishFailInfo.getLocalAlbumData());
                    if (localAlbumListInfo != null && !TextUtils.isEmpty(localAlbumListInfo.key)) {
                        // The album key "local_images" means a photo upload; any other non-empty
                        // key means timeline.
                        if ("local_images".equals(localAlbumListInfo.key)) {
                            mLastPublishFailVdieoManagerData.setUploadAlbumType("photo");
                        } else {
                            mLastPublishFailVdieoManagerData.setUploadAlbumType("timeline");
                        }
                    }
                    // An existing preprocessed file becomes the muxer input and
                    // mPreProcessVideoPath, so a retry can upload it without muxing again.
                    if (!StringUtils.isNull(videoPublishFailInfo.getPreProcessVideoPath()) && new File(videoPublishFailInfo.getPreProcessVideoPath()).exists()) {
                        mPreProcessVideoPath = videoPublishFailInfo.getPreProcessVideoPath();
                        mMuxer.setVideoPath(mPreProcessVideoPath);
                    }

                    // Without aborting, the rebuilt post is made active after the delay and the
                    // reload toast shows.
                    PostVideoManager.this.restoreLastPublishFailVideo(false);
                    MToast.showToastMessage(R.string.post_fail_relaod_tips);
                }
            });
            mDraftManager.queryByDraftNameAndUserId(draftName, getUserId());
        } else {
            // With no failed draft stored, the host is told the post is cleared (type 3, progress
            // 0) and all state is reset.
            notityPublishEntity(3, 0);
            clearPostVideoFailedDraft();
            reset();
        }
    }


    /**
     * 恢复上次发布失败的视频数据
     */
    public void restoreLastPublishFailVideo(boolean abort) {
        // Passing true first stops any muxing and pre-upload in progress.
        if (abort) {
            abortMuxer();
        }
        // Runs 500 ms later on the shared handler, after abortMuxer and other pending work.
        SafeHandler.getInst().postDelayed(new Runnable() {

            @Override
            public void run() {
                // The kept-aside post becomes active in the failed state, so retry can post it
                // again and postVideo's failed branch applies; the saved preprocessed path is
                // restored with it.
                if (mLastPublishFailVdieoManagerData != null) {
                    mVideoPostManagerData = mLastPublishFailVdieoManagerData;
                    if (!StringUtils.isNull(mTempPreProcessVideoPath)) {
                        mPreProcessVideoPath = mTempPreProcessVideoPath;
                    }

                    mPublishProgressEntity = new PublishProgressEntity();
                    mPublishProgressEntity.mVideoPath = mVideoPostManagerData.getVideoPath();
                    mPublishProgressEntity.mVideoCover = mVideoPostManagerData.getVideoCover();
                    mCurrentPostState = POST_POST_FAIL;
                    mLastPublishFailVdieoManagerData = null;
                    mTempPreProcessVideoPath = null;
                    // Tells the host to show the failure (type 2) with progress 0.
                    notityPublishEntity(2, 0);
                } else {
                    // With nothing kept aside, all state is cleared.
                    reset();
                }

            }
        }, 500);

    }

    /**
     * 停止预处理合成
     */
    private void abortMuxer() {
        // Stops muxing and clears the timing and progress but keeps the state; release adds a
        // reset.
        mRemoteMuxerClient.abortMuxer();
        mPreMuxerStartTime = 0;
        mProgress = 0;
        UploadManager.getInstance().release();
    }

    /**
     * 停止预处理合成和发布视频
     */
    public void release() {
        abortMuxer();
        reset();
    }

    /**
     * True while a post is held and not in the failed state; false after reset or failure.
     */
    public boolean isPublishVideo() {
        if (mCurrentPostState == POST_POST_FAIL) {
            return false;
        } else {
            return mVideoPostManagerData != null;
        }

    }

    /**
     * Passes the current post data, so it must be called before reset clears it.
     */
    private void notifyPostResult(boolean result) {
        if (mOnPostResultListener != null) {
            mOnPostResultListener.onResult(result, mVideoPostManagerData);
        }
    }

    public void setOnPostResultListener(OnPostResultListener onPostResultListener) {
        mOnPostResultListener = onPostResultListener;
    }

    /**
     * False for an empty path or a file not on disk.
     */
    private boolean checkFile(String path) {
        if (StringUtils.isNull(path)) {
            return false;
        } else {
            File file = new File(path);
            return file.exists();
        }
    }

    /**
     * Acts only when the given draft name matches the stored failed draft for this user: the draft
     * is detached, the host is told (type 3) and state is reset.
     */
    public void removeCurrentPostFailVideo(String draftName) {
        String currentDraftName = SpUtils.getString(getPostSpKey(CURRENT_POST_VIDEO_KEY));
        if (!TextUtils.isEmpty(currentDraftName) && currentDraftName.equals(draftName)) {

            if (DraftManager.getInstance().getCurrentEditDraft() != null) {
                UgcFileManager.setDraftFilePath(null);
                DraftManager.getInstance().setCurrentEditDraft((VideoDraftBean) null);
            }
            notityPublishEntity(3, 0);
            reset();
        }
    }

    /**
     * The id is cached after the first non-empty lookup; without an SDK callback it is "".
     */
    private String getUserId() {
        if (!StringUtils.isNull(mUserId)) {
            return mUserId;
        }
        mUserId = "";
        UgcSdkCallback ugcSdkCallback = UgcSdk.getInstance().getUgcSdkCallback();
        if (ugcSdkCallback != null) {
            mUserId = ugcSdkCallback.getUserId();
        }
        return mUserId;
    }

    /**
     * Makes preference keys per user by appending the id, e.g. key "index" with user id "42" gives
     * "index42".
     */
    public String getPostSpKey(String key) {
        return key + getUserId();
    }
}
