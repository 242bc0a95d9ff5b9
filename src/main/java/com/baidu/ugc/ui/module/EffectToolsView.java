/*
 * Builds the capture screen's tool row of music, recording-speed, beautify and record-audio
 * buttons by inflating a layout into this LinearLayout, and turns clicks into calls on an
 * IeffectToolsListener. When the SDK has a report callback, clicks are also reported through it.
 * setListener must run before the music-dialog callbacks or the reporting paths, because those
 * dereference mContext or cast it to BaseActivity. mSelectedMusic decides whether a music click
 * adds music or opens the MusicBottomDialog, and mCanClick gates both the music press feedback and
 * music clicks. The record-audio on/off state lives in its container's view tag, which
 * refreshRecordAudioLayout writes and onClick reads back.
 */
package com.baidu.ugc.ui.module;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.ugc.R;
import com.baidu.ugc.UgcSdk;
import com.baidu.ugc.ar.ArSettings;
import com.baidu.ugc.ar.duar.FilterItem;
import com.baidu.ugc.bean.MusicData;
import com.baidu.ugc.glide.GlideUtils;
import com.baidu.ugc.ui.activity.BaseActivity;
import com.baidu.ugc.ui.base.IBase;
import com.baidu.ugc.ui.dialog.MusicBottomDialog;
import com.baidu.ugc.utils.IeffectToolsListener;
import com.baidu.ugc.utils.ResourceReader;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 拍摄界面双特效区
 */
public class EffectToolsView extends LinearLayout implements View.OnClickListener,
        MusicBottomDialog.ImusicEventListener {
    /**
     * Keys matched against the start data's camera button list in updateToolbar; filter, sticker
     * and face all map to the same beautify button.
     */
    private final String EFFECT_MUSIC = "music";
    private final String EFFECT_FACE = "face";
    private final String EFFECT_STICKER = "sticker";
    private final String EFFECT_FILTER = "filter";

    // 音乐按钮，包含动画及容器
    private MusicDisplayView mMusicTv;
    /**
     * The clickable wrapper around mMusicTv; isNeedShowMusic reports its visibility.
     */
    private View mMusicContainer;
    // 视频录制速度按钮
    private View mSpeedContainer;
    // 美化按钮
    private View mBeautifyContainer;
    private TextView mFilterTV;
    /**
     * Gates music clicks and the music press-alpha feedback; changed only through setMusicStatus,
     * which exitMusic calls with true.
     */
    private boolean mCanClick = true;
    /**
     * Set by setMusicPlaying and cleared by exitMusic; when music tabs are hidden, it picks
     * between adding music and opening the music dialog.
     */
    private boolean mSelectedMusic = false;
    // 美化按钮图标
    private MyImageView mFilterImg;
    // 录音按钮
    private RelativeLayout mRlRecordAudioLayout;
    private ImageView mIvRecordAudio;
    private TextView mTvRecordAudioText;
    /**
     * Written by setRecordAudioStatus; while false, both the record-audio touch feedback and its
     * click handling do nothing.
     */
    private boolean mCanClickRecordAudio = true;
    // 当前是否需要显示音乐模块
    private boolean mIsNeedShowMusic;
    // sdk内部监听
    private IeffectToolsListener mListener;
    /**
     * Created on the first music click made while music is already selected, then reused for later
     * clicks.
     */
    private MusicBottomDialog mDialog;

    /**
     * Given by setListener; supplies the report tab and the Context for the dialog and Glide
     * loads.
     */
    private IBase mContext;
    /**
     * While false, updateToolbar leaves the beautify button hidden even when the start data lists
     * it.
     */
    private boolean mIsSupportFilter = true;

    /**
     * This constructor inflates the layout in the same way as the two-argument one.
     */
    public EffectToolsView(Context context) {
        super(context);
        initView(context);
    }

    public EffectToolsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // Inflated without a parent and attached by addView at the end, so the layout root's own
        // layout parameters are not applied.
        View rootView = LayoutInflater.from(context).inflate(R.layout.ugc_capture_effect_select_view, null);
        mMusicTv = rootView.findViewById(R.id.ugc_capture_preview_music_display_view);

        mMusicContainer = rootView.findViewById(R.id.ugc_capture_preview_music_layout);
        mSpeedContainer = rootView.findViewById(R.id.ugc_capture_speed_container);
        mBeautifyContainer = rootView.findViewById(R.id.ugc_capture_beautify_container);
        mFilterImg = rootView.findViewById(R.id.ugc_capture_beautify);
        mFilterTV = rootView.findViewById(R.id.ugc_capture_beautify_tv);
        mRlRecordAudioLayout = rootView.findViewById(R.id.rl_record_audio_layout);
        mIvRecordAudio = rootView.findViewById(R.id.iv_record_audio);
        mTvRecordAudioText = rootView.findViewById(R.id.tv_record_audio_text);

        mMusicContainer.setOnClickListener(this);
        mSpeedContainer.setOnClickListener(this);
        mBeautifyContainer.setOnClickListener(this);
        mRlRecordAudioLayout.setOnClickListener(this);

        // Dims the music button while pressed and restores it on release; returning false lets the
        // click listener still receive the events.
        mMusicContainer.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Skipping here while music is disabled keeps the 0.5 alpha set by setMusicStatus
                // from being overwritten by the press feedback.
                if (!mCanClick) {
                    return false;
                }

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mMusicTv.setImageAlpha(0.2f);
                        break;
                    case MotionEvent.ACTION_UP:
                        mMusicTv.setImageAlpha(1);
                        break;
                    default:
                        break;
                }

                return false;
            }
        });

        // Same press feedback for the record-audio button, applied to both its icon and its label.
        mRlRecordAudioLayout.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!mCanClickRecordAudio) {
                    return false;
                }

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mIvRecordAudio.setAlpha(0.2f);
                        mTvRecordAudioText.setAlpha(0.2f);
                        break;
                    case MotionEvent.ACTION_UP:
                        mIvRecordAudio.setAlpha(1f);
                        mTvRecordAudioText.setAlpha(1f);
                        break;
                    default:
                        break;
                }

                return false;
            }
        });
        addView(rootView);
    }

    // 禁用音乐动画
    public void cancelMusicAnim() {
        mMusicTv.stop();
    }

    // 滤镜切换的时候，美化按钮图片需要变化
    public void changeFilter(FilterItem item) {
        // A null item leaves the current label and icon unchanged.
        if (item == null) {
            return;
        }
        // 不显示滤镜名称，修改文案
        if ("正常".equals(item.name)) {
            // For the name checked here, the generic beautify label and the local selector icon
            // are shown instead of the filter's own name and image.
            mFilterTV.setText(ResourceReader.getString(R.string.ugc_capture_widget_beautify));
            mFilterImg.setImageResource(R.drawable.ugc_capture_filter_selector);
        } else {
            mFilterTV.setText(item.name);
            // Loads the filter's bgurl as a circular image into the icon; this needs mContext to
            // be set already.
            GlideUtils.loadImageCircle(mContext.getContext(), item.bgurl, 0, 0, mFilterImg);
        }
    }

    @Override
    public void changeMusic() {
        // The report and the addMusic request are both skipped when no listener is set.
        if (mListener != null) {
            if (UgcSdk.getInstance().getUgcSdkReportCallback() != null) {
                UgcSdk.getInstance().getUgcSdkReportCallback().doClickReport("panel_music_change", "video_record",
                        null, null, ((BaseActivity) mContext).getPreTab(), null, UgcSdk.getInstance().getStartData().mPreLoc, null);
            }
            mListener.addMusic();
        }
    }

    @Override
    public void clipMusic() {
        if (mListener != null) {
            if (UgcSdk.getInstance().getUgcSdkReportCallback() != null) {
                UgcSdk.getInstance().getUgcSdkReportCallback().doClickReport("panel_music_edit", "video_record",
                        null, null, ((BaseActivity) mContext).getPreTab(), null, UgcSdk.getInstance().getStartData().mPreLoc, null);
            }
            mListener.clipMusic();
        }
    }

    @Override
    public void exitMusic() {
        // Clearing the selection makes the next music click add music again; setText("") makes
        // mMusicTv show its default label and stop rotating.
        mSelectedMusic = false;
        mMusicTv.setText("");
        setMusicStatus(true);

        if (mListener != null) {
            if (UgcSdk.getInstance().getUgcSdkReportCallback() != null) {
                UgcSdk.getInstance().getUgcSdkReportCallback().doClickReport("panel_music_quit", "video_record", null,
                        null, ((BaseActivity) mContext).getPreTab(), null, UgcSdk.getInstance().getStartData().mPreLoc,
                        null);
            }
            mListener.clearMusic();
        }
    }

    // 是动态音乐容器是否可见
    public boolean isNeedShowMusic() {
        // Reads the container's current visibility rather than mIsNeedShowMusic, so it also
        // reflects what updateToolbar has since shown.
        return (mMusicContainer.getVisibility() == View.VISIBLE);
    }

    // 动态设置是否需要显示音乐模块
    public void isNeedShowMusicIcon(boolean isNeedShowMusic) {
        mIsNeedShowMusic = isNeedShowMusic;
        if (!isNeedShowMusic) {
            mMusicContainer.setVisibility(View.GONE);
        } else {
            mMusicContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The hot-music dialog, add-music and clip-music requests all start from here.
        if (id == R.id.ugc_capture_preview_music_layout) {
            if (mListener != null) {
                // 点击音乐按钮时，关闭音乐剪辑的引导气泡
                mListener.hideMusicClipRemind();
            }

            // This check runs after the clip reminder is hidden, so the reminder is dismissed even
            // for a click that is then ignored.
            if (!mCanClick || mListener == null) {
                return;
            }

            // If the start data does not hide the music tabs, every accepted click opens the
            // hot-music dialog; otherwise the choice depends on mSelectedMusic.
            if (!UgcSdk
                    .getInstance()
                    .getStartData()
                    .isHideMusicTabsInRecord()) {
                if (mListener != null) {
                    mListener.showHotMusicDialog();
                }
            } else {
                if (!mSelectedMusic) {
                    mListener.addMusic();
                } else {
                    if (mDialog == null) {
                        mDialog = new MusicBottomDialog(mContext.getContext());
                        mDialog.setChangeMusicListener(this);
                    }
                    // The clip entry is hidden when the start data's isNaMusic is false.
                    if (!UgcSdk
                            .getInstance()
                            .getStartData().isNaMusic) {
                        mDialog.hideClipMusicItem();
                    }
                    mDialog.show();
                    if (UgcSdk.getInstance().getUgcSdkReportCallback() != null) {
                        UgcSdk.getInstance().getUgcSdkReportCallback().doOtherKeyReport("display", "music_panel",
                                "video_record", null, null, mContext.getPreTab(), null, UgcSdk.getInstance().getStartData().mPreLoc, null);
                    }
                }
            }
            // The "music" click report is sent after whichever branch ran, for every click that
            // passed the mCanClick check.
            if (UgcSdk.getInstance().getUgcSdkReportCallback() != null) {
                UgcSdk.getInstance().getUgcSdkReportCallback().doClickReport("music", "video_record", null, null, mContext.getPreTab(), null, UgcSdk.getInstance().getStartData().mPreLoc, null);
            }
        } else if (id == R.id.ugc_capture_beautify_container) {
            // 显示美化栏目,同时隐藏此界面控制栏目
            if (mListener != null) {
                mListener.selectbeautify();
                if (UgcSdk.getInstance().getUgcSdkReportCallback() != null) {
                    // A single extra entry carries the AR brand name under the camera_type key.
                    List<Map.Entry<String, String>> ext = new ArrayList<>(1);
                    ext.add(new AbstractMap.SimpleEntry<>("camera_type", ArSettings.getArBrandLogName()));
                    UgcSdk.getInstance().getUgcSdkReportCallback().doClickReport("beauty_complex", "video_record", null, null, mContext.getPreTab(), null, UgcSdk.getInstance().getStartData().mPreLoc, ext);
                }

            }
            // The whole tool row is hidden on a beautify click, even when no listener is set.
            setVisibility(View.GONE);
        } else if (id == R.id.ugc_capture_speed_container) {// 设置拍摄视频速度
            if (mListener != null) {
                mListener.setSpeedCamera();
            }
        } else if (id == R.id.rl_record_audio_layout) {// 设置拍摄录音
            if (!mCanClickRecordAudio) {
                return;
            }
            // Flips the stored state: with the tag at true, the layout is refreshed with on =
            // false, and the listener then reads the new tag and gets false. The tag must already
            // hold a Boolean from an earlier refreshRecordAudioLayout call.
            refreshRecordAudioLayout(true, !(boolean) mRlRecordAudioLayout.getTag());
            if (mListener != null) {
                mListener.clickRecordAudio((boolean) mRlRecordAudioLayout.getTag());
            }
        }
    }

    /**
     * 刷新录音状态
     *
     * @param show 是否显示录音按钮
     * @param on 录音是否打开
     */
    public void refreshRecordAudioLayout(boolean show, boolean on) {
        // With show false the button is only hidden; its tag, text and icon keep their last
        // values.
        if (show) {
            mRlRecordAudioLayout.setVisibility(View.VISIBLE);
            if (on) {
                mRlRecordAudioLayout.setTag(true);
                mTvRecordAudioText.setText(getResources().getString(R.string.record_audio_on));
                mIvRecordAudio.setImageResource(R.drawable.record_audio_on);
            } else {
                mRlRecordAudioLayout.setTag(false);
                mTvRecordAudioText.setText(getResources().getString(R.string.record_audio_off));
                mIvRecordAudio.setImageResource(R.drawable.record_audio_off);
            }
        } else {
            mRlRecordAudioLayout.setVisibility(View.GONE);
        }
    }

    public void setIsSupportFilter(boolean isSupport) {
        mIsSupportFilter = isSupport;
        // This is checked for null before use.
        if (mBeautifyContainer != null) {
            if (mIsSupportFilter) {
                mBeautifyContainer.setVisibility(View.VISIBLE);
            } else {
                mBeautifyContainer.setVisibility(View.GONE);
            }
        }
    }

    public void setListener (IeffectToolsListener listener, IBase context) {
        mListener = listener;
        mContext = context;
    }

    public void setMusicPlaying(MusicData data) {
        // Marks music as chosen so the next music click, when music tabs are hidden, opens the
        // dialog instead of adding music.
        mSelectedMusic = true;
        mMusicTv.setData(data);
    }

    public void setMusicStatus(boolean isCanClick) {
        mCanClick = isCanClick;

        // Disabled music is drawn at 0.5 alpha, enabled at full alpha.
        if (!isCanClick) {
            mMusicTv.setImageAlpha(0.5F);
        } else {
            mMusicTv.setImageAlpha(1);
        }
    }


    public void setMusicText(MusicData music) {
        // A null music or an empty title falls back to the default music label, which stops the
        // spinning icon.
        if (music != null && !TextUtils.isEmpty(music.title)) {
            setMusicText(music.title);

        } else {
            setMusicText(getResources().getString(R.string.ugc_capture_widget_music));
        }
    }

    /*
     * 设置实时录音状态
     */
    public void setRecordAudioStatus(boolean isCanClick) {
        mCanClickRecordAudio = isCanClick;
        if (!mCanClickRecordAudio) {
            mIvRecordAudio.setAlpha(0.5f);
            mTvRecordAudioText.setAlpha(0.5f);
            // Disabling the layout also stops it from taking clicks, along with the
            // mCanClickRecordAudio check in onClick.
            mRlRecordAudioLayout.setEnabled(false);
        } else {
            mIvRecordAudio.setAlpha(1f);
            mTvRecordAudioText.setAlpha(1f);
            mRlRecordAudioLayout.setEnabled(true);
        }
    }

    public void updateToolbar(boolean isUiThread) {
        // 在ui主线程直接设置按钮
        if (isUiThread) {
            // A null or empty button list returns at once and leaves every visibility untouched.
            if (UgcSdk.getInstance().getStartData().getCameraBtns() == null
                    || UgcSdk.getInstance().getStartData().getCameraBtns().size() <= 0) {
                return;
            }

            // This loop only makes buttons visible and never hides them; a button not in the list
            // keeps its current visibility.
            for (String btn : UgcSdk.getInstance().getStartData().getCameraBtns()) {
                // 设置音乐按钮
                if (TextUtils.equals(btn, EFFECT_MUSIC) && mIsNeedShowMusic) {
                    mMusicContainer.setVisibility(VISIBLE);
                }
                // 设置美化按钮
                if (TextUtils.equals(btn, EFFECT_FILTER)
                        || TextUtils.equals(btn, EFFECT_STICKER)
                        || TextUtils.equals(btn, EFFECT_FACE)) {
                    if (mIsSupportFilter) {
                        mBeautifyContainer.setVisibility(VISIBLE);
                    }
                }
            }
        } else {// 非ui线程，切到ui线程设置
            ((Activity) getContext()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 隐藏美化按钮，音乐按钮按配置显示
                    mBeautifyContainer.setVisibility(View.GONE);

                    if (UgcSdk.getInstance().getStartData().getCameraBtns() == null
                            || UgcSdk.getInstance().getStartData().getCameraBtns()
                            .size() <= 0) {
                        return;
                    }

                    for (String btn : UgcSdk.getInstance().getStartData().getCameraBtns()) {
                        // 设置音乐按钮
                        if (TextUtils.equals(btn, EFFECT_MUSIC) && mIsNeedShowMusic) {
                            mMusicContainer.setVisibility(VISIBLE);
                        }
                    }
                }
            });
        }
    }

    public void setMusicText(String text) {
        // Example: an empty string, or text equal to the default music label, shows the default
        // label and stops rotation; any other text is shown and the icon starts spinning.
        if (!TextUtils.isEmpty(text) && !getResources().getString(R.string.ugc_capture_widget_music).equals(text)) {
            mMusicTv.setText(text);
            mMusicTv.start();
        } else {
            mMusicTv.setText(getResources().getString(R.string.ugc_capture_widget_music));
            mMusicTv.stop();
        }
    }
}
