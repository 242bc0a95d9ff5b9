/*
 * Full-screen title bar for the video player. It inflates its layout, wires the back, download,
 * share and barrage (danmaku) buttons to one click handler, and shows an HH:mm clock and a battery
 * view that refreshView redraws. Barrage state is split between the stored switch and the
 * in-memory flag in BarrageViewController. Changes are pushed to the root view's barrage
 * controller, to the control view's danmaku edit box and to the event bus. Once
 * setDownloadBtnVisible has run, updateDownloadBtn and updateUI no longer change the download
 * button.
 */
package com.baidu.searchbox.video.videoplayer.ui.full;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.android.app.event.EventBusWrapper;
import com.baidu.android.ext.widget.iconfont.IconFontImageView;
import com.baidu.searchbox.video.videoplayer.callback.InvokerUserCb;
import com.baidu.searchbox.video.videoplayer.callback.InvokerVPlayerCb;
import com.baidu.searchbox.video.videoplayer.control.BarrageViewController;
import com.baidu.searchbox.video.videoplayer.control.VideoControl;
import com.baidu.searchbox.video.videoplayer.event.DanmakuSwitchEvent;
import com.baidu.searchbox.video.videoplayer.event.VideoActionEvent;
import com.baidu.searchbox.video.videoplayer.invoker.InvokerSettings;
import com.baidu.searchbox.video.videoplayer.utils.BdVideoDebug;
import com.baidu.searchbox.video.videoplayer.utils.BdVideoUBC;
import com.baidu.searchbox.video.videoplayer.utils.BdVideoUtils;
import com.baidu.searchbox.video.videoplayer.vplayer.AbsVPlayer;
import com.baidu.searchbox.video.videoplayer.vplayer.VControl;
import com.baidu.searchbox.video.videoplayer.widget.BdTextProgressView;
import com.baidu.searchbox.videoplayer.old.R;

import java.util.Calendar;
import java.util.Locale;

/**
 * 视频全屏模式下titlebar
 *
 */
public class BdVideoTitleBarView extends FrameLayout implements View.OnClickListener {
    private static final String TAG = "BdVideoTitleBarView";

    private Context mContext = null;

    private TextView mVideoTitle       = null;
    private ImageView mDownloadBtn     = null;
    private BdVideoBattery mBatteryHull   = null;
    private ImageView mBackbtn         = null;
    private ImageView mSharePanel      = null;
    private BdTextProgressView mSystemTime    = null;

    /**
     * Replaced with a fresh instance each time init or refreshView reads the clock.
     */
    private Calendar mCalendar         = Calendar.getInstance();

    private IconFontImageView mBarrageSwitchBtn;


    private VideoControl mControlCenter;
    /**
     * Receives the danmaku edit box visibility. switchBarrageEdit checks it for null, but
     * showBarrageBtn calls it directly, so that method needs a non-null control view.
     */
    private BdVideoControlView mControlView;

    /**
     * Duration in milliseconds shared by the translate and alpha parts of the fake in/out
     * animation, so both finish together.
     */
    private static final int GESTURE_FAKE_ANIMATION_TIME = 100;

    /**
     * Latch set only by setDownloadBtnVisible and never cleared here; while true,
     * updateDownloadBtn and updateUI return at once.
     */
    private boolean mHasSetDownloadBtn;

    /**
     * Does not call init, so every child view stays null and any method that touches them throws;
     * only the three-argument constructor builds a usable bar.
     */
    public BdVideoTitleBarView(Context context) {
        super(context);
    }

    /**
     * mContext must be assigned before init because init inflates through it; mControlView must
     * also be set first because initBarrageSwitchBtn already pushes the edit box visibility to it.
     */
    public BdVideoTitleBarView(Context context, VideoControl controlCenter, BdVideoControlView controlView) {
        this(context);
        mContext = context;
        mControlCenter = controlCenter;
        mControlView = controlView;
        init();
    }

    /**
     * Both branches combine a vertical slide with a fade, each lasting 100 ms: "in" moves from 15%
     * of the view's own height above to its place while alpha goes 0 to 1, and "out" does the
     * reverse.
     */
    private Animation getGestureModeViewFakeInOutAnimation(boolean directionIn) {
        if (directionIn) { // fake in
            AnimationSet allAni = new AnimationSet(true);
            Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -0.150f,
                    Animation.RELATIVE_TO_SELF, 0f);
            int innnerTime = GESTURE_FAKE_ANIMATION_TIME ;
            in.setDuration(innnerTime);
            in.setInterpolator(new AccelerateInterpolator());
            allAni.addAnimation(in);
            Animation localAni = new AlphaAnimation(0f, 1f);
            localAni.setInterpolator(new AccelerateInterpolator());
            localAni.setDuration(innnerTime);
            allAni.addAnimation(localAni);
            return allAni;
        } else { // fake out
            AnimationSet allAni = new AnimationSet(true);
            Animation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, -0.150f);
            int innnerTime = GESTURE_FAKE_ANIMATION_TIME;
            out.setDuration(innnerTime);
            out.setInterpolator(new AccelerateInterpolator());
            allAni.addAnimation(out);
            Animation localAni = new AlphaAnimation(1f, 0);
            localAni.setInterpolator(new AccelerateInterpolator());
            localAni.setDuration(innnerTime);
            allAni.addAnimation(localAni);

            return allAni;
        }
    }

    private void init() {
        LayoutInflater mLayoutInflater = LayoutInflater.from(mContext).
                cloneInContext(mContext);
        // Passing this as root attaches the inflated children directly to this FrameLayout, so the
        // findViewById calls below search them.
        mLayoutInflater.inflate(R.layout.bd_main_titlebar_holder_layout, this);

        mBackbtn = (ImageView) this.findViewById(R.id.main_title_back_button);
        mBackbtn.setOnClickListener(this);

        mVideoTitle = (TextView) this.findViewById(R.id.main_title_text);
        mDownloadBtn = (ImageView) this.findViewById(R.id.main_download_button);
        mDownloadBtn.setOnClickListener(this);
        // The download button starts disabled until updateDownloadBtn reports DOWNLOAD_ENABLE.
        setDownloadEnable(false);

        mBatteryHull = (BdVideoBattery) this.findViewById(R.id.main_battery_view);
        mBatteryHull.setImage(R.drawable.player_batteryhull);

        mSharePanel = (ImageView) this.findViewById(R.id.main_share_button);
        mSharePanel.setOnClickListener(this);

        initBarrageSwitchBtn();

        mSystemTime = (BdTextProgressView) this.findViewById(R.id.main_system_time_text);

        final Calendar c = Calendar.getInstance();
        mCalendar = c;
        final int hour = c.get(Calendar.HOUR_OF_DAY);
        final int minute = c.get(Calendar.MINUTE);
        // Locale.US keeps ASCII digits and %02d pads each field, so 9:05 becomes "09:05".
        String time = String.format(Locale.US, "%02d:%02d", hour, minute);
        mSystemTime.setTimeText(time);
    }

    private void initBarrageSwitchBtn() {
        mBarrageSwitchBtn = (IconFontImageView) findViewById(R.id.main_barrage_button);
        mBarrageSwitchBtn.setFontPath(R.string.comment_iconfont_path);
        mBarrageSwitchBtn.setIconFontColorId(R.color.video_barrage_switch_nomal_color);
        mBarrageSwitchBtn.setPressedIconFontColorId(R.color.video_barrage_switch_pressed_color);
        mBarrageSwitchBtn.setOnClickListener(this);
        mBarrageSwitchBtn.setVisibility(VISIBLE);
        // The icon and edit box follow the stored switch, then the button is disabled and dimmed
        // to half alpha when barrage is disabled as a whole.
        toggleBarrageSwitch();
        boolean barrageDisable = BarrageViewController.barrageDisable();
        mBarrageSwitchBtn.setEnabled(!barrageDisable);
        mBarrageSwitchBtn.setAlpha(barrageDisable ? 0.5f : 1.0f);
    }

    private void switchBarrageEdit(int visibility) {
        if (mControlView != null) {
            mControlView.setDanmakuEditVisibility(visibility);
        }
    }

    /**
     * Reads the stored switch, not the in-memory flag, so callers must save the switch before
     * calling if the icon should reflect a new value.
     */
    private void toggleBarrageSwitch() {
        if (BarrageViewController.getBarrageSwitchFromSp()) {
            mBarrageSwitchBtn.setIconFont(R.string.comment_barrage_open);
            switchBarrageEdit(VISIBLE);
        } else {
            mBarrageSwitchBtn.setIconFont(R.string.comment_barrage_close);
            switchBarrageEdit(GONE);
        }
    }

    private void updateHalfDanmuBtnStatus(boolean isDanmuOpen) {
        // The half-screen button counts as supported only when barrage exists and the root view's
        // barrage controller supports half-screen danmaku.
        boolean isBarrageSupport = BarrageViewController.hasBarrage() && VControl.getRootView().getBarrageController().isSupportHalfDanmu();
        VControl.getRootView().getHalfViewImpl().updateDanmuBtnState(isBarrageSupport, isDanmuOpen);
    }

    /**
     * Swan app path: the icon follows the argument, visibility follows isSwanAppShowSwitch, and
     * the stored switch is not written.
     */
    private void updateSwanAppBarrage(boolean barrageOn) {
        mBarrageSwitchBtn.setIconFont(barrageOn ? R.string.comment_barrage_open : R.string.comment_barrage_close);
        mBarrageSwitchBtn.setVisibility(BarrageViewController.isSwanAppShowSwitch() ? View.VISIBLE : View.GONE);
        if (VControl.getRootView().getBarrageController() != null) {
            VControl.getRootView().getBarrageController().controlBarrage(BarrageViewController.BarrageOperation.SWITCH, barrageOn);
        }
    }

    /**
     * 切换分享按钮的可见性
     * @param visibility, such as View.GONE, View.VISIBLE...
     */
    public void changeShareBtnVisibility(int visibility) {
        // Skips the call when the visibility is already the requested one.
        if (visibility != mSharePanel.getVisibility()) {
            mSharePanel.setVisibility(visibility);
        }
    }

    /**
     * 切换标题的跑马灯效果
     * @param open, such as true, false
     */
    public void changeTitleMarquee(boolean open) {
        // A TextView marquee scrolls only while the view has focus, so turning focusability on or
        // off starts or stops the scrolling.
        mVideoTitle.setFocusable(open);
        mVideoTitle.setFocusableInTouchMode(open);
    }

    /**
     * Shows the closed icon, hides the edit box and switches the controller off, but leaves the
     * stored switch and in-memory flag as they are.
     */
    public void closeBarrage() {
        mBarrageSwitchBtn.setVisibility(VISIBLE);
        mBarrageSwitchBtn.setIconFont(R.string.comment_barrage_close);
        switchBarrageEdit(GONE);
        if (VControl.getRootView().getBarrageController() != null) {
            VControl.getRootView().getBarrageController().controlBarrage(BarrageViewController.BarrageOperation.SWITCH, false);
        }
    }

    /**
     * sLastDanmakuSendStatus is -1 before the first call, 0 after disable=true and 1 after
     * disable=false, so repeating the last value returns early. With disable=true the current
     * stored switch is remembered and false is stored. With disable=false the remembered value is
     * written back; if no earlier call happened, the current switch is captured first, so
     * restoring leaves it unchanged.
     */
    public void disableBarrageSend(boolean disable) {
        boolean disableSend = !disable;

        if (BarrageViewController.sLastDanmakuSendStatus != -1) {
            if (BarrageViewController.sLastDanmakuSendStatus == (disableSend ? 1 : 0)) {
                return;
            }
        }
        if (disable) {
            BarrageViewController.sBarrageSwitchBeforeDisabled = BarrageViewController.getBarrageSwitchFromSp();
            BarrageViewController.saveBarrageSwitchToSp(false);
            updateBarrageVisibility(false);
        } else {
            if (BarrageViewController.sLastDanmakuSendStatus == -1) {
                BarrageViewController.sBarrageSwitchBeforeDisabled = BarrageViewController.getBarrageSwitchFromSp();
            }
            BarrageViewController.saveBarrageSwitchToSp(BarrageViewController.sBarrageSwitchBeforeDisabled);
            updateBarrageVisibility(BarrageViewController.sBarrageSwitchBeforeDisabled);
        }
        BarrageViewController.sLastDanmakuSendStatus = disableSend ? 1 : 0;
        mBarrageSwitchBtn.setEnabled(!disable);
        mBarrageSwitchBtn.setAlpha(disable ? 0.5f : 1.0f);
    }

    /**
     * Changes only the button's enabled state and alpha, touching neither stored state nor
     * sLastDanmakuSendStatus.
     */
    public void disableBarrageSendForce(boolean disable) {
        mBarrageSwitchBtn.setEnabled(!disable);
        mBarrageSwitchBtn.setAlpha(disable ? 0.5f : 1.0f);
    }

    public void gestureModeViewFakeInOut(boolean isScrollUp) {
        getGestureModeViewFakeInOutAnimation(isScrollUp);
    }

    /**
     * Hides both the switch button and the edit box; the barrage controller is not told.
     */
    public void hideBarrageBtn() {
        mBarrageSwitchBtn.setVisibility(GONE);
        switchBarrageEdit(GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.equals(mBackbtn)) {
            // Back press: posts the back action, notifies the user callback, logs a switch of play
            // mode and then leaves the player.
            EventBusWrapper.post(new VideoActionEvent("back"));
            InvokerUserCb.onBackExit();
            BdVideoUBC.switchPlayMode(true, 2);
            VControl.getControl().backPlayer();

        } else if (v.equals(mDownloadBtn)) {
            VControl.getControl().downloadCurrentVideo();
            InvokerUserCb.onVideoDownload();

        } else if (v.equals(mSharePanel)) {
            InvokerUserCb.onShare("all", "fullscreen_share_clk", "",
                    "", "light_feedvideo_player_top");
            // After the share callback, continue-play is switched off on the root view.
            VControl.getRootView().switchContinuePlay(false);

        } else if (v.equals(mBarrageSwitchBtn)) {
            // Reads the in-memory flag and writes its negation to both the store and memory before
            // toggleBarrageSwitch, which reads the stored value, so the icon shows the new state.
            // For example, isOn=true stores false, shows the closed icon and hides the edit box.
            boolean isOn = BarrageViewController.isBarrageOn();
            BarrageViewController.saveBarrageSwitchToSp(!isOn);
            BarrageViewController.setBarrageOn(!isOn);
            toggleBarrageSwitch();

            // The controller is told only when both the root view and its barrage controller
            // exist.
            if (VControl.getRootView() != null
                    && VControl.getRootView().getBarrageController() != null) {
                if(!isOn){
                    VControl.getRootView().getBarrageController().controlBarrage(BarrageViewController.BarrageOperation.SWITCH, true);
                }else{
                    VControl.getRootView().getBarrageController().controlBarrage(BarrageViewController.BarrageOperation.SWITCH, false);
                }                
            }

            // Posts the new switch state on the event bus and shows or hides the edit box to
            // match.
            if (!isOn) {
                EventBusWrapper.post(new DanmakuSwitchEvent(true));
                switchBarrageEdit(VISIBLE);
            } else {
                EventBusWrapper.post(new DanmakuSwitchEvent(false));
                switchBarrageEdit(GONE);
            }

            // The half-screen button and the player callback receive the new state, !isOn.
            updateHalfDanmuBtnStatus(!isOn);

            InvokerVPlayerCb.onBarrageBtnClicked(!isOn);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches whose y, measured from this view's top, fall within BdVideoDebug.BAR_HEIGHT are
        // consumed here and not passed to super.onTouchEvent.
        if (event.getY() < BdVideoDebug.BAR_HEIGHT) {
            return true;
        }

        return super.onTouchEvent(event);
    }

    public void openBarrage() {
        mBarrageSwitchBtn.setVisibility(VISIBLE);
        mBarrageSwitchBtn.setIconFont(R.string.comment_barrage_open);
        switchBarrageEdit(VISIBLE);
        if (VControl.getRootView().getBarrageController() != null) {
            VControl.getRootView().getBarrageController().controlBarrage(BarrageViewController.BarrageOperation.SWITCH, true);
        }
    }

    public void refreshView() {
        Calendar c = Calendar.getInstance();
        mCalendar = c;
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        String time = String.format(Locale.US, "%02d:%02d", hour, minute);
        // Same formatting as in init, so the clock keeps its HH:mm form on every refresh.
        mSystemTime.setTimeText(time);

        // 更新电池电量显示
        mBatteryHull.invalidate();
    }

    /**
     * 设置下载按钮是否可见
     * 
     * @param visible true可见，false隐藏
     */
    public void setDownloadBtnVisible(boolean visible) {
        // Guards against calls made before the button has been looked up.
        if (mDownloadBtn == null) {
            return;
        }
        mHasSetDownloadBtn = true;
        mDownloadBtn.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setDownloadEnable(boolean isEnable) {
        mDownloadBtn.setEnabled(isEnable);
    }

    /**
     * 设置视频title
     * 
     * @param title 视频标题
     */
    public void setVideoTitle(String title) {
        mVideoTitle.setText(title);
    }

    public void showBarrageBtn() {
        boolean isDanmakuShow = BarrageViewController.isBarrageOn();
        boolean isBarrageSupport = BarrageViewController.hasBarrage();
        // For swan app videos, support is decided by isSwanAppShowSwitch instead of hasBarrage.
        if (BdVideoUtils.getIsSwanAppVideo()) {
            isBarrageSupport = BarrageViewController.isSwanAppShowSwitch();
        }
        mBarrageSwitchBtn.setVisibility(isBarrageSupport ? VISIBLE : GONE);
        mBarrageSwitchBtn.setIconFont(isDanmakuShow ? R.string.comment_barrage_open : R.string.comment_barrage_close);
        // The edit box is shown only when barrage is both supported and on; support true with
        // barrage off still hides it.
        if (!(isBarrageSupport && isDanmakuShow)) {
            mControlView.setDanmakuEditVisibility(GONE, true);
        } else {
            mControlView.setDanmakuEditVisibility(VISIBLE, false);
        }

    }

    public void updateBarrageVisibility() {
        // Uses the stored switch as the target state.
        updateBarrageVisibility(BarrageViewController.getBarrageSwitchFromSp());
    }

    public void updateDownloadBtn(AbsVPlayer.DownloadStatus isAllowDownload) {
        // Returns at once after setDownloadBtnVisible has chosen the button's visibility.
        if (mHasSetDownloadBtn) return;
        // 播放器层级的下载所控制
        if (AbsVPlayer.DownloadStatus.DOWNLOAD_DISABLE == isAllowDownload) {
            mDownloadBtn.setVisibility(View.GONE);
            setDownloadEnable(false);
        } else if (AbsVPlayer.DownloadStatus.DOWNLOAD_ENABLE == isAllowDownload) {
            mDownloadBtn.setVisibility(View.VISIBLE);
            setDownloadEnable(true);
        } else if (AbsVPlayer.DownloadStatus.DOWNLOAD_END == isAllowDownload) {
            mDownloadBtn.setVisibility(View.VISIBLE);
            setDownloadEnable(false);
        }
        // Runs after the status branches, so the final visibility depends only on
        // InvokerSettings.IS_FROM_FEED, while the enabled state comes from the status.
        mDownloadBtn.setVisibility(InvokerSettings.IS_FROM_FEED ? View.GONE : View.VISIBLE);
    }

    public void updateUI(AbsVPlayer.VPType type) {
        if (mHasSetDownloadBtn) return;
        // Only VP_WEB players change the download button here.
        if (AbsVPlayer.VPType.VP_WEB == type) {
            //在信息流场景下不显示此下载按钮
            mDownloadBtn.setVisibility(InvokerSettings.IS_FROM_FEED ? View.GONE : View.VISIBLE);
        }
    }

    public void updateBarrageVisibility(boolean showBarrage) {
        // Swan app videos take their own path and skip the in-memory flag and hasBarrage check.
        if (BdVideoUtils.getIsSwanAppVideo()) {
            updateSwanAppBarrage(showBarrage);
            return;
        }

        // With barrage content, the in-memory flag is set and the open or close path runs; without
        // it, the button and edit box are hidden.
        if (BarrageViewController.hasBarrage()) {
            BarrageViewController.setBarrageOn(showBarrage);
            if (showBarrage) {
                openBarrage();
            } else {
                closeBarrage();
            }
        } else {
            hideBarrageBtn();
        }
    }
}
