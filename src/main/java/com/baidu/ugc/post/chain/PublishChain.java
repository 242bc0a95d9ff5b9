/*
 * Runs the publish step of a video post chain. handle() builds a title and description, records a
 * start time, and sends the publish request with this object as its callback. On success, the
 * returned vid is reported through the SDK report callback along with volume, music, effect,
 * co-shoot and file details. The cached upload state is then reset, the vid is stored and
 * broadcast, drafts may be deleted, and nextChain() continues. On failure, the error is reported
 * at most once here, its doReport flag is cleared, and handlePostVideoFail is called with stage
 * "4". State is shared through mVideoPostManagerData and through static fields in
 * UgcStartDataManager, FirstlyShootGuideConfig and VideoClipActivity.
 */
package com.baidu.ugc.post.chain;

import android.text.TextUtils;
import android.util.Pair;

import com.baidu.ugc.UgcSdk;
import com.baidu.ugc.UgcStartDataManager;
import com.baidu.ugc.ar.ArSettings;
import com.baidu.ugc.bean.MusicData;
import com.baidu.ugc.drafs.DraftManager;
import com.baidu.ugc.drafs.model.VideoDraftBean;
import com.baidu.ugc.editvideo.data.VideoMuxerData;
import com.baidu.ugc.editvideo.record.effectvideo.EffectConvertHelper;
import com.baidu.ugc.editvideo.record.transition.VideoFollowData;
import com.baidu.ugc.feature.guide.FirstlyShootGuideConfig;
import com.baidu.ugc.log.ErrorLogInfo;
import com.baidu.ugc.media.MetadataRetriever;
import com.baidu.ugc.post.BasePostChain;
import com.baidu.ugc.post.IChain;
import com.baidu.ugc.post.data.VideoPostManagerData;
import com.baidu.ugc.publish.VideoUploadLinkage;
import com.baidu.ugc.publish.bean.PublishParamsBean;
import com.baidu.ugc.publish.upload.HttpRequestPublishModule;
import com.baidu.ugc.publish.upload.ProcessCacheManager;
import com.baidu.ugc.publish.upload.UploadManager;
import com.baidu.ugc.publish.utils.FileUtils;
import com.baidu.ugc.ui.activity.VideoClipActivity;
import com.baidu.ugc.utils.LogUtils;
import com.baidu.ugc.utils.SpUtils;

import java.io.File;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves both as the chain step and as the PublishCallback handed to requestPublish, so the step
 * ends in onSuccess or onFailed.
 */
public class PublishChain extends BasePostChain implements HttpRequestPublishModule.PublishCallback {

    private static final String TAG = "PublishChain";

    /**
     * Vid of the last successful publish; it is set only in setVideoPublishSuccess and copied into
     * mVideoPostManagerData there.
     */
    private String mVid;

    /**
     * Wall-clock milliseconds taken just before the request is sent; it is read only by the debug
     * log in onSuccess.
     */
    private long mStartUploadVideoTime;

    public PublishChain(VideoPostManagerData videoPostManagerData, int type, IChain.OnStateChangedListener l) {
        super(videoPostManagerData, type, l);
    }

    @Override
    public void handle() {
        // The base class handling runs before the request is built.
        super.handle();

        // Reporting is optional: when the SDK has no report callback, the report is skipped but
        // the request below is still sent.
        if(UgcSdk.getInstance().getUgcSdkReportCallback() != null){
            UgcSdk.getInstance().getUgcSdkReportCallback().sendPublishStabilityLogForSucc(
                    mVideoPostManagerData.getPageInfo().pageTab,
                    mVideoPostManagerData.getPageInfo().pageTag,
                    mVideoPostManagerData.getPageInfo().pagePreTab,
                    mVideoPostManagerData.getPageInfo().pagePreTag,
                    mVideoPostManagerData.getPageInfo().pagePreLoc,
                    "req_publish",
                    null,
                    mVideoPostManagerData.getLogType());
        }

        // With a selected topic named dance and the description hello, des becomes #dance#hello;
        // without a selection the prefix is empty and des equals the description.
        String topicPrefix = mVideoPostManagerData.getTopicSelect().selected
                ?String.format("#%s#", mVideoPostManagerData.getTopicSelect().name):"";
        String des = String.format("%s%s", topicPrefix, mVideoPostManagerData.getDescrible());
        String title = mVideoPostManagerData.getTitle();
        // Taken here so that the debug log in onSuccess measures from just before sending until
        // the callback arrives.
        mStartUploadVideoTime = System.currentTimeMillis();
        HttpRequestPublishModule httpRequestPublishModule = new HttpRequestPublishModule();
        // Passes this as the callback, so the outcome arrives in onSuccess or onFailed.
        httpRequestPublishModule.requestPublish(title, des, mVideoPostManagerData.getPublishParamsBean(),
                mVideoPostManagerData.getUploadVideoType(), mVideoPostManagerData.getVideoInfo(),
            mVideoPostManagerData.getBosKey(), this);
    }

    @Override
    public void onSuccess(HttpRequestPublishModule.PublishResultInfo publishResultInfo) {
        if(UgcSdk.DEBUG){
            // Integer division truncates the value, so 2500 ms elapsed is logged as 2.
            LogUtils.d(TAG,"publish video info cost time "+(System.currentTimeMillis()
                    -mStartUploadVideoTime)/1000);
        }

        // vid stays null when the result or its video is missing, and the reports below then carry
        // null.
        String vid = null;
        if (publishResultInfo != null) {
            if (publishResultInfo.video != null) {
                vid = publishResultInfo.video.vid;
            }
        }

        if(UgcSdk.getInstance().getUgcSdkReportCallback() != null){
            UgcSdk.getInstance().getUgcSdkReportCallback().sendPublishStabilityLogForSucc( mVideoPostManagerData.getPageInfo().pageTab,
                    mVideoPostManagerData.getPageInfo().pageTag,
                    mVideoPostManagerData.getPageInfo().pagePreTab,
                    mVideoPostManagerData.getPageInfo().pagePreTag,
                    mVideoPostManagerData.getPageInfo().pagePreLoc,
                    "res_publish",
                    vid,
                    String.valueOf(mVideoPostManagerData.getUploadVideoType()));
            // Measures from UploadManager's mMVodStartTime rather than mStartUploadVideoTime, so
            // the time covers everything since that upload start.
            UgcSdk.getInstance().getUgcSdkReportCallback().sendPublishPerformanceBySteps("publish", System.currentTimeMillis() - UploadManager.getInstance().mMVodStartTime, false, true, "perf_publish");
            // This call happens only inside the callback-present branch, which is why
            // doPublishSuccessReport can use getUgcSdkReportCallback() without its own null check.
            doPublishSuccessReport(vid);

            List<Pair<String, String>> ext = new LinkedList<>();
            String uploadType = "";
            // Upload video type 1 maps to upload, 2 maps to shoot, and any other value gives an
            // empty string.
            if (mVideoPostManagerData.getUploadVideoType() == 1) {
                uploadType = "upload";
            } else if (mVideoPostManagerData.getUploadVideoType() == 2) {
                uploadType = "shoot";
            }
            ext.add(new Pair<>("volume_info", getVolumeInfo()));
            ext.add(new Pair<>("type", uploadType));
            ext.add(new Pair<>("video_info", getPublishVideoInfo(15)));
            // Event 56 carries the volume string, the upload type and the file info, with
            // video_info stage 15.
            UgcSdk.getInstance().getUgcSdkReportCallback().doReport(56, mVideoPostManagerData.getPageInfo().pageTab, mVideoPostManagerData.getPageInfo().pageTag, mVideoPostManagerData.getPageInfo().pagePreTab
                    , mVideoPostManagerData.getPageInfo().pagePreTag,
                    mVideoPostManagerData.getPageInfo().pagePreLoc,
                    null, null, null, null, ext);
        }


        // Success state is applied only for a non-null result, but nextChain() runs in either
        // case.
        if (publishResultInfo != null) {
            setVideoPublishSuccess(publishResultInfo);
        }

        nextChain();
        // Clears the static failure info kept on VideoClipActivity once publish has succeeded.
        VideoClipActivity.sVideoDurationPublishFailedInfo = null;
    }

    @Override
    public void onFailed(ErrorLogInfo errorLogInfo, int errorCode) {
        if(UgcSdk.getInstance().getUgcSdkReportCallback() != null){
            List<Pair<String, String>> ext = new LinkedList<>();
            String uploadType = "";
            if (mVideoPostManagerData.getUploadVideoType() == 1) {
                uploadType = "upload";
            } else if (mVideoPostManagerData.getUploadVideoType() == 2) {
                uploadType = "shoot";
            }
            ext.add(new Pair<>("type", uploadType));
            // Stage 16 marks the failure case in video_info, compared with 15 on success.
            ext.add(new Pair<>("video_info", getPublishVideoInfo(16)));
            // Reported only when the error has a non-zero type and its doReport flag is set.
            if(errorLogInfo != null && errorLogInfo.type != 0 && errorLogInfo.doReport){
                UgcSdk.getInstance().getUgcSdkReportCallback().doReport(errorLogInfo.type,mVideoPostManagerData.getPageInfo().pageTab,
                        mVideoPostManagerData.getPageInfo().pageTag,
                        mVideoPostManagerData.getPageInfo().pagePreTab,
                        mVideoPostManagerData.getPageInfo().pagePreTag,
                        mVideoPostManagerData.getPageInfo().pagePreLoc,
                        errorLogInfo.name,
                        errorLogInfo.code,
                        errorLogInfo.msg,
                        errorLogInfo.data,
                        ext);
            }
        }

        // Marks the error as already reported before it is passed on to handlePostVideoFail.
        if (errorLogInfo != null) {
            errorLogInfo.doReport = false;
        }
        setVideoPublishError(errorLogInfo, errorCode);

    }

    private void setVideoPublishError(ErrorLogInfo errorLogInfo, int errorCode) {
        // Stage code "4" is what identifies publish as the failing step.
        handlePostVideoFail("4", errorLogInfo, null);
    }

    private void setVideoPublishSuccess(HttpRequestPublishModule.PublishResultInfo publishResultInfo) {

        // Resets the shared upload cache bean and tells UploadManager that publish succeeded,
        // before the vid is stored.
        resetCacheBeanAndFile();
        mVid = publishResultInfo.video.vid;
        mVideoPostManagerData.setVid(mVid);
        // Broadcasts the vid, the share info, the pop-up info and the sync-publish flag through
        // VideoUploadLinkage.
        VideoUploadLinkage.send(new VideoUploadLinkage.VideoUploadEvent(mVid,false,publishResultInfo.share,publishResultInfo.popInfoDaLiBao, mVideoPostManagerData.isSyncPublish()));
        // Links the local video path to the new vid through FileUtils.savePublishedFile.
        FileUtils.savePublishedFile(mVideoPostManagerData.getVideoPath(), mVid);
        // Drafts and co-shoot recordings are kept when the user chose to save locally.
        if (!mVideoPostManagerData.isSaveToLocal()) {
            deleteDraftData();
        }
    }

    private void resetCacheBeanAndFile() {
        ProcessCacheManager.getInstance().uploadCacheBean.initBean();
        UploadManager.getInstance().publishSuccess();
    }

    private void deleteDraftData() {
        // enterFrom 1 deletes the current edit draft. enterFrom 2 first deletes backup 1 and then
        // the current edit draft. Other values delete no draft, but the co-shoot files below are
        // still removed.
        int enterType = UgcStartDataManager.enterFrom;
        if (enterType == 1) {

            VideoDraftBean currentEditDraft = DraftManager.getInstance().getCurrentEditDraft();

            if (currentEditDraft != null) {
                DraftManager.getInstance().deleteDraft(currentEditDraft.getDraftName(), false);
            }
        } else if (enterType == 2) {

            DraftManager.getInstance().deleteDraftBackUp(1, false, false);
            VideoDraftBean currentEditDraft = DraftManager.getInstance().getCurrentEditDraft();
            if (currentEditDraft != null) {
                DraftManager.getInstance().deleteDraft(currentEditDraft.getDraftName(), false);
            }

        }

        // Removes the recorded co-shoot audio and video files whenever follow data exists.
        if (mVideoPostManagerData != null
                && mVideoPostManagerData.getVideoMuxerData() != null
                && mVideoPostManagerData.getVideoMuxerData().getVideoFollowData() != null) {
            VideoFollowData videoFollowData = mVideoPostManagerData.getVideoMuxerData().getVideoFollowData();
            FileUtils.deleteFile(videoFollowData.getFollowRecordAudioPath());
            FileUtils.deleteFile(videoFollowData.getFollowRecordVideoPath());
        }
    }

    /**
     * Builds the ordered key/value list for the publish_success click report from the muxer data,
     * topic, music, publish params and guide flag.
     */
    private void doPublishSuccessReport(String vid) {
        List<AbstractMap.SimpleEntry<String, String>> ext = new ArrayList<>();
        // effect_names is added only when effect data exists.
        if(mVideoPostManagerData.getVideoMuxerData() != null
                && mVideoPostManagerData.getVideoMuxerData().getVideoEffectData() != null){
            String effectNames = EffectConvertHelper.getEffectNames(mVideoPostManagerData.getVideoMuxerData().getVideoEffectData());
            ext.add(new AbstractMap.SimpleEntry<>("effect_names", effectNames));
        }

        VideoMuxerData videoMuxerData = mVideoPostManagerData.getVideoMuxerData();
        // followType stays empty for follow types that are neither big-small nor left-right, while
        // is_coshoot is still 1.
        String followType = "";
        if (videoMuxerData != null && mVideoPostManagerData.getVideoMuxerData().getVideoFollowData() != null) {
            VideoFollowData videoFollowData = mVideoPostManagerData.getVideoMuxerData().getVideoFollowData();

            if (VideoFollowData.isBigSmallFollowType(videoFollowData.getFollowType())) {
                followType = "co_difsize";
            } else if (VideoFollowData.isLeftRightFollowType(videoFollowData.getFollowType())) {
                followType = "co_double";
            }
            ext.add(new AbstractMap.SimpleEntry<>("is_coshoot", "1"));
        } else {
            ext.add(new AbstractMap.SimpleEntry<>("is_coshoot", "0"));
        }
        ext.add(new AbstractMap.SimpleEntry<>("coshoot_type", followType));
        ext.add(new AbstractMap.SimpleEntry<>("volume_info", getVolumeInfo()));

        // For upload type 1 an empty album type defaults to video; for other types, upload_type is
        // sent only when it is non-empty.
        String uploadAlbumType = mVideoPostManagerData.getUploadAlbumType();
        String type = "";
        if (mVideoPostManagerData.getUploadVideoType() == 1) {
            if (TextUtils.isEmpty(uploadAlbumType)) {
                uploadAlbumType = "video";
            }
            type = "upload";
        } else if (mVideoPostManagerData.getUploadVideoType() == 2) {
            type = "shoot";
        }
        ext.add(new AbstractMap.SimpleEntry<>("type", type));

        if (!TextUtils.isEmpty(uploadAlbumType)) {
            ext.add(new AbstractMap.SimpleEntry<>("upload_type", uploadAlbumType));
        }

        // The topic id is added whenever a topic selection object exists, whether or not it is
        // selected.
        if (mVideoPostManagerData.getTopicSelect() != null) {
            ext.add(new AbstractMap.SimpleEntry<>("otherid", (mVideoPostManagerData.getTopicSelect().id)));
        }

        // vid may be null here when the result carried no video.
        ext.add(new AbstractMap.SimpleEntry<>("vid", vid));
        addMusicInfo(ext);

        ext.add(new AbstractMap.SimpleEntry<>("is_retry", String.valueOf(mVideoPostManagerData.getIsRetry())));
        ext.add(new AbstractMap.SimpleEntry<>("camera_type", ArSettings.getArBrandLogName()));

        PublishParamsBean publishParamsBean = mVideoPostManagerData.getPublishParamsBean();
        if (publishParamsBean != null) {
            ext.add(new AbstractMap.SimpleEntry<>("sticker_ids", publishParamsBean.stickerId));
            ext.add(new AbstractMap.SimpleEntry<String, String>("filter_ids", publishParamsBean.filterMirrorId));
        }

        if (mVideoPostManagerData.getVideoMuxerData() != null && mVideoPostManagerData.getVideoMuxerData().getFilterValue() != null) {
            ext.add(new AbstractMap.SimpleEntry<String, String>("preview_filter_ids", mVideoPostManagerData.getVideoMuxerData().getFilterValue().getId()));
        }
        ext.add(new AbstractMap.SimpleEntry<String, String>("type", mVideoPostManagerData.getLogType()));
        ext.add(new AbstractMap.SimpleEntry<String, String>("video_info", getPublishVideoInfo(15)));
        // money_gain is 1 and the flag is reset, so only the first success after the first-shoot
        // guide was shown reports 1.
        if(FirstlyShootGuideConfig.isPublishShowedFirstShootGuide){
            ext.add(new AbstractMap.SimpleEntry<String, String>("money_gain", "1"));
            FirstlyShootGuideConfig.isPublishShowedFirstShootGuide = false;
        } else {
            ext.add(new AbstractMap.SimpleEntry<String, String>("money_gain", "0"));
        }

        // The page tag is sent empty, and preLoc comes from the SDK start data rather than from
        // page info.
        UgcSdk.getInstance().getUgcSdkReportCallback().doClickReport(
                "publish_success",
                mVideoPostManagerData.getPageInfo().pageTab,
                "",
                null,
                mVideoPostManagerData.getPageInfo().pagePreTab,
                null,
                UgcSdk.getInstance().getStartData().mPreLoc, ext);
    }

    /**
     * Both branches add is_follow, pre_login and music_edit; music_name is added only when the
     * draft holds music.
     */
    public void addMusicInfo(List<AbstractMap.SimpleEntry<String, String>> ext) {
        MusicData musicBean = getMusicBeanFromDb();
        if (musicBean != null) {
            ext.add(new AbstractMap.SimpleEntry<>("music_name", (musicBean.title + "_" + musicBean.singer)));
            ext.add(new AbstractMap.SimpleEntry<>("is_follow", (musicBean.isFollow ? "1" : "0")));
            // enterFrom 2 always reports pre_login 1; otherwise the isPreLogin preference is used,
            // which defaults to true.
            if (UgcStartDataManager.enterFrom == 2) {
                ext.add(new AbstractMap.SimpleEntry<>("pre_login", "1"));
            } else {
                ext.add(new AbstractMap.SimpleEntry<>("pre_login", SpUtils.getBoolean("isPreLogin", true) ? "1" : "0"));
            }
            // music_edit is 1 for a start position of 0 or less and 2 for a later start; the
            // no-music branch reports 0.
            if (musicBean.startPosition <= 0) {
                ext.add(new AbstractMap.SimpleEntry<>("music_edit", "1"));
            } else {
                ext.add(new AbstractMap.SimpleEntry<>("music_edit", "2"));
            }
        } else {
            ext.add(new AbstractMap.SimpleEntry<>("is_follow", "0"));
            if (UgcStartDataManager.enterFrom == 2) {
                ext.add(new AbstractMap.SimpleEntry<>("pre_login", "1"));
            } else {
                ext.add(new AbstractMap.SimpleEntry<>("pre_login", SpUtils.getBoolean("isPreLogin", true) ? "1" : "0"));
            }
            ext.add(new AbstractMap.SimpleEntry<>("music_edit",  "0"));
        }
    }

    /**
     * Returns null when there is no draft or its music string is empty; otherwise it returns
     * whatever MusicData.parse gives.
     */
    private MusicData getMusicBeanFromDb() {
        VideoDraftBean videoDraftBeanDb = getVideoDraftBeanDb();
        if (videoDraftBeanDb != null && !TextUtils.isEmpty(videoDraftBeanDb.getMusicData())) {
            MusicData parse = MusicData.parse(videoDraftBeanDb.getMusicData());
            return parse;
        } else {
            return null;
        }
    }

    /**
     * enterFrom 1 reads the current edit draft and 2 reads its backup; any other value yields
     * null, so no music is reported.
     */
    private VideoDraftBean getVideoDraftBeanDb() {
        int enterType = UgcStartDataManager.enterFrom;
        if (enterType == 1) {
            return DraftManager.getInstance().getCurrentEditDraft();
        } else if (enterType == 2) {
            return DraftManager.getInstance().getCurrentEditDraftBackUp();
        }
        return null;
    }
    /**
     * stage and type are written as given. user_duration is -1 when start data is absent,
     * otherwise it is the configured maxDuration.
     */
    private String getUploadedVideoInfo(long duration, long size, int stage, int type) {
        long userDuration = -1;
        if (UgcSdk.getInstance().getStartData() != null) {
            userDuration = UgcSdk.getInstance().getStartData().maxDuration;
        }

        JSONObject object = new JSONObject();
        try {
            object.put("video_duration", duration);
            object.put("video_size", size);
            object.put("user_duration", userDuration);
            object.put("stage", stage);
            object.put("type", type);
        } catch (JSONException e) {
        }

        return object.toString();
    }

    /**
     * Returns an empty string when no file exists at the video path. Otherwise it sends the
     * duration read by MetadataRetriever, the byte length and the given stage. For example, stage
     * 15 with upload type 2 puts stage 15 and type 2.
     */
    private String getPublishVideoInfo(int logType) {
        if (mVideoPostManagerData != null && FileUtils.isExistFile(mVideoPostManagerData.getVideoPath())) {
            MetadataRetriever metadataRetriever = new MetadataRetriever();
            return getUploadedVideoInfo(metadataRetriever.extractFileDuration(mVideoPostManagerData.getVideoPath()), new File(mVideoPostManagerData.getVideoPath()).length(), logType, mVideoPostManagerData.getUploadVideoType());
        } else {
            return "";
        }
    }

    /**
     * Produces a readable log string, not JSON, and both volumes default to -1. For example, muxer
     * data with an origin volume of 0.5 and no music gives the label followed by 0.5 ,
     * musicVolume=-1.0.
     */
    private String getVolumeInfo() {

        StringBuilder builder = new StringBuilder();
        float originVolume = -1, musicVolume = -1;

        if(mVideoPostManagerData != null
                && mVideoPostManagerData.getVideoMuxerData() != null){
            originVolume = mVideoPostManagerData.getVideoMuxerData().getOriginMusicVolume();
            // Without music data, musicVolume stays -1 while the origin volume is still reported.
            if(mVideoPostManagerData.getVideoMuxerData().getMusicData() != null){
                musicVolume = mVideoPostManagerData.getVideoMuxerData().getMusicData().mVolume;
            }
            builder.append("视频自带音频的音量=");
            builder.append(originVolume);
            builder.append(" , musicVolume=");
            builder.append(musicVolume);
        } else {
            // Without muxer data, a different label is written, followed directly by both -1.0
            // defaults.
            builder.append("音量数据没有获取到");
            builder.append(originVolume);
            builder.append(musicVolume);
        }
        return builder.toString();
    }
}
