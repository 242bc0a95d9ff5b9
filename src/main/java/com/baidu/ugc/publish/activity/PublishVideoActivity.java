/*
 * Hosts the final publish screen for a recorded or imported video or photo set. It reads the clip
 * path, music, effect and photo data from the launch intent, runs the remote muxer over the clip,
 * and then uploads the result while showing progress over the cover. A single status field,
 * mStatus, moves from idle to uploading and then to uploaded or upload error; the publish button
 * proceeds only once it reads uploaded and the user is logged in. Publishing then uploads a cover
 * image and hands both upload results to the capture runtime. Caption, topic, POI and target edits
 * are read from and written back to the draft bean picked by UgcStartDataManager.enterFrom, on
 * start, on save-draft and in onDestroy, while the shared UploadManager holds one callback at a
 * time, so each upload installs its own before starting.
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
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.baidu.android.ext.widget.toast.UniversalToast;
import com.baidu.capture.CaptureRuntime;
import com.baidu.hao123.framework.utils.NetworkUtil;
import com.baidu.hao123.framework.utils.PreferenceUtils;
import com.baidu.minivideo.effect.core.entity.AEffectEntity;
import com.baidu.searchbox.publisher.poiservice.model.PoiModel;
import com.baidu.searchbox.publisher.poiservice.utils.Utils;
import com.baidu.searchbox.ugc.emoji.EmojiconEditText;
import com.baidu.searchbox.ugc.emoji.edittextrule.BasePatternRule;
import com.baidu.searchbox.ugc.emoji.edittextrule.TopicRule;
import com.baidu.searchbox.ugc.model.UGCTarget;
import com.baidu.ugc.R;
import com.baidu.ugc.UgcSdk;
import com.baidu.ugc.UgcSharedPreferences;
import com.baidu.ugc.UgcStartDataManager;
import com.baidu.ugc.bean.MusicData;
import com.baidu.ugc.bean.TopicSelect;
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
import com.baidu.ugc.location.LocationInfoModel;
import com.baidu.ugc.location.LocationParseJsonHelper;
import com.baidu.ugc.location.LocationPermissionHelper;
import com.baidu.ugc.log.ErrorLogInfo;
import com.baidu.ugc.log.PageInfo;
import com.baidu.ugc.post.PostVideoManager;
import com.baidu.ugc.post.remoteproccess.RemoteMuxerClient;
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
import com.baidu.ugc.publish.view.PublishRecommendPoiAdapter;
import com.baidu.ugc.publish.view.PublishRecommendPoiView;
import com.baidu.ugc.ui.activity.BaseActivity;
import com.baidu.ugc.ui.activity.UgcPublishPreviewAcitivty;
import com.baidu.ugc.ui.activity.UgcVideoPreviewActivity;
import com.baidu.ugc.ui.widget.RoundProgressBar;
import com.baidu.ugc.utils.ListUtils;
import com.baidu.ugc.utils.MToast;
import com.baidu.ugc.utils.ScreenUtil;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import common.utils.Md5SoLoaderHelper;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Observer;

import org.json.JSONArray;

/**
 * Acts as the click listener for every view bound in onBindListener, and as
 * PublishInputDialog.IEditInput so an input dialog can push text into the caption editor through
 * onEditInput.
 */
public class PublishVideoActivity extends BaseActivity implements View.OnClickListener,
        PublishInputDialog.IEditInput {

    public static final String IS_PRE_LOGIN = "isPreLogin";
    /**
     * Request code for PickCoverActivity; onActivityResult reads the chosen frame path and its
     * position back as paramPath and paramPercent.
     */
    public static final int LOCAL_COVER_SELECT_REQUEST = 32771;
    private static final String TAG = "PublishActivityTag";
    /**
     * Upload and publish states held in mStatus. Only VIDEO_UPLOADED lets the publish button
     * proceed, and VIDEO_PUBLISHING makes onClick and onBackPressed return early.
     */
    public static final int VIDEO_IDLE = 1000;
    public static final int VIDEO_UPLOADING = 1001;
    public static final int VIDEO_UPLOADED = 1002;
    public static final int VIDEO_UPLOADERROR = 1003;
    public static final int VIDEO_PUBLISHING = 1004;
    public static final int VIDEO_PUBLISHED = 1005;
    public static final int VIDEO_PUBLISHERROR = 1006;
    /**
     * Caption limit, passed to the editor's setMaxSize and used as the denominator of the length
     * notice in setNoticeText.
     */
    private static final int MAX_CONTENT_LENGTH = 100;


    /**
     * Request code for the write-external-storage permission asked by the save-local toggle; the
     * answer is handled in onRequestPermissionsResult.
     */
    private static final int STORAGE_REQUEST_CODE = 1002;
    private static final String KEY_TOPIC_SELECT = "mTopicSelect";

    public static final String KEY_SELECT_POI_NAME = "key_select_poi_name";
    public static final String KEY_SELECT_POI_ID = "key_select_poi_id";
    public static final String KEY_SELECT_TOPIC_NAME = "key_select_topic_name";
    public static final String KEY_SELECT_TOPIC_ID = "key_select_topic_id";
    public static final String PATH_SELECT_TOPIC = "/router/topic/select";
    public static final int REQUEST_CODE_CHOOSE_TOPIC = 102;
    public static final String PATH_POI_CHOOSE = "/route/poi/choose";
    /**
     * The topic and POI request codes are matched in onActivityResult, where the KEY_SELECT_*
     * constants above are the result extras that get read.
     */
    public static final int REQUEST_CODE_CHOOSE_POI = 101;
    /**
     * Location permission results with this code are forwarded unchanged to
     * LocationPermissionHelper.
     */
    private static final int LOCATION_REQUEST_CODE = 1001;

    private ImageView mCloseView;
    /**
     * Set to VIDEO_UPLOADING when startUploadVideo passes its checks, then to VIDEO_UPLOADED or
     * VIDEO_UPLOADERROR from the upload callback.
     */
    private int mStatus = VIDEO_IDLE;
    private String mVideoPath;
    /**
     * Starts equal to mVideoPath, is replaced by the muxer output, and is finally replaced by the
     * file the upload task reports; doPublish extracts the automatic cover frame from it.
     */
    private String mVideoCompressPath; // 经过视频转码之后的视频
    private String mMusicPath;
    private String mVideoCover;
    private String mMediaId;
    /**
     * mMediaId and mSourceKey come from the finished upload task; mMediaId is later passed to
     * afterPublishVideo in publish.
     */
    private String mSourceKey;
    /**
     * Defaults to -1 when the intent lacks the extra; getLogUploadVideoType names only the values
     * 1 and 2.
     */
    private int mUploadVideoType;
    private ImageView mVideoContainer; // 用于显示cover
    private View mVideoContainerBg; // 蒙层，
    private ImageView mVideoPreview;
    private TextView mUploadRetry;
    private FrameLayout mChangeCover;
    private TextView mChangeCoverTip;
    private TextView mVideoSaveDraftLayout;
    private RoundProgressBar mProgressBar;
    private TextView mProgressText;
    private TextView mPublishButton;
    private AnimatorSet mAnimatorSet;
    /**
     * True only when the draft carries no local album data; setVideoUploadEnd shows the
     * change-cover button only when this is set.
     */
    private boolean isShowChangeCover;
    private FilterValue mFilterValue;
    private VideoEffectData mVideoEffectData;
    /**
     * The raw JSON strings are kept so they can be forwarded to the preview activity unchanged,
     * while the parsed copies feed the cover fallback and the muxer input.
     */
    private String mLocalImageListKey;
    private ArrayList<MultiMediaData> mPhotoDataList;
    private String mPhotoDataListJsonStr;
    private AEffectEntity mCurrPhotoEffect;
    private String mPhotoEffectJsonStr;
    /**
     * Created once in onCreate on the non-async path and aborted in onDestroy.
     */
    private RemoteMuxerClient mRemoteMuxerClient;

    //===============Topic rule===============
    public TopicRule mTopicRule;
    public TopicRule.TopicMapSizeChangeListener mTopicMapSizeChangeListener;
    public String mTopicId;
    public String mTopicName;
    /**
     * Restored from the draft's target JSON and rebuilt by getTargetJson, which also creates it
     * when absent.
     */
    public UGCTarget mTarget;
    private String mVid;
    /**
     * Set to true once the topic rule reports that a '#' tag was typed.
     */
    private boolean isTopicTagPattern = false;

    private RelativeLayout mRlSelectLocation;
    private ImageView mLocationIcon;
    private TextView mLocationNotice;
    private TextView mTvLocationText;
    private RelativeLayout mTopicLayout;
    private ImageView mTopicIcon;
    private TextView mTopicNotice;
    private TextView mTopicText;
    private View mTouchView;
    private FrameLayout mCoverLayout;
    private ImageView mSaveLocalIcon;
    private LinearLayout mSaveLocalLayout;

    private boolean mIsSaveLocal;
    /**
     * Chooses in onCreate between the PostVideoManager path and this activity's own muxer client,
     * and decides in onDestroy whether UploadManager is released.
     */
    private boolean isAsyncPublish;

    //=============publish words rule==========
    private TextView mAddTopicTv;
    private TextView mContentLengthNoticeTv;
    private EmojiconEditText mPublishEditView;

    /**
     * Read only in getPublishParamsBean, where it supplies positionLatLng when set.
     */
    private LocationInfoModel mSelectedLocationModel;
    private TopicSelect mTopicSelect;


    private PublishRecommendPoiView mRecommendLocationRv;

    /**
     * Both start empty; an empty name makes refreshLocationLayout show the select-location prompt
     * instead of a POI.
     */
    private String mLocationPoiName = "";
    private String mLocationPoiId = "";

    public PopupWindow popWindow;

    /**
     * Unregistered from Md5SoLoaderHelper and nulled in onDestroy.
     */
    private Observer mObserver;
    /**
     * Frame position returned by PickCoverActivity, sent back as paramPercent the next time the
     * picker is opened.
     */
    private float mPercent = 0;

    public VideoLocalStorageTask mVideoLocalStorageTask;

    /**
     * Once set by upload error code 101 it stays set for the activity's lifetime, so every later
     * retry builds its task with compression skipped.
     */
    private boolean isCompressTransCodeError = false;

    /**
     * Sets the screen up in a fixed order: leave without SDK start data, read intent extras, wire
     * the progress label, show a first cover, then either hand off to PostVideoManager or start
     * the remote muxer whose completion triggers the upload, and finally route touches on the
     * blank area to keyboard dismissal.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Later steps read start data (topic selection, publish hint), so the activity closes
        // before inflating anything when it is missing.
        if (UgcSdk.getInstance().getStartData() == null) {
            finish();
            return;
        }
        isAsyncPublish = false;
        mTopicSelect = new TopicSelect();
        // When openCaptureSource is 1 the start data's TopicSelect replaces the fresh object, and
        // the intent's "topic" extra is then parsed into that same object.
        if (UgcSdk.getInstance().getStartData() != null && UgcSdk.getInstance().getOpenCaptureSource() == 1) {
            mTopicSelect = UgcSdk.getInstance().getStartData().topicSelect;
        }
        setContentView(R.layout.videocapture_activity_publish);

        if (getIntent() != null){
            mPagePreTab = getIntent().getStringExtra("pretab");
            mPagePreLoc = getIntent().getStringExtra("preloc");

            mVideoPath = getIntent().getStringExtra("path");
            mMusicPath = getIntent().getStringExtra("music_path");
            // Both paths start out equal; the muxer callback and the upload callback later repoint
            // mVideoCompressPath.
            mVideoCompressPath = mVideoPath;
            mUploadVideoType = getIntent().getIntExtra("upload_video_type", -1);
            mTopicSelect.parse(getIntent().getStringExtra("topic"));
            if (!TextUtils.isEmpty(getIntent().getStringExtra("effectdata"))) {
                mVideoEffectData = VideoEffectData.parse(getIntent().getStringExtra("effectdata"));
            }

            // 如果启用了倒放，那么在预览的时候应该是播放缓存下来的倒放片段。
            if (VideoEffectData.hasReverseTimeEffect(mVideoEffectData)) {
                // Falls back to the original clip when the cached reversed file has not been
                // written.
                String reversePath = VideoReverseHelper.getVideoReversePath(mVideoPath);
                if (new File(reversePath).exists()) {
                    mVideoPath = reversePath;
                }
            }

            //解析图集相关的
            mLocalImageListKey = getIntent().getStringExtra("local_image_list_key");
            mPhotoDataListJsonStr = getIntent().getStringExtra("photo_list");
            mPhotoEffectJsonStr = getIntent().getStringExtra("photo_effect_data");
            // Parse failures are swallowed, so a malformed extra leaves mPhotoDataList or
            // mCurrPhotoEffect null; Gson also returns null for a null string, which is what a
            // plain video without photo extras produces.
            try {
                Type photodataType = new TypeToken<ArrayList<MultiMediaData>>() {}.getType();
                mPhotoDataList = new Gson().fromJson(mPhotoDataListJsonStr, photodataType);
                mCurrPhotoEffect = new Gson().fromJson(mPhotoEffectJsonStr, AEffectEntity.class);
            } catch (Exception e) {
            }
        }

        // Progress runs on a 0–100 scale; updateProgress puts upload progress into 30–100, leaving
        // the lower band for the transcoding stage.
        mProgressBar.setMax(100);
        mProgressBar.setOnProgressChangeListener(new RoundProgressBar.OnProgressChangeListener() {
            @Override
            public void onProgressChange(final int progress) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Below 35 the label reads as transcoding and from 35 up as uploading.
                        // Upload progress 0 maps to 30 and keeps the transcoding label, while
                        // upload progress 10 maps to 37 and switches it.
                        if (progress < 35) {
                            mProgressText.setText(getResources().getString(R.string.ugc_upload_progress_text_trans));
                        } else {
                            mProgressText.setText(getResources().getString(R.string.ugc_upload_progress_text_upload));
                        }
                    }
                });
            }
        });

        // Shows the unmuxed clip, or the first photo, as the cover right away; initAction
        // refreshes it once the muxer has finished.
        updateVideoCover(mVideoPath);
        // On the async path the upload UI is shown as finished at once, and PostVideoManager
        // receives the muxer input instead of this activity's client.
        if (isAsyncPublish) {
            setVideoUploadEnd();
            PostVideoManager.getInstance().preProcessingVideo(preVideoMuxerData());
        } else {
            if (mRemoteMuxerClient == null) {
                mRemoteMuxerClient = new RemoteMuxerClient();
            }
            // Failure and success both end in initAction on the UI thread, so an upload starts
            // either way: with the original mVideoPath on failure, and with the muxed file on
            // success.
            mRemoteMuxerClient.setOnOuterRemoteMuxerListener(
                    new RemoteMuxerClient.OnOuterRemoteMuxerListener() {
                        @Override
                        public void onMuxerFail(ErrorLogInfo errorLogInfo) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    initAction();
                                }
                            });

                        }

                        @Override
                        public void onMuxerProgress(final int progress) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mProgressBar.setProgress(progress / 100);
                                }
                            });
                        }

                        @Override
                        public void onMuxerStart() {

                        }

                        @Override
                        public void onMuxerSuccess(String transFile) {
                            // Both paths are swapped before posting to the UI thread, so
                            // initAction previews and uploads the muxed file rather than the
                            // source clip.
                            mVideoPath = transFile;
                            mVideoCompressPath = transFile;
                            runOnUiThread(new Runnable() {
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

            // Muxer input is built from the current draft plus this activity's effect, photo and
            // page data; see preVideoMuxerData.
            mRemoteMuxerClient.startMuxer(preVideoMuxerData());
        }

        // Any clear gesture on the touch overlay hides the soft keyboard: a vertical fling faster
        // than 500 pixels per second, a vertical scroll step larger than 30dp, or a single tap.
        final GestureDetector gestureDetector = new GestureDetector(this,
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onDown(MotionEvent e) {
                        super.onDown(e);
                        return true;
                    }

                    @Override
                    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                        if (Math.abs(velocityY) > 500) {
                            Utils.hideInputMethod(PublishVideoActivity.this);
                        }
                        return super.onFling(e1, e2, velocityX, velocityY);
                    }

                    @Override
                    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                        // distanceY is the change since the previous onScroll call, not since the
                        // touch began, so a slow drag whose steps each stay under 30dp does not
                        // hide the keyboard.
                        if (Math.abs(distanceY) > ScreenUtil.dip2px(30)) {
                            Utils.hideInputMethod(PublishVideoActivity.this);
                        }
                        return super.onScroll(e1, e2, distanceX, distanceY);
                    }

                    @Override
                    public boolean onSingleTapUp(MotionEvent e) {
                        Utils.hideInputMethod(PublishVideoActivity.this);
                        return super.onSingleTapUp(e);
                    }
                }
        );

        mTouchView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The listener returns whatever the detector reports, which is true for DOWN
                // because of onDown above.
                return gestureDetector.onTouchEvent(event);
            }
        });

        applyTint();
    }


    /**
     * Runs after the muxer ends, whether it failed or succeeded. An empty mVideoPath only
     * refreshes the cover and starts no upload.
     */
    private void initAction() {
        updateVideoCover(mVideoPath);
        if (!TextUtils.isEmpty(mVideoPath)){
            startUploadVideo(mVideoPath);
        }
    }
    
    /**
     * Restores caption, topic, POI and target from the draft chosen by enterFrom, then settles the
     * save-local flag. When enterFrom is 2 the backup draft is used and the POI is read from its
     * location JSON. Otherwise the current draft is used and the POI comes from its plain name and
     * id fields, matching what onDestroy writes in each case.
     */
    @Override
    public void onApplyData() {
        super.onApplyData();

        mPageTab = "video_publish";
        if (UgcStartDataManager.enterFrom == 2) {
            VideoDraftBean mVideoDraftBean = DraftManager.getInstance().getCurrentEditDraftBackUp();
            if (mVideoDraftBean != null) {
                // The change-cover button is allowed only for drafts without local album data.
                isShowChangeCover = TextUtils.isEmpty(mVideoDraftBean.getLocalAlbumData());
                mTopicSelect.parse(mVideoDraftBean.getTopicData());
                mTvLocationText.setText(mVideoDraftBean.getPoiName());
                if (mVideoDraftBean.getTarget() != null) {
                    // The target JSON is parsed back into a UGCTarget, and its topic list is
                    // re-applied to the editor as highlighted topics.
                    mTarget = new Gson().fromJson(mVideoDraftBean.getTarget(), UGCTarget.class);
                    addTargetRule();
                }
                mPublishEditView.setText(mVideoDraftBean.getSubTitle());
                // The cursor goes to the end of the restored caption, and the counter is refreshed
                // to its length; for example, a 42-character caption shows 42 against 100.
                mPublishEditView.setSelection(mPublishEditView.getEditableText().toString().length());
                setNoticeText(mPublishEditView.getEditableText().toString().length(), MAX_CONTENT_LENGTH);

                // A null model leaves the POI fields as they were, which are empty on first load.
                LocationInfoModel model = LocationParseJsonHelper.convertModel(mVideoDraftBean.getLocation());
                if (model != null) {
                    mLocationPoiName = model.getName();
                    mLocationPoiId = model.getId();
                }
                refreshLocationLayout();
                // The recommended-POI list is told which id is selected so it can reflect the
                // restored choice.
                mRecommendLocationRv.setSelectedPoi(mLocationPoiId);
            }
        } else {
            VideoDraftBean mVideoDraftBean = DraftManager.getInstance().getCurrentEditDraft();
            if (mVideoDraftBean != null) {
                isShowChangeCover = TextUtils.isEmpty(mVideoDraftBean.getLocalAlbumData());
                mTopicSelect.parse(mVideoDraftBean.getTopicData());
                if (mVideoDraftBean.getTarget() != null) {
                    mTarget = new Gson().fromJson(mVideoDraftBean.getTarget(), UGCTarget.class);
                    addTargetRule();
                }
                mPublishEditView.setText(mVideoDraftBean.getSubTitle());
                mPublishEditView.setSelection(mPublishEditView.getEditableText().toString().length());
                mTvLocationText.setText(mVideoDraftBean.getPoiName());

                mLocationPoiName = mVideoDraftBean.getPoiName();
                mLocationPoiId = mVideoDraftBean.getPoiId();
                refreshLocationLayout();
                mRecommendLocationRv.setSelectedPoi(mLocationPoiId);
            }
            // For openCaptureSource 1 the start data's topic replaces the one just parsed from the
            // draft.
            if (UgcSdk.getInstance().getStartData() != null && UgcSdk.getInstance().getOpenCaptureSource() == 1) {
                mTopicSelect = UgcSdk.getInstance().getStartData().topicSelect;
            }
        }

        refreshTopicLayout();
        if (getIntent() != null) {
            // The intent value, default true, only survives when the stored preference is neither
            // 1 nor 0; a stored 1 or 0 from an earlier toggle wins.
            mIsSaveLocal = getIntent().getBooleanExtra("is_need_save_local", true);
        }
        if (UgcSharedPreferences.getSaveVideoLocalStatus() == 1) {
            mIsSaveLocal = true;
        } else if (UgcSharedPreferences.getSaveVideoLocalStatus() == 0) {
            mIsSaveLocal = false;
        }
        // updateSaveLocalStatus can still clear the flag when write permission is missing.
        updateSaveLocalStatus();
    }

    /**
     * Loads the target's topic list into the editor's topic rule and re-highlights matching text.
     * It does nothing while mTopicRule is not yet created by onFindView, or when the list is null
     * or empty.
     */
    private void addTargetRule() {
        if (mTopicRule != null && mTarget != null && mTarget.mTopicList != null && mTarget.mTopicList.size() > 0) {
            mTopicRule.setRuleFromTopicList(mTarget.mTopicList);
            mTopicRule.highLightMatchString();
        }
    }



    private void closeAnim() {
    }

    /**
     * Routes these views to onClick; mAddTopicTv gets the same listener separately in onFindView.
     */
    @Override
    public void onBindListener() {
        super.onBindListener();

        mTopicLayout.setOnClickListener(this);
        mCloseView.setOnClickListener(this);
        mChangeCover.setOnClickListener(this);
        mVideoPreview.setOnClickListener(this);
        mUploadRetry.setOnClickListener(this);
        mPublishButton.setOnClickListener(this);
        mVideoSaveDraftLayout.setOnClickListener(this);
        mRlSelectLocation.setOnClickListener(this);
        mSaveLocalLayout.setOnClickListener(this);
    }



    /**
     * Dispatches by view id. While mStatus is VIDEO_PUBLISHING every tap is ignored.
     */
    @Override
    public void onClick(View v) {
        if (mStatus == VIDEO_PUBLISHING) {
            return;
        }

        int viewId = v.getId();
        if (viewId == R.id.close) {
            finish();
        } else if (viewId == R.id.change_cover) {
            // Opens the cover picker on the current clip with the last chosen position and the
            // effect data; the picked frame comes back through onActivityResult.
            Intent intent = new Intent(getActivity(), PickCoverActivity.class);
            intent.putExtra("pretab", mPageTab);
            intent.putExtra("paramPath", mVideoPath);
            intent.putExtra("paramPercent", mPercent);
            //传到选择封面页面，恢复特效还原操作
            intent.putExtra("effectdata", VideoEffectData.toJson(mVideoEffectData));
            getActivity().startActivityForResult(intent, LOCAL_COVER_SELECT_REQUEST);
            closeAnim();
        } else if (viewId == R.id.video_preview) {
            // The preview receives the local music file wrapped in a MusicData, along with effect
            // and photo-set data, so it can replay the edit.
            MusicData musicData = new MusicData();
            musicData.localPath = mMusicPath;


            UgcVideoPreviewActivity.launchActivity(getActivity(), UgcPublishPreviewAcitivty.class,
                    mPageTab, null, mVideoPath, mUploadVideoType, true, MusicData.toJSON(musicData),
                    false, "video_preview_from_publish", mVideoEffectData, mLocalImageListKey, mPhotoDataListJsonStr, mPhotoEffectJsonStr, true);
        } else if (viewId == R.id.upload_error) {
            // Retrying uploads mVideoPath again; after a transcoding error the new task skips
            // compression, as set up in startUploadVideo.
            startUploadVideo(mVideoPath);
        } else if (viewId == R.id.publish_bottom_btn) {
            // Publishing needs a finished upload and a logged-in user. Without an SDK callback to
            // open login, only a toast is shown.
            if (mStatus == VIDEO_UPLOADED) {
                if (!UgcSdk.isLogin()) {
                    if (UgcSdk.getInstance().getUgcSdkCallback() != null) {
                        UgcSdk.getInstance().getUgcSdkCallback().toLogin(this, 4, "");
                    } else {
                        MToast.showToastMessage(R.string.ugc_need_to_login_message);
                    }
                } else {
                    doPublish();
                }
            } else {
                UniversalToast.makeText(this, R.string.video_is_not_upload_complete).showToast();
            }
        } else if (viewId == R.id.video_save_draft_layout) {
            // Saving a draft also needs login; the login request carries a different code than the
            // publish one.
            if (UgcSdk.isLogin()) {
                doSaveDraft();
            } else {
                if (UgcSdk.getInstance().getUgcSdkCallback() != null) {
                    UgcSdk.getInstance().getUgcSdkCallback().toLogin(this, 5, "");
                } else {
                    UniversalToast.makeText(this, R.string.ugc_need_to_login_message).showToast();
                }
            }
        } else if (viewId == R.id.ugc_publish_save_local_layout) {
            // On API 23 and up without write permission, the flag is forced off and the permission
            // is requested; a grant in onRequestPermissionsResult then toggles it on. Otherwise
            // the flag flips and is stored as 1 or 0, which onApplyData reads on the next launch.
            if (!isGrantExternalW(getActivity()) && Build.VERSION.SDK_INT >= 23) {
                mIsSaveLocal = false;
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_REQUEST_CODE);
            } else {
                mIsSaveLocal = !mIsSaveLocal;
                UgcSharedPreferences.setSaveVideoLocalStatus(mIsSaveLocal ? 1 : 0);
                updateSaveLocalStatus();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch acts only on RESULT_OK; a cancelled picker leaves the current cover, POI and
        // topic unchanged.
        if (requestCode == LOCAL_COVER_SELECT_REQUEST && resultCode == RESULT_OK) {
            if (data != null) {
                // A chosen cover takes priority over the automatic frame in doPublish; the
                // position is kept for reopening the picker.
                mVideoCover = data.getStringExtra("paramPath");
                mPercent = data.getFloatExtra("paramPercent", 0);
                updateVideoCover(mVideoCover);

            }
        } else if (requestCode == REQUEST_CODE_CHOOSE_POI && resultCode == RESULT_OK) {
            if (data != null) {
                // A null result clears the POI, but a result that lacks one of the extras keeps
                // the previous value for that field.
                if (data.hasExtra(KEY_SELECT_POI_NAME)) {
                    mLocationPoiName = data.getStringExtra(KEY_SELECT_POI_NAME);
                }
                if (data.hasExtra(KEY_SELECT_POI_ID)) {
                    mLocationPoiId = data.getStringExtra(KEY_SELECT_POI_ID);
                }
            } else {
                mLocationPoiName = "";
                mLocationPoiId = "";
            }
            refreshLocationLayout();
            mRecommendLocationRv.setSelectedPoi(mLocationPoiId);
        } else if (requestCode == REQUEST_CODE_CHOOSE_TOPIC && resultCode == Activity.RESULT_OK) {
            // The topic may have been replaced by a null start-data selection, so a fresh
            // TopicSelect is created before fields are written.
            if (mTopicSelect == null) {
                mTopicSelect = new TopicSelect();
            }
            if (data != null) {
                String topicName =
                        data.hasExtra(KEY_SELECT_TOPIC_NAME) ? data.getStringExtra(KEY_SELECT_TOPIC_NAME) : "";
                String topicId =
                        data.hasExtra(KEY_SELECT_TOPIC_ID) ? data.getStringExtra(KEY_SELECT_TOPIC_ID) : "";
                mTopicSelect.name = topicName;
                mTopicSelect.id = topicId;
            } else {
                mTopicSelect.name = "";
                mTopicSelect.id = "";
                // A null result clears the topic and also drops the start data's topic selection,
                // so later reads of start data do not bring it back.
                UgcSdk.getInstance().getStartData().topicSelect = null;
            }
            refreshTopicLayout();
        }
    }

    /**
     * Mirrors mTopicSelect into the topic row and sets its selected flag from whether a name is
     * present; a name with an empty id still counts as selected.
     */
    private void refreshTopicLayout() {
        if (!TextUtils.isEmpty(mTopicSelect.name)) {
            mTopicText.setText(mTopicSelect.name);
            mTopicIcon.setImageResource(R.drawable.topic_ic_selected);
            mTopicNotice.setVisibility(View.GONE);
            mTopicSelect.selected = true;
        } else {
            mTopicText.setText(this.getResources().getText(R.string.text_select_topic));
            mTopicIcon.setImageResource(R.drawable.topic_ic);
            mTopicNotice.setVisibility(View.VISIBLE);
            mTopicSelect.selected = false;
        }
    }

    /**
     * Shows the caption counter from the content_notice resource. Once 20 or fewer characters
     * remain, the text before the first '/' is coloured: with a maximum of 100, length 79 leaves
     * 21 and stays plain, while length 80 leaves 20 and is highlighted. The span end relies on the
     * formatted text containing '/'.
     */
    private void setNoticeText(int currLength, int maxLength) {
        String sourceText = getResources().getString(R.string.content_notice, currLength, maxLength);
        if (maxLength - currLength > 20) {
            mContentLengthNoticeTv.setText(sourceText);
        } else {
            int colorInt = getResources().getColor(R.color.color_content_notice_highlight);
            SpannableString styleString = new SpannableString(sourceText);
            int pos = sourceText.indexOf('/');
            ForegroundColorSpan[] what = new ForegroundColorSpan[]{new ForegroundColorSpan(colorInt)};
            styleString.setSpan(what[0], 0, pos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mContentLengthNoticeTv.setText(styleString);
        }
    }

    /**
     * Shows the chosen POI name with the selected icon, or the select-location prompt and notice
     * when the name is empty.
     */
    private void refreshLocationLayout() {
        if (TextUtils.isEmpty(mLocationPoiName)) {
            mTvLocationText.setText(getString(R.string.video_publish_select_location));
            mLocationIcon.setImageResource(R.drawable.public_location_ic);
            mLocationNotice.setVisibility(View.VISIBLE);
        } else {
            mTvLocationText.setText(mLocationPoiName);
            mLocationIcon.setImageResource(R.drawable.location_ic_selected);
            mLocationNotice.setVisibility(View.GONE);
        }
    }

    private void setCoverUploadStart() {
    }

    /**
     * Last step of publishing. Cover info is taken only from an UploadImageTask and given the
     * uploaded URL, then sent to publish with the video upload info read from UploadVideoTask's
     * static accessor.
     */
    private void setCoverUploadEnd(UploadFileTask task) {
        HttpRequestPublishModule.ImageData mCoverImgInfo = null;
        if (task != null && task instanceof UploadImageTask) {
            mCoverImgInfo = ((UploadImageTask) task).imgInfo;
            mCoverImgInfo.url = task.getUrl();
        }
        publish(UploadVideoTask.getVideoUploadInfo(), mCoverImgInfo);
    }

    /**
     * Closes the loading dialog opened by doPublish. mStatus stays VIDEO_UPLOADED, so publish can
     * be tapped again.
     */
    private void setCoverUploadError() {
        hideLoading();
    }

    /**
     * Covers the thumbnail with the progress ring and dim layer, and hides the preview,
     * change-cover and retry controls; any running tip animation is stopped.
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

    /**
     * Removes the progress overlay and restores the preview button; change-cover appears only when
     * isShowChangeCover is set.
     */
    private void setVideoUploadEnd() {
        mProgressBar.setVisibility(View.GONE);
        mProgressText.setVisibility(View.GONE);
        mVideoContainerBg.setVisibility(View.GONE);
        mVideoPreview.setVisibility(View.VISIBLE);
        if (isShowChangeCover) {
            mChangeCover.setVisibility(View.VISIBLE);
        }
        // The cover-tip pulse plays once per preference store. Each axis scales 1 → 1.2 → 1 and
        // repeats once, and setDuration on the set gives each child 1000 ms, so the pulse lasts
        // about 2 seconds; the flag is then cleared so later uploads skip it.
        if (PreferenceUtils.getBoolean("cover_clarity_tip", true)) {
            ObjectAnimator animatorY = ObjectAnimator.ofFloat(mChangeCoverTip, "scaleY", 1F, 1.2F, 1F);
            ObjectAnimator animatorX = ObjectAnimator.ofFloat(mChangeCoverTip, "scaleX", 1F, 1.2F, 1F);
            animatorX.setRepeatCount(1);
            animatorY.setRepeatCount(1);

            mAnimatorSet = new AnimatorSet();
            mAnimatorSet.setDuration(1000);
            mAnimatorSet.playTogether(animatorY, animatorX);
            mAnimatorSet.start();
            PreferenceUtils.putBoolean("cover_clarity_tip", false);
        }
        // Enabling the button does not alone allow publishing; onClick also checks mStatus.
        mPublishButton.setEnabled(true);
    }

    /**
     * Shows the retry control and hides progress and change-cover; tapping retry goes back through
     * startUploadVideo.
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

    /**
     * Values above 100 are dropped. Example: progress 50 gives 50 × 70 / 100 + 30 = 65 on the
     * ring.
     */
    private void updateProgress(int progress) {
        if (progress <= 100){
            // upload progress fills the range from 30 to 100
            mProgressBar.setProgress((int) (progress * 70.0F / 100.0F + 30.0F));
        }
    }

    /**
     * Falls back to the first photo when there is no clip path. Glide's memory and disk caches are
     * both skipped so a file rewritten at the same path is reloaded, and nothing is drawn when no
     * SDK callback is set.
     */
    private void updateVideoCover(String filePath) {
        if (TextUtils.isEmpty(filePath) && !ListUtils.isEmpty(mPhotoDataList)) {
            filePath = mPhotoDataList.get(0).path;
        }
        RequestOptions options = new RequestOptions()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        if (null != UgcSdk.getInstance().getUgcSdkCallback()) {
            UgcSdk.getInstance().getUgcSdkCallback().updateVideoCover(this, filePath, options, mVideoContainer);
        }
    }

    /**
     * Each early exit closes the loading dialog opened by doPublish. On success the callback
     * continues to setCoverUploadEnd; on error or failure it only closes the dialog.
     */
    private void startUploadCover(String coverPath) {
        if (!NetworkUtil.isNetworkAvailable(mContext)) {
            UniversalToast.makeText(this, R.string.network_invalid).showToast();
            hideLoading();
            return;
        }
        if (TextUtils.isEmpty(coverPath)) {
            UniversalToast.makeText(this, R.string.ugc_file_no_exist).showToast();
            hideLoading();
            return;
        }
        if (!new File(coverPath).exists()) {
            UniversalToast.makeText(this, R.string.ugc_file_no_exist).showToast();
            hideLoading();
            return;
        }

        // Replacing the shared UploadManager callback detaches the video upload callback. This
        // runs only from doPublish, after the video upload has finished.
        UploadManager.getInstance().setUploadCallback(new UploadManager.UploadCallback() {

            @Override
            public void onStart(UploadFileTask task) {
            }

            @Override
            public void onSuccess(UploadFileTask task) {
                setCoverUploadEnd(task);
            }

            @Override
            public void onProgress(UploadFileTask task, int progress) {
            }

            @Override
            public void onError(int errorCode, ErrorLogInfo errorLogInfo) {
                setCoverUploadError();
            }

            @Override
            public void onFailed(UploadFileTask task) {
                setCoverUploadError();
            }
        });

        List<UploadFileTask> uploadFileTaskList = new ArrayList<>();
        uploadFileTaskList.add(new UploadImageTask(PageInfo.create(this), coverPath));
        // The cover goes up as a one-element list through the same manager used for the video.
        UploadManager.getInstance().startAll(PageInfo.create(this), uploadFileTaskList, 1);
    }

    /**
     * Checks network and file, then marks the status as uploading and starts one UploadVideoTask.
     * With no network the retry state is shown; an empty or missing path only toasts and leaves
     * mStatus as it was.
     */
    private void startUploadVideo(String videoPath) {
        if (!NetworkUtil.isNetworkAvailable(mContext)) {
            UniversalToast.makeText(this, R.string.network_invalid).showToast();
            setVideoUploadError();
            return;
        }
        if (TextUtils.isEmpty(videoPath)) {
            UniversalToast.makeText(this, R.string.ugc_file_no_exist).showToast();
            return;
        }
        if (!new File(videoPath).exists()) {
            UniversalToast.makeText(this, R.string.ugc_file_no_exist).showToast();
            return;
        }
        mStatus = VIDEO_UPLOADING;

        // Installed before startAll so the start, progress and result events of this task reach
        // the UI.
        UploadManager.getInstance().setUploadCallback(new UploadManager.UploadCallback() {
            @Override
            public void onStart(UploadFileTask task) {
                setVideoUploadStart();
            }

            @Override
            public void onSuccess(UploadFileTask task) {
                // The upload result sets mMediaId and mSourceKey for publishing, and points
                // mVideoCompressPath at the file actually sent: the original when compression was
                // skipped, otherwise the compressed copy.
                mStatus = VIDEO_UPLOADED;
                mMediaId = task.getUrl();
                mSourceKey = task.getBosKey();
                mVideoCompressPath = task.isJumpCompress() ? task.getFileName() : task.getCompressFileName();
                setVideoUploadEnd();
            }

            @Override
            public void onProgress(UploadFileTask task, int progress) {
                updateProgress(progress);
            }

            @Override
            public void onError(int errorCode, ErrorLogInfo errorLogInfo) {
                // Error code and log type are recorded here; only code 101 changes how the next
                // attempt is built.
                mStatus = VIDEO_UPLOADERROR;
                LinkedList<Pair<String, String>> logContains = new LinkedList<Pair<String, String>>();
                logContains.add(new Pair<String, String>("type", getLogUploadVideoType()));

                // transcoding failed: retry without compression
                if (errorCode == 101) {
                    isCompressTransCodeError = true;
                }
                setVideoUploadError();
            }

            @Override
            public void onFailed(UploadFileTask task) {
                mStatus = VIDEO_UPLOADERROR;
                setVideoUploadError();
            }
        });

        List<UploadFileTask> uploadFileTaskList = new ArrayList<>();
        UploadFileTask task = new UploadVideoTask(PageInfo.create(this), videoPath);
        // Once a transcoding error has been seen, the retry skips compression both on the task and
        // in the shared cache bean.
        if (isCompressTransCodeError) {
            task.setJumpCompress(true);
            ProcessCacheManager.getInstance().uploadCacheBean.needJumpCompress = true;
        }
        // The task carries the upload type read from the intent, -1 when absent.
        task.setUploadVideoType(mUploadVideoType);
        uploadFileTaskList.add(task);
        UploadManager.getInstance().startAll(PageInfo.create(this), uploadFileTaskList, 1);
        // The start time is stamped on the shared manager right after the batch starts.
        UploadManager.getInstance().mPublishTaskStartTime = System.currentTimeMillis();
    }

    /**
     * Maps mUploadVideoType to a log label: 1 gives "upload", 2 gives "shoot", and anything else,
     * including the default -1, gives "unknown".
     */
    private String getLogUploadVideoType() {
        if (mUploadVideoType == 1) {
            return "upload";
        } else if (mUploadVideoType == 2) {
            return "shoot";
        }
        return "unknown";
    }

    /**
     * Shows the loading dialog, which stays up until the cover upload succeeds into publish or one
     * of its failure paths closes it.
     */
    private void doPublish() {
        showLoading(R.string.publish_loading_text);

        // A cover picked in PickCoverActivity is uploaded as it is. Otherwise a frame is read from
        // the uploaded file and saved, and its path is uploaded; if that path is empty, the
        // file-missing toast shows and loading closes.
        if (!TextUtils.isEmpty(mVideoCover)) {
            startUploadCover(mVideoCover);
        } else {
            // 如果没有手动选择封面,压缩上传视频时候，保存封面
            startUploadCover(FileUtils.saveBitmap(FileUtils.getLocalVideoBitmap(mVideoCompressPath)));
        }
    }

    /**
     * Below API 23 (M) permissions are granted at install, so this returns true; from M on it
     * checks the runtime grant of WRITE_EXTERNAL_STORAGE.
     */
    public static boolean isGrantExternalW(Activity activity) {
        int i = Build.VERSION.SDK_INT;
        return i < Build.VERSION_CODES.M || (i >= Build.VERSION_CODES.M && (activity.checkSelfPermission(
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED));
    }

    /**
     * Copies caption, topic, POI (as location JSON) and target into the draft and saves it. When
     * enterFrom is 1 it also sets visibility 1 and goes through updateDraftVisibleResumePage; any
     * other value updates the backup draft in the database and then deletes the backup record. A
     * missing draft shows the save-error toast and saves nothing.
     */
    private void doSaveDraft() {
        VideoDraftBean mDraft;
        VideoDraftBean mVideoDraftBean;
        if (UgcStartDataManager.enterFrom == 1) {
            mDraft = DraftManager.getInstance().getCurrentEditDraft();
            if (mDraft != null) {
                mVideoDraftBean = mDraft;
            } else {
                UniversalToast.makeText(this, R.string.ugc_capture_save_draft_error).showToast();
                return;
            }

            doAfterSaveDraft(mVideoDraftBean.getDraftName());
            mVideoDraftBean.setSubTitle(mPublishEditView.getText().toString());
            mVideoDraftBean.setVisibility(1);
            if (mTopicSelect != null) {
                mVideoDraftBean.setTopicData(mTopicSelect.toJson().toString());
            }
            LocationInfoModel model = new LocationInfoModel();
            model.setName(mLocationPoiName);
            model.setId(mLocationPoiId);
            mVideoDraftBean.setLocation(LocationParseJsonHelper.convertJson(model));
            mVideoDraftBean.setTarget(getTargetJson());
            // The edited fields are all set on the bean before it is handed to DraftManager, so
            // the saved draft includes them.
            DraftManager.getInstance().updateDraftVisibleResumePage(getActivity(), mVideoDraftBean, true);

            UniversalToast.makeText(this, R.string.ugc_draft_save_toast).showToast();

        } else {
            mDraft = DraftManager.getInstance().getCurrentEditDraftBackUp();
            if (mDraft != null) {
                mVideoDraftBean = mDraft;
            } else {
                UniversalToast.makeText(this, R.string.ugc_capture_save_draft_error).showToast();
                return;
            }

            doAfterSaveDraft(mVideoDraftBean.getDraftName());
            mVideoDraftBean.setSubTitle(mPublishEditView.getText().toString());
            if (mTopicSelect != null) {
                mVideoDraftBean.setTopicData(mTopicSelect.toJson().toString());
            }
            LocationInfoModel model = new LocationInfoModel();
            model.setName(mLocationPoiName);
            model.setId(mLocationPoiId);
            mVideoDraftBean.setLocation(LocationParseJsonHelper.convertJson(model));
            mVideoDraftBean.setTarget(getTargetJson());
            // The backup is deleted only after its contents have been written into the draft bean
            // and the database.
            DraftManager.getInstance().updateDraftBeanAndDB(mVideoDraftBean, false);
            DraftManager.getInstance().deleteDraftBackUp(0, false, true);

            UniversalToast.makeText(this, R.string.ugc_draft_save_toast).showToast();
        }
    }

    private void doAfterSaveDraft(String draftName) {
    }

    /**
     * Creates mTarget on first use and lets the topic rule fill its topic list from the editor
     * before serializing, so the JSON reflects the current caption. mTarget keeps the result
     * afterwards.
     */
    private String getTargetJson() {
        if (mTarget == null) {
            mTarget = new UGCTarget();
        }
        if (mTopicRule != null) {
            mTopicRule.obtainTopicList(mTarget.mTopicList);
        }
        return new Gson().toJson(mTarget);
    }

    /**
     * Asks the capture constant to delete the video draft; it does nothing when no capture
     * constant is set.
     */
    public static void deleteDraftData() {
        if (CaptureRuntime.getCaptureConstant() != null) {
            CaptureRuntime.getCaptureConstant().deleteVideoDraft();
        }
    }

    /**
     * Hands caption text, media id, local path, save-local flag, upload info and cover info to the
     * capture constant, and does nothing when none is set.
     */
    private void publish(HttpRequestPublishModule.VideoUploadModel uploadVideoResultData, HttpRequestPublishModule.ImageData coverImgInfo) {
        if (CaptureRuntime.getCaptureConstant() != null) {
            CaptureRuntime.getCaptureConstant().afterPublishVideo(this, mPublishEditView.getText().toString(), mMediaId, mVideoPath, mIsSaveLocal, uploadVideoResultData, coverImgInfo);
        }

    }

    /**
     * Writes the on-screen edits back into the in-memory draft so later draft reads see them, then
     * releases upload resources, aborts the muxer, unregisters the observer and stops the tip
     * animation. The enterFrom-2 branch stores the POI as location JSON and the other branch as
     * plain name and id, matching how onApplyData reads each back.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (UgcStartDataManager.enterFrom == 2) {
            VideoDraftBean mDraft = DraftManager.getInstance().getCurrentEditDraftBackUp();
            if (mDraft != null) {
                mDraft.setSubTitle(mPublishEditView.getText().toString());
                LocationInfoModel model = new LocationInfoModel();
                model.setName(mLocationPoiName);
                model.setId(mLocationPoiId);
                mDraft.setLocation(LocationParseJsonHelper.convertJson(model));
                mDraft.setTarget(getTargetJson());
                if (mTopicSelect != null) {
                    mDraft.setTopicData(mTopicSelect.toJson().toString());
                }
            }
        } else {
            VideoDraftBean mDraft = DraftManager.getInstance().getCurrentEditDraft();
            if (mDraft != null) {
                mDraft.setSubTitle(mPublishEditView.getText().toString());
                mDraft.setPoiName(mLocationPoiName);
                mDraft.setPoiId(mLocationPoiId);
                mDraft.setTarget(getTargetJson());
                if (mTopicSelect != null) {
                    mDraft.setTopicData(mTopicSelect.toJson().toString());
                }
            }
        }
        // UploadManager is released only on the path where this activity drove the upload itself.
        if (!isAsyncPublish) {
            UploadManager.getInstance().release();
        }


        // While the publish-button flag is unset, PostVideoManager is asked to restore the last
        // failed publish.
        if (!isClickPublishBtn) {
            PostVideoManager.getInstance().restoreLastPublishFailVideo(true);
            isClickPublishBtn = false;
        }

        // Stops any muxer job still running when the screen closes.
        if (null != mRemoteMuxerClient) {
            mRemoteMuxerClient.abortMuxer();
        }

        if (null != mObserver) {
            Md5SoLoaderHelper.getInstance().deleteObserver(mObserver);
            mObserver = null;
        }

        if (mAnimatorSet != null) {
            mAnimatorSet.cancel();
        }
    }

    private boolean isClickPublishBtn;

    /**
     * Back is ignored during publishing; otherwise an open popup is dismissed before the normal
     * back handling runs.
     */
    @Override
    public void onBackPressed() {
        if (mStatus == VIDEO_PUBLISHING) {
            return;
        }

        if(null != popWindow && popWindow.isShowing()){
            popWindow.dismiss();
        }
        super.onBackPressed();
    }

    /**
     * Builds publish parameters from the draft returned by getVideoDraftBeanDb plus this screen's
     * POI and topic. isEdited ends true when music, a filter value or parsed effect data is
     * present.
     */
    private PublishParamsBean getPublishParamsBean() {
        MusicData musicBean = getMusicBeanFromDb();
        PublishParamsBean mPublishParamsBean = new PublishParamsBean();
        if (musicBean != null) {
            mPublishParamsBean.tid = musicBean.id;
            // The literal string "null" counts as no title, just like an empty one.
            if (!TextUtils.isEmpty(musicBean.title) && !"null".equals(musicBean.title)) {
                mPublishParamsBean.musicName = musicBean.title;
            } else {
                mPublishParamsBean.musicName = "";
            }
            mPublishParamsBean.musicAuthor = musicBean.singer;
            mPublishParamsBean.authorUk = musicBean.authorUk;

            // An explicit soundSrc wins. Otherwise it is "1" for followed music and "2" for other
            // music, and "3" when the draft has no music at all.
            if (musicBean.soundSrc != null && !"".equals(musicBean.soundSrc)) {
                mPublishParamsBean.soundSrc = musicBean.soundSrc;
            } else {
                mPublishParamsBean.soundSrc = musicBean.isFollow ? "1" : "2";
            }

            // Without a bgSound the music's url is used.
            if (musicBean.bgSound != null && !"".equals(musicBean.bgSound)) {
                mPublishParamsBean.bgSound = musicBean.bgSound;
            } else {
                mPublishParamsBean.bgSound = musicBean.url;
            }

            mPublishParamsBean.isEdited = true;
        } else {
            mPublishParamsBean.soundSrc = "3";
        }

        // extInfo defaults to the "0" form with empty follow fields, and is replaced by the "1"
        // form carrying follow type and vid when follow data parses.
        mPublishParamsBean.extInfo = PublishParamsBean.generateVideoExtInfo("0", "", "");
        int arType = 0;

        VideoDraftBean mVideoDraftBean = getVideoDraftBeanDb();
        if (mVideoDraftBean != null) {
            arType = VideoDraftTempBean.getArType(mVideoDraftBean.getVideoTempData());
            if (mVideoDraftBean.getFollowData() != null) {
                VideoFollowData followData =
                        VideoFollowData.parse(mVideoDraftBean.getFollowData());
                if (followData != null) {
                    mPublishParamsBean.extInfo =
                            PublishParamsBean.generateVideoExtInfo("1", followData.getFollowType(),
                                    followData.getFollowVid());
                }
            }
            if (mVideoDraftBean.getFilterValue() != null) {
                mPublishParamsBean.isEdited = true;
            }
        }

        mPublishParamsBean.arType = arType;
        // Type 1 fills stickerId and type 2 fills filterMirrorId; each is a JSON array string or
        // empty.
        mPublishParamsBean.stickerId = getStickerFilterFromDb(1);
        mPublishParamsBean.filterMirrorId = getStickerFilterFromDb(2);

        if (mSelectedLocationModel != null) {
            mPublishParamsBean.positionLatLng = LocationParseJsonHelper.convertJson(mSelectedLocationModel);
        }
        mPublishParamsBean.poiName = mLocationPoiName;
        mPublishParamsBean.poiId = mLocationPoiId;
        if (mTopicSelect != null) {
            mPublishParamsBean.topicName = mTopicSelect.name;
            mPublishParamsBean.topicId = mTopicSelect.id;
        }
        // Both effect lists default to "[0]" and are replaced only when the draft's effect data
        // parses.
        mPublishParamsBean.videoEffect = "[0]";
        mPublishParamsBean.timeEffect = "[0]";

        if (mVideoDraftBean != null && mVideoDraftBean.getEffectData() != null) {
            VideoEffectData videoEffectData = VideoEffectData.parse(mVideoDraftBean.getEffectData());
            if (videoEffectData != null) {
                mPublishParamsBean.videoEffect = EffectConvertHelper.getVideoEffectIds(videoEffectData);
                mPublishParamsBean.timeEffect = EffectConvertHelper.getTimeEffectIds(videoEffectData);
                mPublishParamsBean.isEdited = true;
            }
        }

        return mPublishParamsBean;
    }

    /**
     * Returns the draft's sticker or filter JSON array for the given type as a string, or "" when
     * there is no draft or the array is null or empty.
     */
    private String getStickerFilterFromDb(int effectType) {
        VideoDraftBean videoDraftBean = getVideoDraftBeanDb();
        if (videoDraftBean != null) {
            JSONArray stickerFilterJson =
                    VideoDraftTempBean.getStickersFilters(videoDraftBean.getVideoTempData(), effectType);
            if (stickerFilterJson != null && stickerFilterJson.length() != 0) {
                return stickerFilterJson.toString();
            }
        }
        return "";
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Location results go to LocationPermissionHelper; storage results finish the save-local
     * toggle started in onClick.
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode, final @NonNull String[] permissions,
                                           final @NonNull int[] grantResults) {
        switch (requestCode) {
            case LOCATION_REQUEST_CODE:
                LocationPermissionHelper.locationPermissionResult(grantResults);
                break;
            case STORAGE_REQUEST_CODE:
                // mIsSaveLocal was forced false before the request, so the toggle here turns it on
                // and stores 1.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    mIsSaveLocal = !mIsSaveLocal;
                    UgcSharedPreferences.setSaveVideoLocalStatus(mIsSaveLocal ? 1 : 0);
                    updateSaveLocalStatus();
                } else {
                    // A denial, or an empty result array from a cancelled request, goes to
                    // refreshAuthorityWriteHint.
                    refreshAuthorityWriteHint(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Once a rationale-worthy denial has been recorded, a later denial that no longer shows a
     * rationale (the system stops asking) shows a toast pointing to settings. A denial that still
     * shows a rationale only records that fact.
     */
    private void refreshAuthorityWriteHint(String permissionName) {
        boolean shouldShowRequestPermissionRationale =
                ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permissionName);
        if (AuthoritySharedPreferences.getAuthorityWriteResult() && !shouldShowRequestPermissionRationale) {
            MToast.showToastMessage("请在设置中打开相册权限");
        } else {
            if (shouldShowRequestPermissionRationale) {
                AuthoritySharedPreferences.setAuthorityWriteResult(shouldShowRequestPermissionRationale);
            }
        }
    }

    /**
     * Shows the checked icon only when the flag is set and write permission is held; a set flag
     * without permission is cleared here.
     */
    private void updateSaveLocalStatus() {
        if (mIsSaveLocal) {
            if (isGrantExternalW(getActivity())) {
                mSaveLocalIcon.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.draft_check));
            } else {
                mIsSaveLocal = false;
                mSaveLocalIcon.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.save_local_uncheck));
            }
        } else {
            mSaveLocalIcon.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.save_local_uncheck));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Dismisses any popup left open and clears the preference string stored under the SDK
     * callback's kill-process key.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(null != popWindow) popWindow.dismiss();
        // After the first pulse has cleared the flag, returning to this screen cancels any pulse
        // still running.
        if (!PreferenceUtils.getBoolean("cover_clarity_tip", true)) {
            if (mAnimatorSet != null) {
                mAnimatorSet.cancel();
            }
        }

        if (null != UgcSdk.getInstance().getUgcSdkCallback()) {
            PreferenceUtils.clearString(UgcSdk.getInstance().getUgcSdkCallback().getGoSettingKillProcessKey());
        }
    }

    /**
     * Binds views and sets up the caption editor: POI picks from the recommendation list, a '#'
     * topic rule, and the add-topic button state driven by the rule's topic count.
     */
    @Override
    public void onFindView() {
        super.onFindView();

        mTopicLayout = (RelativeLayout) findViewById(R.id.topic_layout);
        mTopicText = (TextView) findViewById(R.id.topic_text);
        mTopicNotice = (TextView) findViewById(R.id.tv_topic_notice);
        mTopicIcon = (ImageView) findViewById(R.id.iv_topic_icon);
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
        mRlSelectLocation = (RelativeLayout) findViewById(R.id.rl_select_location);
        mTvLocationText = (TextView) findViewById(R.id.tv_location_text);
        mLocationNotice = (TextView) findViewById(R.id.tv_location_notice);
        mLocationIcon = (ImageView) findViewById(R.id.iv_location_icon);
        mSaveLocalLayout = (LinearLayout) findViewById(R.id.ugc_publish_save_local_layout);
        mSaveLocalIcon = (ImageView) findViewById(R.id.ugc_publish_save_local_icon);
        mAddTopicTv = (TextView) findViewById(R.id.publish_add_topic_tv);
        mContentLengthNoticeTv = (TextView) findViewById(R.id.publish_content_length_notice_tv);
        mPublishEditView = (EmojiconEditText) findViewById(R.id.publish_edit_layout);
        mRecommendLocationRv = (PublishRecommendPoiView) findViewById(R.id.publish_recommend_location_rl);

        // init location
        mRecommendLocationRv.setPoiItemClickListener(new PublishRecommendPoiAdapter.PoiItemClickCallback() {
            @Override
            public void onPoiItemClick(PoiModel poiModel) {
                if (poiModel != null) {
                    mLocationPoiName = poiModel.poiName;
                    mLocationPoiId = poiModel.poiId;
                } else {
                    mLocationPoiName = "";
                    mLocationPoiId = "";
                }
                refreshLocationLayout();
            }
        });

        mRecommendLocationRv.setPoiFooterClickListener(new PublishRecommendPoiView.PublishPoiFooterClickCallback() {
            @Override
            public void onFooterClick() {
            }
        });

        //====================content input rule =====================
        mAddTopicTv.setOnClickListener(this);
        // The editor's cap matches the counter's maximum in setNoticeText.
        mPublishEditView.setMaxSize(MAX_CONTENT_LENGTH);
        mPublishEditView.setSelectListener(new EmojiconEditText.TextSelectChangedListener() {
            @Override
            public void selectChanged(int selStart, int selEnd) {
            }
        });

        // Topic parsing works on '#'-prefixed text in the editor; the same rule is later read by
        // addTargetRule and getTargetJson.
        mTopicRule = new TopicRule(mPublishEditView);
        mTopicRule.setPatternTag('#');
        mTopicRule.setPatternTagInputListener(new BasePatternRule.PatternTagInputListener() {
            @Override
            public void onPatternTagInput() {
                isTopicTagPattern = true;
            }
        });
        mPublishEditView.addRule("#", mTopicRule);
        // Disables the add-topic button, and the '#' input callback, once the editor holds one or
        // more topics, and enables both again at zero.
        mTopicMapSizeChangeListener = new TopicRule.TopicMapSizeChangeListener() {

            @Override
            public void onSizeChange(int size) {
                if (size == 0) {
                    mAddTopicTv.setClickable(true);
                    mAddTopicTv.setAlpha(1);
                    mTopicRule.setIsCallPatternTagInput(true);
                } else if (size >= 1) {
                    mAddTopicTv.setClickable(false);
                    mAddTopicTv.setAlpha((float) 0.5);
                    mTopicRule.setIsCallPatternTagInput(false);
                }
            }

        };
        mTopicRule.setTopicMapSizeChangeListener(mTopicMapSizeChangeListener);

        // Starts the counter at 0 against 100; onApplyData updates it when a caption is restored.
        setNoticeText(0, MAX_CONTENT_LENGTH);
    }

    /**
     * Returns the draft's music parsed from JSON, or null without a draft or music data.
     */
    private MusicData getMusicBeanFromDb() {
        VideoDraftBean videoDraftBean = getVideoDraftBeanDb();
        if (videoDraftBean != null && !TextUtils.isEmpty(videoDraftBean.getMusicData())) {
            return MusicData.parse(videoDraftBean.getMusicData());
        }
        return null;
    }

    /**
     * Value 1 maps to the current draft, 2 to the backup, and any other value to null, so publish
     * parameters fall back to their defaults without a draft.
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
     * Unlike getVideoDraftBeanDb, any enterFrom other than 1 takes the backup draft here. It also
     * caches the parsed filter in mFilterValue as a side effect.
     */
    private VideoMuxerData preVideoMuxerData() {
        VideoMuxerData videoMuxerData = new VideoMuxerData();

        VideoDraftBean currentDraft;
        if (UgcStartDataManager.enterFrom == 1)
            currentDraft = DraftManager.getInstance().getCurrentEditDraft();
        else
            currentDraft = DraftManager.getInstance().getCurrentEditDraftBackUp();

        if ((currentDraft != null) && (!TextUtils.isEmpty(currentDraft.getMusicData()))){
            MusicData musicData = MusicData.parse(currentDraft.getMusicData());
            if (musicData != null) videoMuxerData.setMusicData(musicData);
        }

        if ((currentDraft != null) && (!TextUtils.isEmpty(currentDraft.getFollowData()))){
            VideoFollowData followData = VideoFollowData.parse(currentDraft.getFollowData());
            if (followData != null) videoMuxerData.setVideoFollowData(followData);
        }

        if (currentDraft != null){
            videoMuxerData.setDraftName(currentDraft.getDraftName());
            videoMuxerData.setOriginMusicVolume(currentDraft.getOriginMusicVolume());
        }

        if (mVideoEffectData != null){
            videoMuxerData.setVideoEffectData(mVideoEffectData);
        }

        // mVideoPath at this point is the reversed clip when a cached reverse exists.
        videoMuxerData.setVideoPath(mVideoPath);

        if(currentDraft != null){
            mFilterValue = FilterValue.parseToBean(currentDraft.getFilterValue());
            videoMuxerData.setFilterValue(mFilterValue);
        }
        videoMuxerData.setVideoUploadType(mUploadVideoType);
        videoMuxerData.setPageTab(getPageTab());
        videoMuxerData.setPageTag(getPageTag());
        videoMuxerData.setPagePreLoc(getPreLoc());
        videoMuxerData.setPagePreTab(getPreTab());
        videoMuxerData.setPagePreTag(getPreTag());
        videoMuxerData.setCurrThemeEffect(mCurrPhotoEffect);
        videoMuxerData.setPhotoDataList(mPhotoDataList);


        return videoMuxerData;
    }

    /**
     * Prefixes the start data's publish hint, when present, to the dialog text before replacing
     * the caption.
     */
    @Override
    public void onEditInput(CharSequence inputText) {
        if (UgcSdk.getInstance().getStartData() != null && !TextUtils.isEmpty(UgcSdk.getInstance().getStartData().mPublishHint)) {
            inputText = UgcSdk.getInstance().getStartData().mPublishHint + inputText;
        }
        mPublishEditView.setText(inputText);
    }

    @Override
    public void onEditCancelClick() {
    }

    @Override
    public void onEditOkClick() {
    }
}
