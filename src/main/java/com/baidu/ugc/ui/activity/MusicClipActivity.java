/*
 * Music trimming screen. onCreate reads a MusicData from the "musicdata" JSON extra, and finishes
 * at once when the data or its local path is missing. onFindView binds the views and calls
 * showMusicView, which starts a MediaPlayer at the stored start offset and wires the waveform
 * slider so dragging moves that offset. On completion the track restarts from the offset, so the
 * chosen segment loops. A Timer feeds the play position to the slider every 100 ms while resumed.
 * Confirm reports the offset and forwards the updated MusicData to the capture or preview screen,
 * depending on the source type.
 */
package com.baidu.ugc.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.ugc.R;
import com.baidu.ugc.UgcSdk;
import com.baidu.ugc.bean.MusicData;
import com.baidu.ugc.glide.GlideUtils;
import com.baidu.ugc.ui.manager.UgcFileManager;
import com.baidu.ugc.ui.module.MyImageView;
import com.baidu.ugc.ui.widget.clip.CustomCutMusicView;
import com.baidu.ugc.utils.ActionUtil;
import com.baidu.ugc.utils.DeviceUtils;
import com.baidu.ugc.utils.UIUtils;

import java.io.IOException;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 音乐裁剪页面
 *
 */
public class MusicClipActivity extends BaseActivity implements View.OnClickListener, MediaPlayer.OnCompletionListener {
    // 当前页面名称
    public static final String PAGE_TAB = "video_music_edit";
    /**
     * 音乐数据的key
     */
    public static final String EXTRA_MUSIC_DATA = "music_data";

    /**
     * Their click listeners are attached in onBindListener.
     */
    private MyImageView mCancel, mConfirm;

    /**
     * Created by resumePlayTime, and cancelled and nulled by cancelTimer in onPause and onDestroy,
     * so each resume starts exactly one polling task.
     */
    private Timer mPlayTimer;

    //音乐裁剪控件
    private CustomCutMusicView mCustomCutMusicView;
    /**
     * Parsed in onCreate. The slider updates its startPosition, and that value is what gets
     * serialized on confirm.
     */
    private MusicData mMusicData;
    private ImageView mMusicCoverView;
    private TextView mMusicNameView;
    private TextView mMusicSingerView;
    private TextView mMusicDuration;
    private String mMusicName;
    private String mSinger;
    private String mLocalPath;//音乐文件本地路径
    private String mCoverUrl;

    private int screenWidth;
    public static final int ONEPICE = 20000;
    /**
     * Track duration in milliseconds, read after prepare. It stays 0 when setDataSource or prepare
     * throws an IOException.
     */
    public long totalLength;
    /**
     * Offset in milliseconds where playback starts and restarts. It begins at
     * MusicData.startPosition and then follows the slider.
     */
    private int startPositon = 0;

    /**
     * Created in playRing and stopped, released and cleared in onDestroy.
     */
    private MediaPlayer player = null;


    /**
     * Read from the "source_type" extra, default 0. Confirm opens the capture screen for 1 and the
     * preview screen for 2; for any other value it only reports.
     */
    public int mSourceType;

    private void cancelTimer() {
        if (mPlayTimer != null) {
            mPlayTimer.cancel();
            mPlayTimer = null;
        }
    }

    /**
     * Ignored when ActionUtil.isForceClick returns true. The music is sent as JSON under
     * "musicdata", the key onCreate reads.
     */
    public static void launchActivity(Activity activity, MusicData musicData, String prePageTab, int sourceType) {
        if (ActionUtil.isForceClick()) {
            return;
        }
        Intent intent = new Intent(activity, MusicClipActivity.class);
        String musicStr = MusicData.toJSON(musicData);
        intent.putExtra("musicdata", musicStr);
        intent.putExtra("prePageTab", prePageTab);
        intent.putExtra("source_type", sourceType);
        activity.startActivity(intent);
    }

    /**
     * prepare runs synchronously on the calling thread. The duration is captured before seeking to
     * startPositon. On an IOException the player is released and set to null, so later null checks
     * skip it.
     */
    private MediaPlayer playRing() {
        try {
            player = new MediaPlayer();
            player.setOnCompletionListener(this);
            player.setDataSource(mLocalPath);

            player.prepare();
            totalLength = player.getDuration();
            player.seekTo(startPositon);
            player.start();
        } catch (IOException e) {
            e.printStackTrace();
            player.release();
            player = null;
        }
        return player;
    }

    /**
     * java.util.Timer runs the task on its own thread, starting immediately and repeating every
     * 100 ms. The player is copied to a local first so a null assigned elsewhere between the check
     * and the call is not dereferenced.
     */
    private void resumePlayTime() {
        if (mPlayTimer == null) {
            mPlayTimer = new Timer();
        }
        mPlayTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                MediaPlayer p = player;
                if (p != null) {
                    mCustomCutMusicView.currentPlayMusicPosition(p.getCurrentPosition());
                }
            }
        }, 0, 100);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        closeAnim();
    }

    @Override
    public void onBindListener() {
        super.onBindListener();
        mCancel.setOnClickListener(this);
        mConfirm.setOnClickListener(this);

    }

    /**
     * Dispatches on the clicked view's id. Cancel finishes the screen; confirm reports and then
     * opens the next screen.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.music_clip_cancel) {//返回
            finish();
            closeAnim();
        } else if (i == R.id.music_confirm) {//确认
            if (UgcSdk.getInstance().getUgcSdkReportCallback() != null) {
                List<Map.Entry<String, String>> list = new ArrayList<>();
                // The position is reported in whole seconds through integer division; for example,
                // startPositon 45300 becomes "45".
                Map.Entry<String, String> posModel = new AbstractMap.SimpleEntry("pos", startPositon / 1000 + "");
                list.add(posModel);
                // The name is title and singer joined by "_", or null when there is no music data.
                Map.Entry<String, String> nameModel = new AbstractMap.SimpleEntry("name",
                        mMusicData == null ? null : mMusicData.title + "_" + mMusicData.singer);
                list.add(nameModel);
                UgcSdk.getInstance().getUgcSdkReportCallback().doClickReport("music_edit_finish",
                        mPageTab, null, null, mPagePreTab,
                        null, UgcSdk.getInstance().getStartData().mPreLoc, list);
            }
            // The next screen receives the MusicData including the startPosition chosen on the
            // slider.
            if (mSourceType == 1) {
                Intent intent = new Intent(MusicClipActivity.this, UgcVideoCaptureActivity.class);
                String musicStr = MusicData.toJSON(mMusicData);
                intent.putExtra("musicdata", musicStr);
                getActivity().startActivity(intent);
                closeAnim();
            } else if (mSourceType == 2) {
                Intent intent = new Intent(MusicClipActivity.this, UgcVideoPreviewActivity.class);
                String musicStr = MusicData.toJSON(mMusicData);
                intent.putExtra("musicdata", musicStr);
                getActivity().startActivity(intent);
                closeAnim();
            }


        }
    }


    /**
     * reset returns the MediaPlayer to its idle state, which is required before setDataSource can
     * be called again. Playback then resumes at startPositon rather than 0, which makes the
     * selected segment loop.
     */
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        if (player != null) {
            try {
                player.reset();
                player.setDataSource(mLocalPath);
                player.prepare();
                player.seekTo(startPositon);
                player.start();
            } catch (IOException e) {
                e.printStackTrace();
                player.release();
                player = null;
            }
        }
    }

    /**
     * When the music data is unusable, the method returns before setContentView, so no views are
     * bound.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPageTab = PAGE_TAB;
        Intent intent = getIntent();
        mSourceType = intent.getIntExtra("source_type", 0);
        String musicStr = intent.getStringExtra("musicdata");
        mMusicData = MusicData.parse(musicStr);
        mPagePreTab = intent.getStringExtra("prePageTab");
        if (mMusicData == null || TextUtils.isEmpty(mMusicData.localPath)) {
            finish();
            return;
        } else {
            startPositon = mMusicData.startPosition;
            mMusicName = mMusicData.title;
            mSinger = mMusicData.singer;
            mLocalPath = mMusicData.localPath;
            mCoverUrl = mMusicData.icon;
        }
        setContentView(R.layout.activity_music_clip);

    }

    @Override
    public boolean isStatusBarDarkMode() {
        return false;
    }

    /**
     * Stops the polling timer first, then stops and releases the player and nulls it so any
     * pending callbacks see null.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelTimer();
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }

    @Override
    public void onFindView() {
        super.onFindView();
        mCancel = (MyImageView) findViewById(R.id.music_clip_cancel);
        mConfirm = (MyImageView) findViewById(R.id.music_confirm);
        mCustomCutMusicView = (CustomCutMusicView) findViewById(R.id.cut_music_view);
        mMusicCoverView = (ImageView) findViewById(R.id.music_cover);
        mMusicNameView = (TextView) findViewById(R.id.music_name);
        mMusicSingerView = (TextView) findViewById(R.id.music_singer);
        mMusicDuration = (TextView) findViewById(R.id.music_duration);


        // Goes full screen only on devices without a notch. On notched devices setTintEnabled
        // returns true instead, so the status bar is tinted there.
        if (!DeviceUtils.hasNotchInScreen(UgcSdk.getInstance().getContext())) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        applyTint();
        showMusicView();

    }

    /**
     * Cancelling the timer stops position updates while the player is paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        cancelTimer();
        if (player != null) {
            player.pause();
        }

    }

    /**
     * Restarts playback and schedules a new polling task. This pairs with the cancelTimer call in
     * onPause.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (player != null) {
            player.start();
        }
        resumePlayTime();
    }

    @Override
    public int setTintColorId() {
        return R.color.ugc_capture_black;
    }

    /**
     * Tint is applied only on devices with a notch in the screen.
     */
    @Override
    public boolean setTintEnabled() {
        if (DeviceUtils.hasNotchInScreen(UgcSdk.getInstance().getContext())) {
            return true;
        }
        return false;
    }

    /**
     * 展示音乐信息并开始播放
     */
    public void showMusicView() {
        GlideUtils.loadImage(mMusicCoverView.getContext(), mCoverUrl, mMusicCoverView, false);
        mMusicNameView.setText(mMusicName);
        // playRing must run before the duration text and slider setup, because it is what sets
        // totalLength.
        playRing();
        mMusicSingerView.setText(mSinger);
        // The milliseconds are truncated to whole seconds before formatting; for example, 215400
        // ms becomes 215.
        mMusicDuration.setText(UIUtils.toFormatTime(((int) totalLength) / 1000));
        mCustomCutMusicView.setMusicInfo(mLocalPath, UgcFileManager.getMusicWaveTempPath(), totalLength, mMusicData.startPosition);
        mCustomCutMusicView.setOnMusicSliderSlideListener(new CustomCutMusicView.OnMusicSliderSlideListener() {
            @Override
            public void onSlide(int position) {
                startPositon = position;
                mMusicData.startPosition = startPositon;
                // When the slider reaches the very end, the stored start is reset to 0 so the next
                // screen does not start at the track's end. startPositon and the player's seek
                // still use the end position.
                if (startPositon == totalLength) {
                    mMusicData.startPosition = 0;
                }
                if (player != null) {
                    player.seekTo(position);
                }

            }
        });
    }


    private void closeAnim() {
    }


}
