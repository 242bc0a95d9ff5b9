/*
 * Builds the bottom control bar of the embedded (half-screen) video player: a thumb seek bar with
 * position and duration text plus barrage, fullscreen, play/pause and mute buttons, all inflated
 * from one layout in init. Seek bar events pass through this holder to an optional outer listener
 * and then drive the shared VControl player, while click handlers toggle player, mute and barrage
 * state and swap the button icons to match. Outside code pushes playback state in through
 * syncPosDur and the update*State methods; the seek bar max doubles as the video duration that the
 * position text and limitPosition depend on.
 */
package com.baidu.searchbox.video.videoplayer.ui.half;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.android.ext.widget.iconfont.IconFontImageView;
import com.baidu.android.util.math.BdMathUtils;
import com.baidu.searchbox.video.videoplayer.callback.InvokerTucaoCb;
import com.baidu.searchbox.video.videoplayer.callback.InvokerUserCb;
import com.baidu.searchbox.video.videoplayer.callback.InvokerVPlayerCb;
import com.baidu.searchbox.video.videoplayer.control.BarrageViewController;
import com.baidu.searchbox.video.videoplayer.invoker.InvokerUtils;
import com.baidu.searchbox.video.videoplayer.ui.full.BdThumbSeekBar;
import com.baidu.searchbox.video.videoplayer.ui.full.BdVideoRootView;
import com.baidu.searchbox.video.videoplayer.utils.BdVideoLog;
import com.baidu.searchbox.video.videoplayer.utils.BdVideoUBC;
import com.baidu.searchbox.video.videoplayer.utils.BdVideoUtils;
import com.baidu.searchbox.video.videoplayer.vplayer.AbsVPlayer;
import com.baidu.searchbox.video.videoplayer.vplayer.VControl;
import com.baidu.searchbox.video.videoplayer.widget.BdTextProgressView;
import com.baidu.searchbox.videoplayer.old.R;

/**
 * 视频嵌入式播放器底部进度条层
 * embedded_view_seekbar            进度条
 * embedded_progress_text           已播放时间
 * embedded_duration_text           视频总时长
 * embedded_danmu_button            弹幕开关按钮
 * embedded_full_button             全屏按钮
 * embedded_play_pause_button       播放/暂停按钮
 * embedded_mute_button             静音按钮
 */
public class BdEmbeddedSeekBarHolder extends FrameLayout implements BdThumbSeekBar.OnBdSeekBarChangeListener, View.OnClickListener {

    private static final String TAG = "BdVideoSeekBarHolder";
    private static final int UI_UNSPECIFIED = 100;
    private static final int POSITION_COLOR = 0xFF3189C3;               // 已播放区域颜色
    private static final int TOTAL_COLOR = 0x80FFFFFF;                  // 可播放区域颜色

    private static final int LINE_COLOR = 0x1FFFFFFF;                   // 连接线的颜色
    // btn
    private static final int LEFT_BTN_MARGIN = InvokerUtils.di2pi(20.0f);
    private static final int RIGHT_BTN_MARGIN = InvokerUtils.pi2pi(15.0f);
    private static final int BOTTOM_BTN_MARGIN = InvokerUtils.pi2pi(22.0f);

    // seekbar
    private static final int RIGHT_SEEK_MARGIN = InvokerUtils.pi2pi(20.0f);

    private static final int SEEKBAR_HEIGHT = InvokerUtils.pi2pi(35.0f);

    // text
    private static final int BOTTOM_SEEK_MARGIN = InvokerUtils.pi2pi(50.0f);
    private static final int TOP_SEEK_MARGIN = BOTTOM_SEEK_MARGIN + SEEKBAR_HEIGHT;

    //thumb
    private static final int CIRCLE_WIDTH = InvokerUtils.pi2pi(15.0f);
    private static final int LINE_WIDTH = InvokerUtils.pi2pi(39.0f);
    private static final int LINE_HEIGHT = InvokerUtils.di2pi(1.0f);


    private static final int SEEKBAR_PADDING = InvokerUtils.pi2pi(15.0f);

    private static final int TEXT_SIZE = InvokerUtils.pi2di(27.0f);

    private ImageView mPlayPauseBtn;
    private IconFontImageView mDanmuButton;
    private ImageView mMuteBtn;
    private ImageView mExpandButton;
    private BdTextProgressView mTextProgressBar;
    private BdTextProgressView mTextDurationBar;


    private Context mContext;
    private BdThumbSeekBar mSeekBar;        // seek bar
    private TextView mTotalText;
    private TextView mPositionText;
    private BdThumbSeekBar.OnBdSeekBarChangeListener mSeekBarChangeListener;
    private int mRightMargin = 0;
    private String mTotal = "";
    private int mStartSeek;

    public BdEmbeddedSeekBarHolder(Context context) {
        super(context);
        mContext = context;
        init();
    }

    /**
     * Flips the mute state; the icon is set to the state being entered, so leaving mute shows the
     * close icon and entering it shows the open icon, matching updateMuteBtnState.
     */
    private void doMuteAction(){
        if (VControl.getControl().isMuteMode()) {
            mMuteBtn.setImageResource(R.drawable.new_player_mute_close_selector);
            VControl.getControl().muteVideo(false);
        } else {
            mMuteBtn.setImageResource(R.drawable.new_player_mute_open_selector);
            VControl.getControl().muteVideo(true);
        }
    }


    /**
     * Pauses when validly playing and resumes when validly paused; in any other player state the
     * click does nothing and the icon is left alone.
     */
    private void doPlayAction () {
        if (VControl.getControl().isValidPlaying()) {
            mPlayPauseBtn.setImageResource(R.drawable.new_player_play_selector);
            VControl.getVPlayer().pause();
        } else if (VControl.getControl().isValidPause()){
            VControl.getVPlayer().resume();
            mPlayPauseBtn.setImageResource(R.drawable.new_player_pause_selector);
        }
    }

    private void init() {
        // Inflating with this as root attaches the layout directly to the holder, so every
        // findViewById below searches the holder's own children.
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.bd_embedded_seekbar_holder_layout, this);

        mSeekBar = (BdThumbSeekBar) rootView.findViewById(R.id.embedded_view_seekbar);
        mSeekBar.setOnSeekBarChangeListener(this);

        mTextProgressBar = (BdTextProgressView) rootView.findViewById(R.id.embedded_progress_text);

        // The shared left margin applies only outside swan app videos; for those the inflated
        // layout's own margin is kept.
        if(!BdVideoUtils.getIsSwanAppVideo()) {
            // update mTextProgressBar left margin
            RelativeLayout.LayoutParams textProgressBarParam = (RelativeLayout.LayoutParams)mTextProgressBar.getLayoutParams();
            // The params are changed in place and then handed back to the parent RelativeLayout so
            // the new margin takes effect.
            textProgressBarParam.leftMargin = BdVideoRootView.VIDEO_SEEKBAR_MARGIN_LEFT;
            ((RelativeLayout)mTextProgressBar.getParent()).updateViewLayout(mTextProgressBar, textProgressBarParam);
        }

        mTextDurationBar = (BdTextProgressView) rootView.findViewById(R.id.embedded_duration_text);

        mDanmuButton = (IconFontImageView)rootView.findViewById(R.id.embedded_danmu_button);
        mDanmuButton.setFontPath(R.string.comment_iconfont_path);
        mDanmuButton.setIconFontColorId(R.color.video_barrage_switch_nomal_color);
        mDanmuButton.setPressedIconFontColorId(R.color.video_barrage_switch_pressed_color);
        mDanmuButton.setOnClickListener(this);

        mExpandButton = (ImageView) rootView.findViewById(R.id.embedded_full_button);
        mExpandButton.setImageResource(R.drawable.new_player_full_selector);

        mExpandButton.setOnClickListener(this);

        mPlayPauseBtn = (ImageView) rootView.findViewById(R.id.embedded_play_pause_button);
        mPlayPauseBtn.setOnClickListener(this);

        mMuteBtn = (ImageView) rootView.findViewById(R.id.embedded_mute_button);
        mMuteBtn.setOnClickListener(this);
    }

    /**
     * Does nothing when there is no barrage; otherwise it stores the new on/off flag, switches the
     * barrage view and sets the matching icon.
     */
    private void toggleDanmuBtnState(boolean hasBarrage, boolean isBarrageOn) {
        if (hasBarrage) {
            BarrageViewController.setBarrageOn(isBarrageOn);
            VControl.getRootView().getBarrageController().controlBarrage(BarrageViewController.BarrageOperation.SWITCH, isBarrageOn);
            if (isBarrageOn) {
                mDanmuButton.setIconFont(R.string.comment_half_barrage_open);
            } else {
                mDanmuButton.setIconFont(R.string.comment_half_barrage_close);
            }
        }
    }

    public int getSeekBarMax() {
        return (int)mSeekBar.getMax();
    }

    public void hideMuteBtn () {
        if (mMuteBtn != null && mMuteBtn.getVisibility() != GONE) {
            mMuteBtn.setVisibility(GONE);

        }
    }

    public void hidePlayBtn () {
        if (mPlayPauseBtn != null && mPlayPauseBtn.getVisibility() != GONE)
        mPlayPauseBtn.setVisibility(GONE);
    }

    /**
     * Clamps a position into the range 0 to the seek bar max; with a max of 300, -5 becomes 0 and
     * 350 becomes 300.
     */
    public int limitPosition(int position) {

        if (position < 0) {
            position = 0;
        } else if (position > mSeekBar.getMax()) {
            position = (int) mSeekBar.getMax();
        }
        return position;
    }

    @Override
    public void onClick(View view) {
        // process click event
        if (view.getId() == R.id.embedded_full_button) {


            InvokerTucaoCb.expandClick();
            VControl.getControl().updatePlayMode(AbsVPlayer.PlayMode.FULL_MODE);
            InvokerUserCb.onFullScreen();
            BdVideoUBC.switchPlayMode(false, 1);

        } else if (view.getId() == R.id.embedded_danmu_button) {
            // Reads the current flags first so the toggle target is the opposite of the stored
            // state; toggleDanmuBtnState only acts when a barrage exists, while the switch call
            // and the callback below always run.
            boolean hasBarrage = BarrageViewController.hasBarrage();
            boolean isBarrageOn = BarrageViewController.isBarrageOn();
            toggleDanmuBtnState(hasBarrage, !isBarrageOn);
            VControl.getRootView().getBarrageController().controlBarrage(BarrageViewController.BarrageOperation.SWITCH, !isBarrageOn);
            InvokerVPlayerCb.onBarrageBtnClicked(!isBarrageOn);
        } else if (view.getId() == R.id.embedded_play_pause_button) {
            doPlayAction();
        } else if (view.getId() == R.id.embedded_mute_button) {
            doMuteAction();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Forwards to the outer listener first, then refreshes the seek bar and position text through
     * setPosition.
     */
    @Override
    public void onProgressChanged(BdThumbSeekBar mSeekbar, int progress, boolean fromUser) {
        // pass progress changed message to video player
        if (mSeekBarChangeListener != null) {
            mSeekBarChangeListener.onProgressChanged(mSeekbar, progress, fromUser);
        }

        // set current position
        setPosition(progress);
    }

    @Override
    public void onStartTrackingTouch(BdThumbSeekBar seekBar) {
        // pass start tracking touch message to video player
        if (mSeekBarChangeListener != null) {
            mSeekBarChangeListener.onStartTrackingTouch(seekBar);
        }
        // Records where playback was when the drag began, so onStopTrackingTouch can report the
        // start and end of the drag.
        mStartSeek = VControl.getVideoPlayer().getPosition();
    }

    @Override
    public void onStopTrackingTouch(BdThumbSeekBar seekbar) {
        if (mSeekBarChangeListener != null) {
            mSeekBarChangeListener.onStopTrackingTouch(seekbar);
            // The player is resumed only when an outer listener is registered.
            VControl.getVPlayer().resume();
        }
        InvokerVPlayerCb.onInfo(VControl.getControl().getVPlayer().getListener(), "102", "");
        // The seek uses the seek bar progress at release, and the position reported afterwards is
        // read back from the player.
        VControl.getControl().seekTo(seekbar.getProgress());
        InvokerUserCb.onSeekBarDrags(mStartSeek, VControl.getVideoPlayer().getPosition());
    }

    @Override
    public boolean onTouchEvent(MotionEvent mv) {
        BdVideoLog.d(TAG, "onTouchEvent " + mv.getAction());
        // Down and move keep ancestors from intercepting the gesture, while up and cancel release
        // that lock.
        switch (mv.getAction()) {
            case MotionEvent.ACTION_DOWN:
                requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:
                requestDisallowInterceptTouchEvent(false);
                break;
            case MotionEvent.ACTION_CANCEL:
                requestDisallowInterceptTouchEvent(false);
                break;
            default:
        }
        // Returning true consumes every touch event that reaches the holder, so it is not passed
        // on to the views behind the bar.
        return true;
    }

    public void setBufferPosition(int position) {
        if (mSeekBar != null) {
            mSeekBar.setBufferingProgress(position);
        }

    }

    private void updateViewVisible(View view, boolean show) {
        if (view != null) {
            view.setVisibility(show ? VISIBLE : GONE);
        }
    }

    /**
     * The duration becomes the seek bar max, which also sets the clamp range in limitPosition and
     * the long-video check in setPosition.
     */
    public void setDuration(int duration) {
        // set the max of seek bar
        if (mSeekBar != null) {
            mSeekBar.setMax(duration);
        }

        if (mTextDurationBar != null) {
            String temp = BdMathUtils.getTextWithSecond(duration, false);
            // An empty formatted string leaves the previous duration text in place.
            if (!TextUtils.isEmpty(temp)) {
                mTextDurationBar.setPositionText(temp);
            }
        }
    }

    public void setExpandBtnVisable(int visable) {
        if (mExpandButton == null) {
            return;
        }

    }

    public void setOnSeekBarHolderChangeListener(BdThumbSeekBar.OnBdSeekBarChangeListener onSeekBarChangeListener) {
        this.mSeekBarChangeListener = onSeekBarChangeListener;
    }

    public void setPosition(int position) {
        if (mSeekBar != null) {
            mSeekBar.setProgress(position);
        }
        // videos of an hour or longer show hours in the position text
        boolean isLongVideo = (mSeekBar != null) && (mSeekBar.getMax() >= 3600.0f);
        if (mTextProgressBar != null) {
            String temp = BdMathUtils.getTextWithSecond(position, isLongVideo);
            if (!TextUtils.isEmpty(temp)) {
                mTextProgressBar.setPositionText(temp);
            }
        }
    }

    /**
     * Position is set before duration, so the position text is formatted against the old max until
     * the next position update.
     */
    public void syncPosDur(int pos, int duration, int buffer) {
        setPosition(pos);
        setDuration(duration);
        setBufferPosition(buffer);
    }

    public void updateDanmuBtnState(boolean hasBarrage, boolean isBarrageOn) {
        // The button's visibility follows hasBarrage, but for swan app videos the toggle is
        // applied as if a barrage existed, even while the button is hidden.
        BarrageViewController.setIsSwanAppShowSwitch(hasBarrage);
        updateViewVisible(mDanmuButton, hasBarrage);
        hasBarrage = BdVideoUtils.getIsSwanAppVideo() ? true : hasBarrage;
        toggleDanmuBtnState(hasBarrage, isBarrageOn);
    }

    public void  updateExpandBtnVisibility(boolean isShow) {
        updateViewVisible(mExpandButton, isShow);
    }

    public void updateMuteBtnState() {
        if(mMuteBtn == null){
            return;
        }
        // The icon is chosen from the player's current mute mode, so this can be called at any
        // time to resync the button.
        if (BdVideoRootView.isHideSwanAppMuteBtn()) {
            //不显示静音按钮
            mMuteBtn.setVisibility(GONE);
        } else {
            mMuteBtn.setVisibility(VISIBLE);
            mMuteBtn.setImageResource(VControl.getVPlayer().isMuteMode() ?
                    R.drawable.new_player_mute_open_selector :
                    R.drawable.new_player_mute_close_selector);
        }
    }

    public void updatePlayBtnState() {
        if (mPlayPauseBtn != null) {
            mPlayPauseBtn.setVisibility(VISIBLE);
            // The pause icon is shown while playing and the play icon otherwise, matching what
            // doPlayAction sets after a click.
            mPlayPauseBtn.setImageResource(VControl.getVPlayer().isPlaying() ?
                    R.drawable.new_player_pause_selector :
                    R.drawable.new_player_play_selector);
        }
    }

    public void updateSeekBarVisibility(boolean isShow) {
        updateViewVisible(mSeekBar, isShow);
        updateViewVisible(mTextProgressBar, isShow);
        updateViewVisible(mTextDurationBar, isShow);
    }
}
