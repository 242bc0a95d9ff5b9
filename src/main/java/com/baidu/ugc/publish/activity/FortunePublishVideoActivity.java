/*
 * Runs the screen where a finished video is described, uploaded and published, or else saved as a
 * draft. onCreate collects the video path, cover, music, effect and photo data from the intent or
 * from a draft entity, then starts a remote muxer after a short delay. When the muxer succeeds or
 * fails, initAction shows the cover and uploads the video through the UploadManager singleton, and
 * UploadVideoCallback moves mStatus toward VIDEO_UPLOADED, which is what enables publishing.
 * Publishing uploads a cover image first and then passes both upload results to the capture
 * runtime. The cover upload and the video upload each install their own callback in the same
 * UploadManager slot.
 */
package com.baidu.ugc.publish.activity;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.baidu.android.ext.widget.toast.UniversalToast;
import com.baidu.android.util.devices.DeviceUtil;
import com.baidu.android.util.devices.NetWorkUtils;
import com.baidu.capture.CaptureRuntime;
import com.baidu.fortunecat.baseui.ContentEditorView;
import com.baidu.fortunecat.db.table.DraftEntity;
import com.baidu.fortunecat.model.TopicEntity;
import com.baidu.fortunecat.model.VideoCardEntity;
import com.baidu.fortunecat.utils.dialog.AppDialog;
import com.baidu.hao123.framework.utils.NetworkUtil;
import com.baidu.hao123.framework.utils.PreferenceUtils;
import com.baidu.minivideo.effect.core.entity.AEffectEntity;
import com.baidu.searchbox.common.runtime.AppRuntime;
import com.baidu.topic.TopicSelectManager;
import com.baidu.ugc.R;
import com.baidu.ugc.UgcSdk;
import com.baidu.ugc.UgcSharedPreferences;
import com.baidu.ugc.UgcStartDataManager;
import com.baidu.ugc.bean.MusicData;
import com.baidu.ugc.drafs.DraftManager;
import com.baidu.ugc.drafs.model.VideoDraftBean;
import com.baidu.ugc.drafs.model.VideoDraftTempBean;
import com.baidu.ugc.editvideo.data.MultiMediaData;
import com.baidu.ugc.editvideo.data.VideoMuxerData;
import com.baidu.ugc.editvideo.filter.FilterValue;
import com.baidu.ugc.editvideo.magicmusic.VideoEffectData;
import com.baidu.ugc.editvideo.magicmusic.videoreverse.VideoReverseHelper;
import com.baidu.ugc.editvideo.record.effectvideo.EffectConvertHelper;
import com.baidu.ugc.editvideo.record.transition.VideoFollowData;
import com.baidu.ugc.feature.authority.AuthoritySharedPreferences;
import com.baidu.ugc.localfile.task.VideoLocalStorageTask;
import com.baidu.ugc.location.LocationPermissionHelper;
import com.baidu.ugc.log.ErrorLogInfo;
import com.baidu.ugc.log.PageInfo;
import com.baidu.ugc.post.PostVideoManager;
import com.baidu.ugc.post.remoteproccess.RemoteMuxerClient;
import com.baidu.ugc.publish.PublishDraftManager;
import com.baidu.ugc.publish.bean.PublishParamsBean;
import com.baidu.ugc.publish.upload.HttpRequestPublishModule;
import com.baidu.ugc.publish.upload.ProcessCacheManager;
import com.baidu.ugc.publish.upload.UploadFileTask;
import com.baidu.ugc.publish.upload.UploadImageTask;
import com.baidu.ugc.publish.upload.UploadManager;
import com.baidu.ugc.publish.upload.UploadVideoTask;
import com.baidu.ugc.publish.utils.FileUtils;
import com.baidu.ugc.publish.videocover.PickCoverActivity;
import com.baidu.ugc.publish.view.PublishInputDialog;
import com.baidu.ugc.ui.activity.BaseActivity;
import com.baidu.ugc.ui.activity.UgcPublishPreviewAcitivty;
import com.baidu.ugc.ui.activity.UgcVideoPreviewActivity;
import com.baidu.ugc.ui.widget.RoundProgressBar;
import com.baidu.ugc.utils.HideImeController;
import com.baidu.ugc.utils.ListUtils;
import com.baidu.ugc.utils.MToast;
import com.baidu.yimei.publisher.DeleteVideoEvent;
import com.baidu.yimei.publisher.FinishArticlePublisherActivity;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import common.utils.Md5SoLoaderHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Observer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;

/**
 * Receives text from the input dialog through IEditInput, and sends every click on its views
 * through the single onClick below, which tells them apart by view id.
 */
public class FortunePublishVideoActivity extends BaseActivity implements
        View.OnClickListener, PublishInputDialog.IEditInput {
    private static final String TAG = "PublishActivityTag";

    public static final String PATH_POI_CHOOSE = "/route/poi/choose";
    public static final int REQUEST_CODE_CHOOSE_POI = 101;
    /**
     * Request code for PickCoverActivity. Its result carries the "paramPath" and "paramPercent"
     * extras, which onActivityResult reads back.
     */
    public static final int LOCAL_COVER_SELECT_REQUEST = 32771;

    /**
     * Values of mStatus. checkPublishRule only lets a publish go ahead at VIDEO_UPLOADED, and
     * onClick and onBackPressed ignore all input while the status is VIDEO_PUBLISHING.
     */
    public static final int VIDEO_IDLE = 1000;
    public static final int VIDEO_UPLOADING = 1001;
    public static final int VIDEO_UPLOADED = 1002;
    public static final int VIDEO_UPLOADERROR = 1003;
    public static final int VIDEO_PUBLISHING = 1004;
    public static final int VIDEO_PUBLISHED = 1005;
    public static final int VIDEO_PUBLISHERROR = 1006;

    public static final String IS_PRE_LOGIN = "isPreLogin";
    /**
     * Used in two places: onActivityResult, where this code means a returned picture list, and
     * onRequestPermissionsResult, where the grant result goes to LocationPermissionHelper.
     */
    private static final int LOCATION_REQUEST_CODE = 1001;
    /**
     * Request code for the write-storage permission that the save-local toggle asks for;
     * onRequestPermissionsResult handles the answer.
     */
    private static final int STORAGE_REQUEST_CODE = 1002;
    /**
     * Length limit given to the content editor. It is also formatted into the over-length toast in
     * checkPublishRule.
     */
    private static final int MAX_INPUT_COUNT = 50;

    private FrameLayout mCoverLayout;
    private View mAddVideoView;
    private ImageView mCloseView;
    private ImageView mVideoContainer;
    private View mVideoContainerBg;
    private ImageView mVideoPreview;
    private ImageView mSaveLocalIcon;
    private TextView mUploadRetry;

    private FrameLayout mChangeCover;
    private TextView mChangeCoverTip;

    public PopupWindow popWindow;

    private RoundProgressBar mProgressBar;
    private TextView mProgressText;
    private TextView mPublishButton;

    private AnimatorSet mAnimatorSet;
    private TextView mVideoSaveDraftLayout;
    /**
     * Upload state of the video. Upload callbacks move it between idle, uploading, uploaded and
     * error, and a delete event resets it to idle.
     */
    private int mStatus = VIDEO_IDLE;
    private String mVideoCover;
    /**
     * Video that gets uploaded and previewed. It is replaced by the reversed copy when one exists,
     * by the muxer output, and cleared to null by a delete event.
     */
    private String mVideoPath;
    /**
     * Starts equal to mVideoPath, before any reverse swap. After a successful upload it points at
     * the file that was actually sent, and doPublish takes a frame from it when no cover was
     * picked.
     */
    private String mVideoCompressPath;
    private View mTouchView;
    private VideoEffectData mVideoEffectData;
    private FilterValue mFilterValue;
    private String mLocalImageListKey;
    private String mMediaId;
    private String mSourceKey;
    // 压缩转码错误
    private boolean isCompressTransCodeError = false;
    /**
     * Cover position chosen in PickCoverActivity. It is sent back to the picker on the next
     * change-cover click.
     */
    private float mPercent = 0;
    private String mTopicId;
    /**
     * Read in onDestroy: while it is false, PostVideoManager is asked to restore the last video
     * whose publish failed.
     */
    private boolean isClickPublishBtn = false;
    /**
     * Public handle for a local storage task; nothing in this class assigns it.
     */
    public VideoLocalStorageTask mVideoLocalStorageTask;
    private AEffectEntity mCurrPhotoEffect;
    private String mPhotoDataListJsonStr;
    private String mPhotoEffectJsonStr;
    private ArrayList<MultiMediaData> mPhotoDataList;
    /**
     * Observer that onDestroy removes from Md5SoLoaderHelper and then clears.
     */
    private Observer mObserver;
    private String mMusicPath;
    private ContentEditorView mPublisherPostContent;
    private LinearLayout mSaveLocalLayout;

    /**
     * Created lazily in onCreate when the muxer path is taken, and aborted in onDestroy so a muxer
     * that is still running does not report to a destroyed screen.
     */
    private RemoteMuxerClient mRemoteMuxerClient;

    /**
     * 视频上传类型：
     * 1 from upload tab
     * 2 from camera tab
     */
    private int mUploadVideoType;

    /**
     * Set only when enterFrom is 2, from the intent extra or from PublishDraftManager. When it is
     * non-null, close and back open the confirm-exit dialog instead of the save-draft dialog.
     */
    private DraftEntity mDraftEntity;
    /**
     * Topic attached to the post. It is seeded from a draft card and re-read from
     * TopicSelectManager on every onResume.
     */
    private TopicEntity topicEntity;
    private TextView mTopicName;
    private ImageView mTopicIcon;
    /**
     * Set to false in onCreate before it is read. It decides whether the muxer runs and whether
     * onDestroy releases the UploadManager.
     */
    private boolean isAsyncPublish;
    /**
     * Whether to save the video locally. onApplyData resolves it from the intent default and then
     * from the stored preference, and updateSaveLocalStatus forces it to false whenever write
     * permission is missing.
     */
    private boolean mIsSaveLocal;
    /**
     * Lets setVideoUploadEnd show the change-cover button. It is true for drafts entered with
     * enterFrom 2, and for other drafts only when they have no local album data.
     */
    private boolean isShowChangeCover;

    /**
     * Checks the preconditions in a fixed order and stops at the first that fails: upload
     * finished, user logged in, network connected, text present, text within MAX_INPUT_COUNT. Each
     * failure shows its own toast and returns false, so at most one message appears per click.
     */
    private boolean checkPublishRule() {

        if (mStatus != VIDEO_UPLOADED) {
            UniversalToast.makeText(AppRuntime.getAppContext(), R.string.video_is_not_upload_complete).showToast();
            return false;
        }

        // Without login, the SDK callback is asked to open login with code 4; with no callback
        // available, only a toast appears.
        if (!UgcSdk.isLogin()) {
            if (UgcSdk.getInstance().getUgcSdkCallback() != null) {
                UgcSdk.getInstance().getUgcSdkCallback().toLogin(this, 4, "");
            } else {
                UniversalToast.makeText(AppRuntime.getAppContext(), R.string.ugc_need_to_login_message).showToast();
            }
            return false;
        }

        if (!NetWorkUtils.isNetworkConnected()) {
            UniversalToast.makeText(AppRuntime.getAppContext(), R.string.error_no_network).showToast();
            return false;
        }

        // The empty check runs before the length check, so blank text never reaches the
        // over-length message.
        if (mPublisherPostContent.isEmpty()) {
            UniversalToast.makeText(this, R.string.publisher_content_empty_tips).showToast();
            return false;
        }
        if (mPublisherPostContent.isOverLength()) {
            String tip = getString(R.string.publisher_check_description_max, MAX_INPUT_COUNT);
            UniversalToast.makeText(AppRuntime.getAppContext(), tip).showToast();
            return false;
        }
        return true;
    }

    /**
     * Starts the publish chain: show loading, upload a cover, and let the cover callback finish
     * the publish through setCoverUploadEnd and afterPublish. A chosen cover is used as it is;
     * otherwise a frame of mVideoCompressPath is saved as an image and uploaded. If the resulting
     * path is empty or missing, startUploadCover hides the loading and stops.
     */
    private void doPublish() {
        showLoading(R.string.publish_loading_text);
        addActivity(this);
        if (!TextUtils.isEmpty(mVideoCover)) {
            startUploadCover(mVideoCover);
        } else {
            startUploadCover(FileUtils.saveBitmap(
                    FileUtils.getLocalVideoBitmap(mVideoCompressPath)));
        }
    }

    /**
     * Hands everything the publish needs to the capture runtime: trimmed text, the media id from
     * the video upload, the path, the save-local flag, the upload and image results, the draft and
     * the topic. If no capture constant is registered, nothing is sent.
     */
    private void afterPublish(HttpRequestPublishModule.VideoUploadModel data, HttpRequestPublishModule.ImageData imgInfo) {
        if (CaptureRuntime.getCaptureConstant() != null) {
            CaptureRuntime.getCaptureConstant().afterPublishVideo(this, mPublisherPostContent.getCurrentContent().trim(), mMediaId, mVideoPath,
                    mIsSaveLocal, data, imgInfo, mDraftEntity, topicEntity);
        }
    }

    /**
     * Below API 23 storage permission is granted at install time, so this returns true. On newer
     * versions it checks the runtime permission.
     */
    public static boolean isGrantExternalW(Activity activity) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED);
    }

    public static void deleteDraftData() {

    }

    /**
     * Reads the draft's creation timestamp, or uses -1 when there is no draft or no timestamp, and
     * saves the draft. Afterwards it clears the stored input text and the selected topic, so the
     * next publish session starts empty.
     */
    private void doSaveDraft() {
        long createTs;
        if (mDraftEntity != null && mDraftEntity.getCreateTs() != null) {
            createTs = mDraftEntity.getCreateTs();
        } else {
            createTs = -1L;
        }
        doAfterSaveDraft("", createTs, topicEntity);
        PublishDraftManager.INSTANCE.setCurrentInputText(null);
        TopicSelectManager.INSTANCE.clearSelectTopicData();
    }

    /**
     * The cover is the chosen cover, or the video path when none was chosen. It is written into
     * the static video upload info before the draft is saved through the capture runtime, and the
     * activity then finishes. doSaveDraft always passes an empty draftCreateTime.
     */
    private void doAfterSaveDraft(String draftCreateTime, long createTs, TopicEntity entity) {
        HttpRequestPublishModule.VideoUploadModel videoData = UploadVideoTask.getVideoUploadInfo();
        String cover = TextUtils.isEmpty(mVideoCover) ? mVideoPath : mVideoCover;
        if (videoData != null) {
            videoData.coverUrl = cover;
        }
        if (CaptureRuntime.getCaptureConstant() != null) {
            CaptureRuntime.getCaptureConstant().saveVideoDraft(this, draftCreateTime, mPublisherPostContent.getCurrentContent().trim(), mVideoPath,
                    videoData, cover, mDraftEntity, entity);
        }
        finish();
    }

    /**
     * Keeps the checkbox icon and mIsSaveLocal in step. A flag that is on while write permission
     * is missing is turned off, so the icon never shows checked without permission.
     */
    private void updateSaveLocalStatus() {
        if (mIsSaveLocal) {
            if (isGrantExternalW(getActivity())) {
                mSaveLocalIcon.setImageDrawable(getActivity().getResources().
                        getDrawable(R.drawable.draft_check));
            } else {
                mIsSaveLocal = false;
                mSaveLocalIcon.setImageDrawable(getActivity().getResources().
                        getDrawable(R.drawable.save_local_uncheck));
            }

        } else {
            mSaveLocalIcon.setImageDrawable(getActivity().getResources().
                    getDrawable(R.drawable.save_local_uncheck));
        }

    }

    /**
     * Returns the sticker or filter data stored in the current draft's temp data as a JSON string.
     * Callers pass 1 for stickerId and 2 for filterMirrorId. The result is "" when there is no
     * draft or the array is missing or empty.
     */
    private String getStickerFilterFromDb(int type) {
        VideoDraftBean videoDraftBean = getVideoDraftBeanDb();
        if (videoDraftBean != null) {
            JSONArray jsonArray = VideoDraftTempBean.getStickersFilters(videoDraftBean.getVideoTempData(), type);
            if (jsonArray != null && jsonArray.length() != 0) {
                return jsonArray.toString();
            }
        }
        return "";
    }

    /**
     * Picks the draft by entry point: enterFrom 1 reads the current edit draft, 2 reads its
     * backup, and any other value gives null. The sticker, music and publish-parameter lookups
     * therefore find nothing for other entry points.
     */
    private VideoDraftBean getVideoDraftBeanDb() {
        if (UgcStartDataManager.enterFrom == 1) {
            return DraftManager.getInstance().getCurrentEditDraft();
        } else if (UgcStartDataManager.enterFrom == 2) {
            return DraftManager.getInstance().getCurrentEditDraftBackUp();
        }
        return null;
    }

    /**
     * Parses the draft's music JSON. It returns null when there is no draft or the music string is
     * empty.
     */
    private MusicData getMusicBeanFromDb() {
        VideoDraftBean videoDraftBean = getVideoDraftBeanDb();
        if (videoDraftBean != null && !TextUtils.isEmpty(videoDraftBean.getMusicData())) {
            return MusicData.parse(videoDraftBean.getMusicData());
        }
        return null;

    }

    /**
     * Maps mUploadVideoType to a log label: 1 gives "upload", 2 gives "shoot", and anything else
     * gives "unknown", including the -1 used when the intent lacks the extra.
     */
    private String getLogUploadVideoType() {
        String type = "unknown";
        if (mUploadVideoType == 1) {
            type = "upload";
        } else if (mUploadVideoType == 2) {
            type = "shoot";
        }
        return type;
    }

    /**
     * Builds the publish parameters from the draft's music, follow, filter and effect data. For
     * example, music with an empty soundSrc and isFollow true gives soundSrc "1", with isFollow
     * false gives "2", and no music at all gives "3". isEdited becomes true when there is music,
     * when a filter value exists, or when effect data parses.
     */
    private PublishParamsBean getPublishParamsBean() {

        MusicData musicBean = getMusicBeanFromDb();
        PublishParamsBean data = new PublishParamsBean();

        if (musicBean != null) {
            data.tid = musicBean.id;

            // The literal text "null" in the title is treated as a missing title and stored as an
            // empty music name.
            if (!TextUtils.isEmpty(musicBean.title) && !"null".equals(musicBean.title)) {
                data.musicName = musicBean.title;
            } else {
                data.musicName = "";
            }
            data.musicAuthor = musicBean.singer;
            data.authorUk = musicBean.authorUk;

            if (musicBean.soundSrc == null || "".equals(musicBean.soundSrc)) {
                data.soundSrc = musicBean.isFollow ? "1" : "2";
            } else {
                data.soundSrc = musicBean.soundSrc;
            }

            // When bgSound is empty, the track URL stands in for it.
            if (musicBean.bgSound == null || "".equals(musicBean.bgSound)) {
                data.bgSound = musicBean.url;
            } else {
                data.bgSound = musicBean.bgSound;
            }

            data.isEdited = true;

        } else {
            data.soundSrc = "3";
        }

        // Default ext info says the video is not a follow video. It is replaced below only when
        // the draft's follow data parses.
        data.extInfo = PublishParamsBean.generateVideoExtInfo("0", "", "");
        int arType = 0;
        VideoDraftBean videoDraftBean = getVideoDraftBeanDb();
        if (videoDraftBean != null) {
            arType = VideoDraftTempBean.getArType(videoDraftBean.getVideoTempData());
            VideoFollowData followData = null;
            if (videoDraftBean.getFollowData() != null) {
                followData = VideoFollowData.parse(videoDraftBean.getFollowData());
                if (followData != null) {
                    data.extInfo = PublishParamsBean.generateVideoExtInfo("1", followData.getFollowType(), followData.getFollowVid());
                }
            }

            if (videoDraftBean.getFilterValue() != null) {
                data.isEdited = true;
            }
        }

        data.arType = arType;
        data.stickerId = getStickerFilterFromDb(1);
        data.filterMirrorId = getStickerFilterFromDb(2);
        // "[0]" is the default for both effect lists. It stays unless the draft's effect data
        // parses, in which case the EffectConvertHelper ids replace it.
        data.videoEffect = "[0]";
        data.timeEffect = "[0]";
        if (videoDraftBean != null && videoDraftBean.getEffectData() != null) {
            VideoEffectData effectdata = VideoEffectData.parse(videoDraftBean.getEffectData());
            if (effectdata != null) {
                data.videoEffect = EffectConvertHelper.getVideoEffectIds(effectdata);
                data.timeEffect = EffectConvertHelper.getTimeEffectIds(effectdata);
                data.isEdited = true;
            }

        }

        return data;
    }

    /**
     * A cover pick is applied only with RESULT_OK and a non-null intent; the new path and percent
     * then redraw the thumbnail. For the other request code, a returned picture list opens the
     * create-post screen, and this activity finishes 500 ms later with no transition animation.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == LOCAL_COVER_SELECT_REQUEST) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    mVideoCover = data.getStringExtra("paramPath");
                    mPercent = data.getFloatExtra("paramPercent", 0);
                    setVideoCover();
                }
            }
        } else if (requestCode == LOCATION_REQUEST_CODE) {
            if (data == null) {
                return;
            }
            ArrayList<String> selectList = data.getStringArrayListExtra("pic_list_to_be_post");
            if (selectList != null) {
                if (CaptureRuntime.getCaptureConstant() != null) {
                    CaptureRuntime.getCaptureConstant().startCreatePostActivity(this, selectList);
                }
                // The finish is posted to the decor view with a delay rather than called at once,
                // so the create-post screen is started before this one closes.
                getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                        overridePendingTransition(0, 0);
                    }
                }, 500);
            }
        }
    }

    /**
     * Fills the text and cover option from the draft source. For enterFrom 2 it uses the draft
     * card title and always allows a cover change. Otherwise it uses the current edit draft,
     * allows a cover change only when the draft has no local album data, and then deletes all
     * drafts with false.
     */
    @Override
    public void onApplyData() {
        super.onApplyData();
        mPageTab = "video_publish";
        if (UgcStartDataManager.enterFrom == 2) {
            isShowChangeCover = true;
            if (mDraftEntity != null && mDraftEntity.getCard() != null) {
                String subTitle = mDraftEntity.getCard().getTitle();
                mPublisherPostContent.setContent(subTitle);
            }
        } else {
            VideoDraftBean videoDraftBean = DraftManager.getInstance().getCurrentEditDraft();
            if (videoDraftBean != null) {
                isShowChangeCover = TextUtils.isEmpty(videoDraftBean.getLocalAlbumData());
                mPublisherPostContent.setContent(videoDraftBean.getSubTitle());
                DraftManager.getInstance().deleteAll(false);
            }
        }

        // Save-local starts from the intent extra, true by default. A stored preference of 1 or 0
        // then overrides it, and any other stored value leaves the intent value in place.
        if (getIntent() != null) {
            mIsSaveLocal = getIntent().getBooleanExtra("is_need_save_local", true);
        }

        if (UgcSharedPreferences.getSaveVideoLocalStatus() == 1) {
            mIsSaveLocal = true;
        } else if (UgcSharedPreferences.getSaveVideoLocalStatus() == 0) {
            mIsSaveLocal = false;
        }

        updateSaveLocalStatus();
    }

    /**
     * Back never finishes the activity directly. It does nothing while publishing, closes the
     * popup, and otherwise opens the same dialog the close button would.
     */
    @Override
    public void onBackPressed() {

        if (mStatus == VIDEO_PUBLISHING) {
            return;
        }
        if (popWindow != null && popWindow.isShowing()) {
            popWindow.dismiss();
        }
        if (mDraftEntity != null) {
            showConfirmExitWindow();
        } else {
            showSaveDraftDialog();
        }
    }

    /**
     * Every button listed here is routed to onClick; the topic row gets its own listener in
     * onCreate.
     */
    @Override
    public void onBindListener() {
        super.onBindListener();
        mCloseView.setOnClickListener(this);
        mChangeCover.setOnClickListener(this);
        mVideoPreview.setOnClickListener(this);
        mUploadRetry.setOnClickListener(this);
        mPublishButton.setOnClickListener(this);
        mVideoSaveDraftLayout.setOnClickListener(this);
        mSaveLocalLayout.setOnClickListener(this);
        mAddVideoView.setOnClickListener(this);
    }

    /**
     * All clicks are ignored while mStatus is VIDEO_PUBLISHING, and the remaining work is chosen
     * by view id.
     */
    @Override
    public void onClick(View v) {
        if (mStatus == VIDEO_PUBLISHING) {
            return;
        }
        int id = v.getId();
        if (id == R.id.close) {
            if (mDraftEntity != null) {
                showConfirmExitWindow();
            } else {
                showSaveDraftDialog();
            }

        } else if (id == R.id.change_cover) {
            // Sends the current video path, the last cover percent and the effect data as JSON to
            // the cover picker. The result comes back under LOCAL_COVER_SELECT_REQUEST.
            Intent intent = new Intent(getActivity(), PickCoverActivity.class);
            intent.putExtra("pretab", mPageTab);
            intent.putExtra("paramPath", mVideoPath);
            intent.putExtra("paramPercent", mPercent);
            intent.putExtra("effectdata", VideoEffectData.toJson(mVideoEffectData));
            getActivity().startActivityForResult(intent, LOCAL_COVER_SELECT_REQUEST);
            closeAnim();
        } else if (id == R.id.video_preview) {
            // The preview gets a MusicData holding only the local music path, together with the
            // current video, effect and photo data.
            MusicData musicData = new MusicData();
            musicData.localPath = this.mMusicPath;
            UgcVideoPreviewActivity.launchActivity(getActivity(), UgcPublishPreviewAcitivty.class, mPageTab, null,
                    this.mVideoPath, mUploadVideoType, Boolean.TRUE, MusicData.toJSON(musicData), false,
                    "video_preview_from_publish", this.mVideoEffectData, this.mLocalImageListKey, mPhotoDataListJsonStr, mPhotoEffectJsonStr
            , true);
        } else if (id == R.id.upload_error) {
            // Retries the upload with the current path. After error code 101,
            // isCompressTransCodeError makes this retry skip compression.
            startUploadVideo(mVideoPath);
        } else if (id == R.id.publish_bottom_btn) {
            if (checkPublishRule()) {
                doPublish();
            }
        } else if (id == R.id.video_save_draft_layout) {
            // Saving a draft needs a logged-in user (login code 5) and a non-empty video path;
            // either failure only shows a toast.
            if (!UgcSdk.isLogin()) {
                if (UgcSdk.getInstance().getUgcSdkCallback() != null) {
                    UgcSdk.getInstance().getUgcSdkCallback().toLogin(this, 5, "");
                } else {
                    UniversalToast.makeText(AppRuntime.getAppContext(), R.string.ugc_need_to_login_message).showToast();
                }
                return;
            }

            if (mVideoPath == null || TextUtils.isEmpty(mVideoPath)) {
                UniversalToast.makeText(AppRuntime.getAppContext(), R.string.publisher_res_tips).showToast();
                return;
            }
            doSaveDraft();
            UniversalToast.makeText(AppRuntime.getAppContext(), R.string.ugc_draft_save_toast).showToast();
        } else if (id == R.id.ugc_publish_save_local_layout) {
            // On API 23 and above without write permission, the flag is set false and permission
            // is requested; a grant later flips it to true in onRequestPermissionsResult.
            // Otherwise the flag flips now and is stored as 1 or 0, which onApplyData reads next
            // time.
            if (!isGrantExternalW(getActivity()) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mIsSaveLocal = false;
                requestPermissions(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_REQUEST_CODE);
            } else {
                mIsSaveLocal = !mIsSaveLocal;
                UgcSharedPreferences.setSaveVideoLocalStatus(mIsSaveLocal ? 1 : 0);
                updateSaveLocalStatus();

            }

        } else if (id == R.id.add_video) {
            // Keeps the typed text in PublishDraftManager so that onCreate can restore it when
            // this screen is opened again without a video draft.
            PublishDraftManager.INSTANCE.setCurrentInputText(mPublisherPostContent.getCurrentContent());
            if (CaptureRuntime.getCaptureConstant() != null) {
                CaptureRuntime.getCaptureConstant().requestStartAlbumActivity(this);
            }
        }
    }

    /**
     * Sets up the screen's data and starts the muxer, whose callbacks then trigger the upload.
     * Outside the draft entry point (enterFrom 2) the activity finishes before inflating its
     * layout when the SDK has no start data.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseActivity.removeActivity(getActivity());
        if (UgcStartDataManager.enterFrom == 2) {
            // The draft comes from the intent extra first, then falls back to the draft
            // PublishDraftManager has selected. With no intent at all it stays null.
            if (getIntent() != null && (mDraftEntity = (DraftEntity) getIntent().getSerializableExtra("draft_entity")) == null) {
                mDraftEntity = PublishDraftManager.INSTANCE.getCurrentSelectedDraft();
            }
        } else {
            if (UgcSdk.getInstance().getStartData() == null) {
                finish();
                return;
            }
        }
        isAsyncPublish = false;
        setContentView(R.layout.fortune_publish_video_activity);

        // Registration is needed for onDeleteVideoEvent to receive delete events; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);

        if (getIntent() != null) {
            mPagePreTab = getIntent().getStringExtra("pretab");
            mPagePreLoc = getIntent().getStringExtra("preloc");
            mVideoPath = getIntent().getStringExtra("path");
            mMusicPath = getIntent().getStringExtra("music_path");
            mVideoCover = getIntent().getStringExtra("cover_path");
            // A video-card draft fills the path and cover only where the intent left them empty.
            // Its topic is written to TopicSelectManager, so checkTopicSelected in onResume shows
            // it.
            if (mDraftEntity != null && mDraftEntity.getCard() instanceof VideoCardEntity) {
                VideoCardEntity card = (VideoCardEntity) mDraftEntity.getCard();
                if (card != null) {
                    if (TextUtils.isEmpty(mVideoPath)) {
                        mVideoPath = card.getVideoUrl();
                    }
                    if (TextUtils.isEmpty(mVideoCover) && card.getCover() != null) {
                        mVideoCover = card.getCover().getImageUrl();
                    }
                    if (card.getRelatedTopic() != null) {
                        topicEntity = card.getRelatedTopic();
                        TopicSelectManager.INSTANCE.setTopicEntity(topicEntity);
                    }

                }

            } else {
                String currentInputText = PublishDraftManager.INSTANCE.getCurrentInputText();
                mPublisherPostContent.setContent(currentInputText);
            }
            // 如果不转码则mVideoCompressPath等于原视频地址
            mVideoCompressPath = mVideoPath;
            // Falls back to -1 when the extra is absent, which getLogUploadVideoType logs as
            // "unknown".
            mUploadVideoType = getIntent().getIntExtra("upload_video_type", -1);
            if (!TextUtils.isEmpty(getIntent().getStringExtra("effectdata"))) {
                mVideoEffectData = VideoEffectData.parse(getIntent().getStringExtra("effectdata"));
            }
            // 这里获取倒序处理后视频的路径
            if (VideoEffectData.hasReverseTimeEffect(mVideoEffectData)) {
                // 如果是倒序类型的视频，这里使用原有生产的倒序视频
                String reverseVideoPath = VideoReverseHelper.getVideoReversePath(mVideoPath);
                // The reversed file is used only if it already exists on disk; otherwise the
                // original path stays. mVideoCompressPath was assigned before this swap and still
                // points at the original.
                if (new File(reverseVideoPath).exists()) {
                    mVideoPath = reverseVideoPath;
                }
            }
            mLocalImageListKey = getIntent().getStringExtra("local_image_list_key");
            mPhotoDataListJsonStr = getIntent().getStringExtra("photo_list");
            mPhotoEffectJsonStr = getIntent().getStringExtra("photo_effect_data");
            // A parse failure is swallowed, leaving the photo list and effect null.
            // preVideoMuxerData then passes them on as null, and updateVideoCover has no first
            // photo to fall back on.
            try {
                mPhotoDataList = new Gson().fromJson(mPhotoDataListJsonStr, new TypeToken<ArrayList<MultiMediaData>>() {
                }.getType());
                mCurrPhotoEffect = new Gson().fromJson(mPhotoEffectJsonStr, AEffectEntity.class);
            } catch (Exception e) {
            }
        }
        // Text below the bar follows its value: under 35 shows the transcoding text, 35 and above
        // the uploading text. Because updateProgress maps upload progress to 30..100, upload
        // progress 7 gives 34 (transcoding text) and 8 gives 35 (uploading text).
        mProgressBar.setMax(100);
        mProgressBar.setOnProgressChangeListener(new RoundProgressBar.OnProgressChangeListener() {
            @Override
            public void onProgressChange(final int progress) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (progress < 35) {
                            mProgressText.setText(getResources().getString(R.string.ugc_upload_progress_text_trans));
                        } else {
                            mProgressText.setText(getResources().getString(R.string.ugc_upload_progress_text_upload));
                        }
                    }
                });
            }
        });

        // A draft whose video URL is not an existing local file shows the add-video cell instead
        // of the cover and save-local views. A later upload attempt on that path only shows the
        // file-missing toast.
        if (mDraftEntity != null && mDraftEntity.getCard() instanceof VideoCardEntity && !FileUtils.isExistFile(((VideoCardEntity) mDraftEntity.getCard()).getVideoUrl())) {
            mStatus = VIDEO_IDLE;
            mCoverLayout.setVisibility(View.GONE);
            mAddVideoView.setVisibility(View.VISIBLE);
            mSaveLocalLayout.setVisibility(View.GONE);
            mPublisherPostContent.showCountText(false);
        }

        setVideoCover();

        // isAsyncPublish was set false above, so the remote muxer branch runs here.
        if (isAsyncPublish) {
            setVideoUploadEnd();
            PostVideoManager.getInstance().preProcessingVideo(preVideoMuxerData());
        } else {
            if (mRemoteMuxerClient == null) {
                mRemoteMuxerClient = new RemoteMuxerClient();
            }
            // Both success and failure end in initAction on the UI thread. On success the paths
            // first move to the muxer output; on failure the upload proceeds with the unmuxed
            // video.
            mRemoteMuxerClient.setOnOuterRemoteMuxerListener(new RemoteMuxerClient.OnOuterRemoteMuxerListener() {
                @Override
                public void onMuxerStart() {

                }

                @Override
                public void onMuxerProgress(final int progress) {
                    FortunePublishVideoActivity.this.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            mProgressBar.setProgress(progress / 100);
                        }
                    });
                }

                @Override
                public void onMuxerSuccess(String outputPath) {
                    mVideoPath = outputPath;
                    mVideoCompressPath = outputPath;
                    FortunePublishVideoActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            initAction();
                        }
                    });
                }

                @Override
                public void onMuxerFail(ErrorLogInfo err) {
                    FortunePublishVideoActivity.this.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            initAction();
                        }
                    });

                }

                @Override
                public void onMuxerAbort() {

                }
            });
            // The muxer starts 500 ms after being posted to the decor view. preVideoMuxerData is
            // read only at that moment, so it includes the reverse-path swap made above.
            getWindow().getDecorView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRemoteMuxerClient.startMuxer(preVideoMuxerData());
                }
            }, 500);
        }
        new HideImeController().init(mTouchView, this);
        applyTint();
        // Opens topic selection with the current topic id. The choice is read back from
        // TopicSelectManager in onResume.
        findViewById(R.id.ll_topic_select).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CaptureRuntime.getCaptureConstant() != null) {
                    CaptureRuntime.getCaptureConstant().startTopicSelectActivity(getContext(), mTopicId);
                }
            }
        });
        BaseActivity.finisAll();
    }

    /**
     * Copies the current fields into a new VideoMuxerData each time it is called. The effect data
     * is set only when it is non-null, and the page tab, tag and previous location come from
     * BaseActivity.
     */
    private VideoMuxerData preVideoMuxerData() {

        VideoMuxerData muxerData = new VideoMuxerData();
        if (mVideoEffectData != null) {
            muxerData.setVideoEffectData(mVideoEffectData);
        }
        muxerData.setVideoPath(this.mVideoPath);
        muxerData.setVideoUploadType(this.mUploadVideoType);
        muxerData.setPageTab(this.getPageTab());
        muxerData.setPageTag(this.getPageTag());
        muxerData.setPagePreLoc(this.getPreLoc());
        muxerData.setPagePreTab(this.getPreTab());
        muxerData.setPagePreTag(this.getPreTag());
        muxerData.setCurrThemeEffect(this.mCurrPhotoEffect);
        muxerData.setPhotoDataList(this.mPhotoDataList);
        return muxerData;
    }

    /**
     * Returns the screen to its empty state on the main thread. Clearing mVideoPath also makes
     * both exit dialogs finish at once instead of asking.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteVideoEvent(DeleteVideoEvent event) {
        mStatus = VIDEO_IDLE;
        mPublishButton.setEnabled(false);
        mVideoPath = null;
        mCoverLayout.setVisibility(View.GONE);
        mAddVideoView.setVisibility(View.VISIBLE);
        mSaveLocalLayout.setVisibility(View.GONE);
        mPublisherPostContent.showCountText(false);
    }

    /**
     * Undoes what this screen set up: UploadManager is released on the sync path, the last failed
     * publish video is restored while isClickPublishBtn is false, the muxer is aborted, the
     * observer is detached and the pulse animation is cancelled.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (!isAsyncPublish) {
            UploadManager.getInstance().release();
        }
        if (!isClickPublishBtn) {
            PostVideoManager.getInstance().restoreLastPublishFailVideo(true);
            isClickPublishBtn = false;
        }
        EventBus.getDefault().unregister(this);
        if (mRemoteMuxerClient != null) {
            mRemoteMuxerClient.abortMuxer();
        }
        if (mObserver != null) {
            Md5SoLoaderHelper.getInstance().deleteObserver(mObserver);
            mObserver = null;
        }
        if (mAnimatorSet != null) {
            mAnimatorSet.cancel();
        }
    }

    @Override
    public void onEditCancelClick() {
    }

    /**
     * Puts the start data's publish hint in front of the typed text when the hint is non-empty.
     * For example, hint "#a" and input "b" set the content to "#ab".
     */
    @Override
    public void onEditInput(CharSequence byteData) {
        CharSequence str = byteData;
        if (UgcSdk.getInstance().getStartData() != null && !TextUtils.isEmpty(UgcSdk.getInstance().getStartData().mPublishHint)) {
            str = UgcSdk.getInstance().getStartData().mPublishHint + byteData;
        }
        mPublisherPostContent.setContent(str.toString());
    }

    @Override
    public void onEditOkClick() {

    }

    /**
     * Binds the views and sizes the add-video cell to a quarter of the screen width minus two 12
     * dp margins. For example, a 1080 px screen at density 3 gives (1080 − 2×36) / 4 = 252 px
     * square.
     */
    @Override
    public void onFindView() {
        super.onFindView();
        mTouchView = findViewById(R.id.touch_view);
        mCoverLayout = (FrameLayout) findViewById(R.id.publish_cover_layout);
        mCloseView = (ImageView) findViewById(R.id.close);
        mVideoContainer = (ImageView) findViewById(R.id.video_container);
        mVideoContainerBg = findViewById(R.id.video_container_bg);
        mVideoPreview = (ImageView) findViewById(R.id.video_preview);
        mUploadRetry = (TextView) findViewById(R.id.upload_error);
        mChangeCover = (FrameLayout) findViewById(R.id.change_cover);
        mChangeCoverTip = (TextView) findViewById(R.id.change_cover_tip_text);
        mVideoSaveDraftLayout = (TextView) findViewById(R.id.video_save_draft_layout);
        mProgressBar = (RoundProgressBar) findViewById(R.id.upload_progress_bar);
        mProgressText = (TextView) findViewById(R.id.upload_progress_text);
        mPublishButton = (TextView) findViewById(R.id.publish_bottom_btn);
        // The publish button starts disabled; setVideoUploadEnd enables it once the upload
        // succeeds.
        mPublishButton.setEnabled(false);
        mSaveLocalLayout = (LinearLayout) findViewById(R.id.ugc_publish_save_local_layout);
        mSaveLocalIcon = (ImageView) findViewById(R.id.ugc_publish_save_local_icon);
        mTopicIcon = (ImageView) findViewById(R.id.iv_topic);
        mTopicName = (TextView) findViewById(R.id.tv_topic);
        mPublisherPostContent = (ContentEditorView) findViewById(R.id.publisher_post_content);
        mPublisherPostContent.setMaxTextCount(MAX_INPUT_COUNT);
        mPublisherPostContent.setOverLengthCallback(new Function1<Boolean, Unit>() {
            @Override
            public Unit invoke(Boolean overLength) {
                // Over-length text disables publishing, and going back under the limit re-enables
                // it only if the video has already uploaded.
                mPublishButton.setEnabled(!overLength && mStatus == VIDEO_UPLOADED);
                return null;
            }
        });
        mAddVideoView = findViewById(R.id.add_video);
        final int distance = DeviceUtil.ScreenInfo.dp2px(this, 12);
        final int cellWidth = (DeviceUtil.ScreenInfo.getDisplayWidth(this) - distance * 2) / 4;
        final ViewGroup.LayoutParams params = mAddVideoView.getLayoutParams();
        params.width = cellWidth;
        params.height = cellWidth;
        mAddVideoView.setLayoutParams(params);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * A storage grant flips the save-local flag that onClick had forced false, so it becomes true,
     * and stores it. A denial updates the settings hint instead.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        if (requestCode == LOCATION_REQUEST_CODE) {
            LocationPermissionHelper.locationPermissionResult(grantResults);
        } else if (requestCode == STORAGE_REQUEST_CODE) {

            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                mIsSaveLocal = !mIsSaveLocal;
                UgcSharedPreferences.setSaveVideoLocalStatus(mIsSaveLocal ? 1 : 0);
                updateSaveLocalStatus();
            }else{
                refreshAuthorityWriteHint(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        }

    }

    /**
     * Shows the go-to-settings toast only when a rationale was recorded earlier and Android no
     * longer offers one, as happens after the user chose not to be asked again. When a rationale
     * is still offered, true is just recorded for next time.
     */
    private void refreshAuthorityWriteHint(String permission){
        boolean shouldShowRequestPermissionRationale = ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permission);
        if(AuthoritySharedPreferences.getAuthorityWriteResult() && !shouldShowRequestPermissionRationale){
            MToast.showToastMessage("请在设置中打开相册权限");
        }else if(shouldShowRequestPermissionRationale){
            AuthoritySharedPreferences.setAuthorityWriteResult(shouldShowRequestPermissionRationale);
        }

    }



    /**
     * Refreshes state each time the screen returns: closes the popup, stops the pulse once its
     * one-time tip flag is cleared, clears the settings kill-process key, posts
     * FinishArticlePublisherActivity, and re-reads the selected topic.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (popWindow != null) {
            popWindow.dismiss();
        }
        // 取消Animation
        if (!PreferenceUtils.getBoolean("cover_clarity_tip", true)) {
            if (mAnimatorSet != null) {
                mAnimatorSet.cancel();
            }
        }
        // 清除跳转系统设置杀进程标志位
        if (UgcSdk.getInstance().getUgcSdkCallback() != null) {
            PreferenceUtils.clearString(UgcSdk.getInstance().getUgcSdkCallback().getGoSettingKillProcessKey());
        }
        EventBus.getDefault().post(new FinishArticlePublisherActivity());
        checkTopicSelected();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * With no video this finishes at once. Otherwise it shows a two-button dialog whose cancel
     * button, labelled yes, finishes the activity.
     */
    private void showConfirmExitWindow() {
        if (mVideoPath == null) {
            finish();
            return;
        }
        AppDialog.AppDialogParams params = new AppDialog.AppDialogParams();
        params.setMBtnCount(2);
        params.setMTitle(getString(R.string.publisher_confirm_exit_text));
        params.setMCancelText(getString(R.string.publisher_confirm_exit_yes));
        params.setMCancelTextColor(getColor(R.color.ugc_fortune_gold));
        params.setMCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        params.setMDoNowText(getString(R.string.publisher_confirm_exit_cancel));
        params.setMDoNowTextColor(getColor(R.color.ugc_fortune_black));
        new AppDialog.Builder(this)
                .create(params)
                .show();
    }

    /**
     * With no video this finishes at once. Otherwise "save" stores the draft, finishes and shows a
     * toast, and "not save" just finishes.
     */
    private void showSaveDraftDialog() {
        if (mVideoPath == null) {
            finish();
            return;
        }
        AppDialog.AppDialogParams params = new AppDialog.AppDialogParams();
        params.setMBtnCount(2);
        params.setMTitle(getString(R.string.save_draft_dialog_title));
        params.setMCancelText(getString(R.string.save));
        params.setMCancelTextColor(getColor(R.color.ugc_fortune_gold));
        params.setMCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doSaveDraft();
                finish();
                UniversalToast.makeText(AppRuntime.getAppContext(), R.string.ugc_draft_save_toast).showToast();
            }
        });
        params.setMDoNowText(getString(R.string.not_save));
        params.setMDoNowTextColor(getColor(R.color.ugc_fortune_black));
        params.setMDoNowListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        new AppDialog.Builder(this)
                .create(params)
                .show();
    }

    /**
     * Checks the network, the path and that the file exists; each failure shows a toast and hides
     * the loading. It then replaces the UploadManager callback that startUploadVideo had
     * installed, so a successful cover upload continues the publish and a failed one only hides
     * the loading.
     */
    private void startUploadCover(String coverPath) {
        if (!NetworkUtil.isNetworkAvailable(mContext)) {
            UniversalToast.makeText(AppRuntime.getAppContext(), R.string.network_invalid)
                    .showToast();
            hideLoading();
            return;
        }
        if (TextUtils.isEmpty(coverPath)) {
            UniversalToast.makeText(AppRuntime.getAppContext(), R.string.ugc_file_no_exist)
                    .showToast();
            hideLoading();
            return;
        }
        File coverFile = new File(coverPath);
        if (!coverFile.exists()) {
            UniversalToast.makeText(AppRuntime.getAppContext(), R.string.ugc_file_no_exist)
                    .showToast();
            hideLoading();
            return;
        }
        UploadManager.getInstance().setUploadCallback(new UploadManager.UploadCallback() {

            @Override
            public void onStart(UploadFileTask task) {
            }

            @Override
            public void onSuccess(UploadFileTask task) {
                setCoverUploadEnd(task);
            }

            @Override
            public void onFailed(UploadFileTask task) {
                setCoverUploadError();
            }

            @Override
            public void onError(int errorCode, ErrorLogInfo errorLogInfo) {
                setCoverUploadError();
            }

            @Override
            public void onProgress(UploadFileTask task, int progress) {

            }
        });
        List<UploadFileTask> coverTaskList = new ArrayList<>();
        coverTaskList.add(new UploadImageTask(PageInfo.create(this), coverPath));
        UploadManager.getInstance().startAll(PageInfo.create(this), coverTaskList, 1);
    }

    /**
     * Without network, the retry UI is shown. An empty or missing path only shows a toast and
     * leaves mStatus unchanged. Otherwise the status becomes uploading before the task starts, and
     * the start time is recorded after startAll.
     */
    private void startUploadVideo(String videoPath) {
        if (!NetworkUtil.isNetworkAvailable(mContext)) {
            UniversalToast.makeText(AppRuntime.getAppContext(), R.string.network_invalid)
                    .showToast();
            setVideoUploadError();
            return;
        }
        if (TextUtils.isEmpty(videoPath)) {
            UniversalToast.makeText(AppRuntime.getAppContext(), R.string.ugc_file_no_exist)
                    .showToast();
            return;
        }
        File videoFile = new File(videoPath);
        if (!videoFile.exists()) {
            UniversalToast.makeText(AppRuntime.getAppContext(), R.string.ugc_file_no_exist)
                    .showToast();
            return;
        }
        mStatus = VIDEO_UPLOADING;
        UploadManager.getInstance().setUploadCallback(new UploadVideoCallback());
        List<UploadFileTask> videoTaskList = new ArrayList<>();
        UploadFileTask uploadVideoTask = new UploadVideoTask(PageInfo.create(this), videoPath);
        // After compress error 101, compression is skipped on both the task and the shared upload
        // cache bean.
        if (isCompressTransCodeError) {
            uploadVideoTask.setJumpCompress(true);
            ProcessCacheManager.getInstance().uploadCacheBean.needJumpCompress = true;
        }
        uploadVideoTask.setUploadVideoType(mUploadVideoType);
        videoTaskList.add(uploadVideoTask);
        UploadManager.getInstance().startAll(PageInfo.create(this), videoTaskList, 1);
        UploadManager.getInstance().mPublishTaskStartTime = System.currentTimeMillis();
    }

    /**
     * Swaps the preview and change-cover button for the progress views, cancels the tip pulse and
     * hides retry.
     */
    private void setVideoUploadStart() {
        mProgressBar.setVisibility(View.VISIBLE);
        mProgressText.setVisibility(View.VISIBLE);
        mVideoContainerBg.setVisibility(View.VISIBLE);
        mVideoPreview.setVisibility(View.GONE);
        mChangeCover.setVisibility(View.GONE);
        if (mAnimatorSet != null) {
            mAnimatorSet.cancel();
        }
        mUploadRetry.setVisibility(View.GONE);
    }

    private void setCoverUploadStart() {

    }

    /**
     * Restores the preview, shows change-cover when allowed and enables publishing. The tip pulse
     * scales from 1.0 to 1.2 and back, repeats once, with a 1000 ms duration per run. It plays
     * only until the "cover_clarity_tip" preference is written false right after it starts.
     */
    private void setVideoUploadEnd() {
        mProgressBar.setVisibility(View.GONE);
        mProgressText.setVisibility(View.GONE);
        mVideoContainerBg.setVisibility(View.GONE);
        mVideoPreview.setVisibility(View.VISIBLE);
        if (isShowChangeCover) {
            mChangeCover.setVisibility(View.VISIBLE);
        }

        if (PreferenceUtils.getBoolean("cover_clarity_tip", true)) {
            // 动画效果
            ObjectAnimator animY = ObjectAnimator.ofFloat(mChangeCoverTip, "scaleY", 1.0f, 1.2f, 1.0f);
            ObjectAnimator animX = ObjectAnimator.ofFloat(mChangeCoverTip, "scaleX", 1.0f, 1.2f, 1.0f);
            animX.setRepeatCount(1);
            animY.setRepeatCount(1);
            mAnimatorSet = new AnimatorSet();
            mAnimatorSet.setDuration(1000);
            mAnimatorSet.playTogether(animY, animX);
            mAnimatorSet.start();
            PreferenceUtils.putBoolean("cover_clarity_tip", false);
        }


        mPublishButton.setEnabled(true);
    }

    /**
     * Hides the progress views and change-cover button and shows the retry text, whose click calls
     * startUploadVideo again.
     */
    private void setVideoUploadError() {
        mProgressBar.setVisibility(View.GONE);
        mProgressText.setVisibility(View.GONE);
        mChangeCover.setVisibility(View.GONE);
        if (mAnimatorSet != null) {
            mAnimatorSet.cancel();
        }
        mUploadRetry.setVisibility(View.VISIBLE);
    }

    private void setCoverUploadError() {
        hideLoading();
    }

    /**
     * Takes the image info from an UploadImageTask and writes the task URL into it; any other task
     * type leaves it null. It then passes the stored video upload info and the image info to
     * afterPublish.
     */
    private void setCoverUploadEnd(UploadFileTask task) {
        HttpRequestPublishModule.ImageData imgInfo = null;
        if (task != null && (task instanceof UploadImageTask)) {
            imgInfo = ((UploadImageTask) task).imgInfo;
            imgInfo.url = task.getUrl();
        }
        afterPublish(UploadVideoTask.getVideoUploadInfo(), imgInfo);
    }

    /**
     * Maps upload progress 0..100 onto 30..100 of the bar, so 50 gives 50 × 0.7 + 30 = 65. Values
     * above 100 are dropped.
     */
    private void updateProgress(int progress) {
        if (progress <= 100) {
            // upload progress maps onto the range 30..100 of the bar
            mProgressBar.setProgress((int) (progress * 70.0f / 100 + 30.0f));
        }
    }

    /**
     * Shows the cover and then uploads the current path; an empty path skips the upload.
     */
    private void initAction() {
        setVideoCover();
        if (!TextUtils.isEmpty(mVideoPath)) {

            startUploadVideo(mVideoPath);
        }
    }

    /**
     * Video upload callback that moves mStatus and toggles the views. It is replaced whenever
     * startUploadCover installs the cover callback.
     */
    private class UploadVideoCallback implements UploadManager.UploadCallback {
        @Override
        public void onStart(UploadFileTask task) {
            setVideoUploadStart();
        }

        @Override
        public void onSuccess(UploadFileTask task) {
            mStatus = VIDEO_UPLOADED;
            mMediaId = task.getUrl();
            mSourceKey = task.getBosKey();
            // Keeps the path of the file actually uploaded: the original when compression was
            // skipped, the compressed file otherwise. doPublish takes its fallback cover frame
            // from this file.
            mVideoCompressPath = task.isJumpCompress() ? task.getFileName() : task.getCompressFileName();
            setVideoUploadEnd();
        }

        @Override
        public void onFailed(UploadFileTask task) {
            mStatus = VIDEO_UPLOADERROR;
            setVideoUploadError();
        }

        @Override
        public void onError(int errorCode, ErrorLogInfo loginfo) {
            mStatus = VIDEO_UPLOADERROR;
            List<Pair<String, String>> logParams = new LinkedList<>();
            logParams.add(new Pair<String, String>("type", getLogUploadVideoType()));
            // 101: compress/transcode failed, the next retry skips compression
            if (errorCode == 101) {
                isCompressTransCodeError = true;
            }
            setVideoUploadError();
        }

        @Override
        public void onProgress(UploadFileTask task, int progress) {
            updateProgress(progress);
        }
    }

    /**
     * An empty cover falls back to the first photo's path. Memory and disk caching are turned off
     * so a file rewritten at the same path is loaded fresh. Drawing is left to the SDK callback
     * and is skipped when none is set.
     */
    private void updateVideoCover(String cover) {
        if (TextUtils.isEmpty(cover) && !ListUtils.isEmpty(this.mPhotoDataList)) {
            cover = this.mPhotoDataList.get(0).path;
        }
        RequestOptions options = new RequestOptions().skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        if (UgcSdk.getInstance().getUgcSdkCallback() != null) {
            UgcSdk.getInstance().getUgcSdkCallback().updateVideoCover(
                    this, cover, options, mVideoContainer
            );
        }
    }

    /**
     * Uses the chosen cover only if it is non-empty and exists as a file; otherwise the video path
     * is given to the loader.
     */
    private void setVideoCover() {
        if (!TextUtils.isEmpty(mVideoCover) && FileUtils.isExistFile(mVideoCover)) {
            // 指定封面
            updateVideoCover(mVideoCover);
        } else {
            updateVideoCover(mVideoPath);
        }
    }

    private void closeAnim() {
    }

    /**
     * Mirrors TopicSelectManager into mTopicId and the topic row. A null topic clears the id and
     * shows the default icon and text.
     */
    private void checkTopicSelected() {
        topicEntity = TopicSelectManager.INSTANCE.getTopicEntity();
        if (topicEntity == null) {
            mTopicId = null;
            mTopicIcon.setImageResource(R.drawable.topic_default_ic);
            mTopicName.setText(getResources().getText(R.string.topic_default_text));
        } else {
            mTopicId = topicEntity.getTopicId();
            mTopicIcon.setImageResource(R.drawable.topic_selected_ic);
            mTopicName.setText(topicEntity.getName());
        }
    }
}
