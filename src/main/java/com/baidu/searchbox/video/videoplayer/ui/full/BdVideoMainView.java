/*
 * Builds and drives the full-screen player surface. One FrameLayout stacks a poster, an ad slot, a
 * loading spinner, error and retry views, the control panel, mute and lock buttons and gesture
 * pop-ups, and adds more layers on demand. The player reports state through updateView and
 * syncView, which switch these layers by player condition and by the injected
 * IVideoUpdateStrategy. Touches pass from onTouchEvent to the barrage view, then a tap detector,
 * then BdVideoGesture, whose slide callbacks set brightness, volume and seek position. A
 * main-looper PrivateHandler, started on attach and cleared on detach, polls progress, refreshes
 * the title bar, hides pop-ups and adds the corner logo.
 */
package com.baidu.searchbox.video.videoplayer.ui.full;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.OnCompositionLoadedListener;
import com.baidu.android.ext.widget.toast.UniversalToast;
import com.baidu.android.util.devices.ScreenBrightUtils;
import com.baidu.android.util.math.BdMathUtils;
import com.baidu.searchbox.danmakulib.danmaku.model.BaseDanmaku;
import com.baidu.searchbox.danmakulib.widget.DanmakuPlaceholderEditView;
import com.baidu.searchbox.danmakulib.widget.DanmakuViewWrapper;
import com.baidu.searchbox.player.constants.PlayerStatusEnum;
import com.baidu.searchbox.player.helper.BdVideoGesture;
import com.baidu.searchbox.player.helper.PlayerStatusSycManager;
import com.baidu.searchbox.player.interfaces.IBdVideoGestureListener;
import com.baidu.searchbox.player.interfaces.IUpdateBarrageView;
import com.baidu.searchbox.video.plugin.videoplayer.BdVideoPlayerManager;
import com.baidu.searchbox.video.plugin.videoplayer.logo.VideoAnimLogoHelper;
import com.baidu.searchbox.video.plugin.videoplayer.logo.VideoLogoApkDownloader;
import com.baidu.searchbox.video.plugin.videoplayer.model.AdDashengCard;
import com.baidu.searchbox.video.plugin.videoplayer.model.BdVideo;
import com.baidu.searchbox.video.plugin.videoplayer.model.BdVideoSeries;
import com.baidu.searchbox.video.plugin.videoplayer.model.ClarityUrlList;
import com.baidu.searchbox.video.plugin.videoplayer.model.SuffixAdInfo;
import com.baidu.searchbox.video.videoplayer.VideoPlayerRuntime;
import com.baidu.searchbox.video.videoplayer.callback.InvokerUserCb;
import com.baidu.searchbox.video.videoplayer.callback.InvokerVPlayerCb;
import com.baidu.searchbox.video.videoplayer.control.BarrageViewController;
import com.baidu.searchbox.video.videoplayer.control.VideoControl;
import com.baidu.searchbox.video.videoplayer.interfaces.IFullUpdateView;
import com.baidu.searchbox.video.videoplayer.invoker.InvokerUtils;
import com.baidu.searchbox.video.videoplayer.model.SeriesUtils;
import com.baidu.searchbox.video.videoplayer.ui.BaseVideoPlayEndUI;
import com.baidu.searchbox.video.videoplayer.ui.BdVideoPlayADView;
import com.baidu.searchbox.video.videoplayer.ui.IVideoUpdateStrategy;
import com.baidu.searchbox.video.videoplayer.utils.BdNetUtils;
import com.baidu.searchbox.video.videoplayer.utils.BdUtilsConstants;
import com.baidu.searchbox.video.videoplayer.utils.BdVideoLog;
import com.baidu.searchbox.video.videoplayer.utils.BdVideoUBC;
import com.baidu.searchbox.video.videoplayer.utils.BdVideoUtils;
import com.baidu.searchbox.video.videoplayer.utils.BdVolumeUtils;
import com.baidu.searchbox.video.videoplayer.utils.VideoPlayerSpUtil;
import com.baidu.searchbox.video.videoplayer.vplayer.AbsVPlayer;
import com.baidu.searchbox.video.videoplayer.vplayer.VContext;
import com.baidu.searchbox.video.videoplayer.vplayer.VControl;
import com.baidu.searchbox.video.videoplayer.vplayer.VPlayer;
import com.baidu.searchbox.video.videoplayer.widget.ImageTextView;
import com.baidu.searchbox.video.videoplayer.widget.LockImageView;
import com.baidu.searchbox.videoplayer.old.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the gesture listener for BdVideoGesture, the click listener for its own buttons, and
 * the IFullUpdateView and IUpdateBarrageView target the player calls back into. Most drawing work
 * goes to BdVideoControlView (mControlView) and its current seek bar. This class owns the overlay
 * layers around it and decides which of them are visible.
 */
public class BdVideoMainView extends FrameLayout implements IBdVideoGestureListener, View.OnClickListener, IFullUpdateView, IUpdateBarrageView {

    /**
     * Used as the log tag here and inside PrivateHandler's message log lines.
     */
    private static String TAG = BdVideoMainView.class.getSimpleName();
    private static final int RECOMMEND_MAX = 10;
    /**
     * ARGB black with alpha 0xb3 (179 of 255, about 70% opaque). It is painted on mBackgroundView
     * to dim the picture after playback ends.
     */
    private static final int BG_COLOR = 0xb3000000; // 黑板背景颜色
    /**
     * Preference key read by addNewPlayerGuideView and set to true by showNewPlayerGuide, so the
     * guide appears only until the flag has been stored once.
     */
    private static final String NEW_PLAYER_GUIDE_SP_FILE_NAME = "new_player_guide";
    private static final int FADE_ANIMATION_DURATION = 250; // 下一个视频提示框动画渐变时间
    /**
     * The hide is posted this many ms after the fade-in starts, so the tip is fully shown for
     * about 2750 ms after the 250 ms fade.
     */
    private static final int NEXT_TIP_DELAY_TIME = 3000; // 下一个视频提示框延迟消失时间
    private static final String BLANK_SPACE = " ";
    private static final int LOCK_BUTTON_LEFT_MARGIN = InvokerUtils.di2pi(15);
    private VideoControl mControl;// 核心管理器
    private Context mContext;// 当前的上下文
    private RelativeLayout mBackgroundRelativeLayout; // 做占位使用的深黑色背景
    private SimpleDraweeView mPoster; // 视频海报
    private View mBackgroundView; // 播放结束时的半透明背景
    private FrameLayout mADLayout; // 视频广告
    private BdVideoCacheView mCacheView; // 加载动画
    private ImageTextView mRoateButton; // 重试按钮
    private LinearLayout mNetError; // 网络错误提示
    private BdVideoControlView mControlView;// 进度条控制界面
    private ImageView mVideoMuteBtn;// 声音开关按钮
    private BdVideoPopImageView mScreenAdjustDisable; // 屏幕调节锁定提示UI
    private BdVideoPopImageView mScreenAdjustEnable; // 屏幕调节解锁提示UI
    private LockImageView mOrientationLock;// 屏幕方向锁定按钮
    private BdVideoSeekbarImageView mSeekBarForward;// 快进控制界面
    private BdVideoSeekbarImageView mSeekBarBack;// 快退控制界面
    private BdVideoPopImageView mVolumeOpen; // 音量开启状态
    private BdVideoPopImageView mVolumeClose; // 音量关闭状态
    private BdVideoPopImageView mBrightView; // 亮度状态
    private RelativeLayout mReplayLayout; // 播放结束后播放界面
    private BdVideoPlayADView mVideoPlayAdView; // 后贴片UI
    private BaseVideoPlayEndUI mPlayEndView; // 播放结束后的控制操作界面
    private TextView mNextVideoTip; // 播放结束界面"下一个将自动播放"
    private GestureDetector mGestureDetector;
    private ViewGroup mNetTipsView; // 网络资费提示
    private BdContinueBar mContinueBar;//连播条
    /**
     * Share mode that the current mPlayEndView was built for. attachPlayEndView rebuilds the end
     * view only when the series' isFullShare value differs from it or no end view exists yet.
     */
    private boolean mIsQuickShare; //全屏的快捷分享
    private View mNewPlayerGuideView;//新播放器引导界面

    private Animator mShowNextTipAnimator; // 渐变效果
    private Animator mHideNextTipAnimator; // 渐变效果

    /**
     * Created before init because init hands it to BdVideoControlView. It carries the delayed
     * pop-up hide (what 1), the control hide (2), progress polling (12) and title refresh (13).
     */
    private final PrivateHandler mHandler;
    /**
     * Chooses the mute button's bottom margin. It is set by updataVideoMutePostion and is still
     * false when init runs from the constructor, so the button starts with bottom margin 0.
     */
    private boolean mHasBarrageEdit;    //视频静音按钮出现的位置的判定。

    private BdVideoGesture mGestureHelper = null;

    public String mDownloadToast;

    private VideoAnimLogoHelper mVideoAnimLogoHelper;
    /**
     * Refreshed from the series in syncView and reset to false by addAnimLogo. As a result, the
     * polling handler adds at most one logo per syncView that turns it on.
     */
    private boolean mAnimLogoEnable; // 是否开启角标动画; true:开启 false:关闭
    /**
     * Start progress passed to the logo animation once its composition loads; nothing in this
     * class changes it from 0.
     */
    private float mAnimLogoProgress = 0f;
    /**
     * Tried first when the logo is tapped; mAnimLogoDownloadScheme is the fallback when opening it
     * throws.
     */
    public String mAnimLogoJumpScheme;
    public String mAnimLogoDownloadScheme;
    /**
     * Last positive duration seen by the progress poll, used whenever getDuration reports 0. It is
     * reset to 0 on PREPARING so a new video does not show the previous length.
     */
    private int mVideoDurationTemp;

    /**
     * Injected through setVideoUpdateStrategy. onTouchEvent, onPlayPositionSlide, onSeekComplete,
     * syncView and updateView call it without a null check, so it must be set before those run.
     * Only the two mute-visibility methods handle null, by falling back to their default rule.
     */
    private IVideoUpdateStrategy mViewUpdateStrategy;

    /**
     * mHandler and mControl are assigned before init because init passes mHandler to
     * BdVideoControlView and updateOrientationLockRes reads mControl. The gesture objects come
     * last; they do not depend on the child views.
     */
    public BdVideoMainView(Context context, VideoControl control) {
        super(context);
        this.mContext = context;
        mHandler = new PrivateHandler(new WeakReference<>(this));
        this.mControl = control;
        init();
        initGesture();
        initGestureDetector();
    }

    /**
     * Creates the corner logo once; a second call returns while mVideoAnimLogoHelper is set.
     * Clearing mAnimLogoEnable stops the progress poll from recreating it after it ends. The
     * helper's callbacks start playback on load, remove the logo when its animation ends, and
     * route taps to onAnimLogoClick.
     */
    private void addAnimLogo() {
        if (mVideoAnimLogoHelper != null) {
            return;
        }
        mAnimLogoEnable = false;
        mVideoAnimLogoHelper = new VideoAnimLogoHelper();
        mVideoAnimLogoHelper.addLogoAnim(this, true, new OnCompositionLoadedListener() {
            @Override
            public void onCompositionLoaded(LottieComposition composition) {
                onAnimLogoLoaded();
            }
        }, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                removeAnimLogo();
            }

        }, new OnClickListener() {
            @Override
            public void onClick(View v) {
                onAnimLogoClick();
            }
        });
    }

    private void fakeInVideoMuteView() {
        Animation muteShowAnimator = getVideoMuteFakeInAnimation();
        // Only a hidden button is slid in, so repeated calls while it is visible do not restart
        // the animation.
        if (mVideoMuteBtn.getVisibility() != VISIBLE) {
            mVideoMuteBtn.setVisibility(VISIBLE);
            mVideoMuteBtn.startAnimation(muteShowAnimator);
        }
    }

    private void fakeOutVideoMuteView() {
        // The hide animation's listener makes the button INVISIBLE when the slide ends, so it
        // disappears after moving rather than before.
        Animation muteHideAnimator = getVideoMuteFakeOutAnimation();
        mVideoMuteBtn.setAnimation(muteHideAnimator);
    }

    private Animation getVideoMuteFakeInAnimation() {
        // Despite the variable name this is a translation. Y moves from 2.0 times the button's own
        // height to 0 over 200 ms, so a 40 px tall button starts 80 px below its place and rises
        // into it.
        Animation alphaAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 2.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        alphaAnimation.setDuration(200);
        return alphaAnimation;
    }

    private Animation getVideoMuteFakeOutAnimation() {
        // Mirror of the slide-in: Y goes from 0 to 2.0 times the button's height, so a 40 px
        // button ends 80 px lower before the listener hides it.
        Animation alphaAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 2.0f);
        alphaAnimation.setDuration(200);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mVideoMuteBtn.setVisibility(INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        return alphaAnimation;
    }

    private void initAnimator() {
        // Both animators target mNextVideoTip's alpha, so they can only be built after that view
        // exists. showNextVideoTipIfNeed calls this right after creating the tip, and the same two
        // animators are reused for every later show and hide.
        mShowNextTipAnimator = ObjectAnimator.ofFloat(mNextVideoTip, "alpha", 0, 1).setDuration(FADE_ANIMATION_DURATION);
        mHideNextTipAnimator = ObjectAnimator.ofFloat(mNextVideoTip, "alpha", 1, 0).setDuration(FADE_ANIMATION_DURATION);
    }

    private void initGesture() {
        mGestureHelper = new BdVideoGesture(mContext, this);
    }

    private void initGestureDetector() {
        // The listener handles double tap (pause or resume) and confirmed single tap (toggle
        // controls). onTouchEvent feeds it after the barrage view and before BdVideoGesture.
        mGestureDetector = new GestureDetector(new OnDoubleClick());
    }

    /***
     * 角标点击回调
     */
    private void onAnimLogoClick() {
        BdVideoUBC.onAnimLogoClickUBC();
        // Opens the jump scheme with ACTION_VIEW. FLAG_ACTIVITY_NEW_TASK is required because
        // getContext() need not be an Activity. Any exception, such as no app handling the URI,
        // falls through to the catch block.
        try {
            Uri uri = Uri.parse(mAnimLogoJumpScheme);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
        } catch (Exception e) {
            // Fallback: with a non-empty download scheme and a live bound activity, the package
            // download starts and a loading toast appears. Otherwise the tap ends with only the
            // click log sent above.
            if (!TextUtils.isEmpty(mAnimLogoDownloadScheme)) {
                Activity context = VContext.getInstance().getActivity();
                if (context != null) {
                    VideoLogoApkDownloader.download(context, mAnimLogoDownloadScheme);
                    String toast = getContext().getString(R.string.loading_app);
                    UniversalToast.makeText(VContext.getInstance().getAppContext(), toast)
                            .setDuration(3).showToast();
                }
            }
        }
    }

    /***
     * 角标动画加载完成
     */
    private void onAnimLogoLoaded() {
        if (mVideoAnimLogoHelper != null) {
            mVideoAnimLogoHelper.play(mAnimLogoProgress); // 角标动画加载完成后，开始播放
        }
        BdVideoUBC.onAnimLogoShowUBC();
    }

    /***
     * 共同父容器中的点击事件，拦截整个Touch流程
     * @param ev
     * @return
     */
    private boolean onDanmakuViewTouchEvent(MotionEvent ev) {
        // While orientation is locked, barrage taps are skipped so the touch goes on to the tap
        // detector and its lock-mode handling in onSingleTap.
        if (VControl.getControl().isOrientationLock()) {
            return false;
        }
        // The barrage view is reached through the root view's controller. A true result here makes
        // onTouchEvent consume the event before any tap or slide gesture sees it.
        DanmakuViewWrapper danmakuViewWrapper = VControl.getControl().getRootView().getBarrageController().getDanmakuViewWrapper();
        if (danmakuViewWrapper != null) {
            return danmakuViewWrapper.getDanmakuView().onTouchEvent(ev);
        }
        return false;
    }


    private void removeAnimLogo() {
        // The helper is copied to a local and the field cleared before removal runs. A nested or
        // repeated call during removal therefore returns at the null check instead of removing
        // twice.
        VideoAnimLogoHelper animLogoHelper = mVideoAnimLogoHelper;
        if (animLogoHelper == null) {
            return;
        }
        mVideoAnimLogoHelper = null;
        animLogoHelper.removeAnimLogo();
    }

    @Override
    public void addBarrage(BaseDanmaku danmu) {

        VControl.getRootView().getBarrageController().controlBarrage(BarrageViewController.BarrageOperation.ADD, danmu);
    }

    @Override
    public void addNewPlayerGuideView() {
        boolean hasShow = VideoPlayerSpUtil.getInstance().getBoolean(NEW_PLAYER_GUIDE_SP_FILE_NAME, false);
        if (!hasShow) {
            showNewPlayerGuide();
        }
    }

    /**
     * 创建/更新播放结束后的 界面
     */
    public void attachPlayEndView() {
        // 处理quickShare属性的变化
        // 首次进入的时候进行，后续播放中途应该不会变
        // 防止popupwindow 重复创建
        updateTitleBarShareVisibility();

        // Reuse path: when the series share mode matches the one the existing end view was built
        // for, nothing is recreated. updateTitleBarShareVisibility runs first so the title bar
        // share button is refreshed even on this early return.
        if (VControl.getVPlayer().getVideoSeries().isFullShare() == mIsQuickShare && mPlayEndView != null) {
            return;
        }
        mIsQuickShare = VControl.getVPlayer().getVideoSeries()
                .isFullShare();


        // On a mode change the old end view is removed from mReplayLayout before the new one is
        // added, so this method leaves a single end view in the layout.
        if (mPlayEndView != null) {
            // 重新设置属性，更新IconList
            mReplayLayout.removeView(mPlayEndView);
        }
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        // Quick-share mode gets BdVideoQuickShareView, otherwise BdVideoStandardView. Both replay
        // listeners call resumeVPlayer(true), hide the end view, slide the mute button back in and
        // show the controls. They differ only in the second replay callback argument, "1" versus
        // "0".
        if (mIsQuickShare) {
            mPlayEndView = new BdVideoQuickShareView(mContext);
            mPlayEndView.setOnItemClickListener(new BaseVideoPlayEndUI.OnItemClickListener() {
                @Override
                public void onItemClick(View view) {

                    VControl.getVPlayer().resumeVPlayer(true);
                    mPlayEndView.setVisibility(INVISIBLE);
                    controlMuteViewStatus(true);
                    mControlView.toggleVisibility(VISIBLE);
                    InvokerUserCb.onReplay("replay_clk", "1", "full");
                    InvokerVPlayerCb.onPlayBtnClicked(2);
                }
            });
        } else {
            mPlayEndView = new BdVideoStandardView(mContext);
            mPlayEndView.setOnItemClickListener(new BaseVideoPlayEndUI.OnItemClickListener() {
                @Override
                public void onItemClick(View view) {

                    VControl.getVPlayer().resumeVPlayer(true);
                    mPlayEndView.setVisibility(INVISIBLE);
                    controlMuteViewStatus(true);
                    mControlView.toggleVisibility(VISIBLE);
                    InvokerUserCb.onReplay("replay_clk", "0", "full");
                    InvokerVPlayerCb.onPlayBtnClicked(2);
                }
            });
        }
        // Added hidden; showPlayEndView and the IDLE_END branch of updateView make it visible
        // after setting its share panel.
        mPlayEndView.setVisibility(INVISIBLE);
        mReplayLayout.addView(mPlayEndView, lp);
    }

    /**
     * 控制mute的显示和隐藏
     */
    @Override
    public void controlMuteViewStatus(boolean isShow) {
        // Showing slides the button in when it is hidden. Hiding follows the strategy's volume
        // icon state: ALWAYS_SHOW keeps it, and FORCE_CLOSE slides it out. Any other state, or no
        // strategy at all, slides it out only when the player is not muted, so a muted player
        // keeps its button on screen.
        if (isShow) {
            fakeInVideoMuteView();
        } else {

            boolean muteMode = mControl.getVPlayer().isMuteMode();
            if (mViewUpdateStrategy == null) {
                if (!muteMode) {
                    fakeOutVideoMuteView();//关闭非静音
                }
                return;
            }

            switch (mViewUpdateStrategy.getVolumeIconState()) {
                case ALWAYS_SHOW:
                    break;
                case FORCE_CLOSE:
                    fakeOutVideoMuteView();
                    break;
                default:
                    if (!muteMode) {
                        fakeOutVideoMuteView();//关闭非静音
                    }
                    break;
            }
        }
    }

    /**
     * 设置状态
     *
     * @param flag       false 表示可编辑 true 表示不可编辑
     * @param needToast
     */
    @Override
    public void disableBarrageSend(boolean flag, boolean needToast) {
        // needToast chooses disableBarrageSendForce over disableBarrageSend on the control view;
        // flag is passed through unchanged to either.
        if (needToast) {
            mControlView.disableBarrageSendForce(flag);
        } else {
            mControlView.disableBarrageSend(flag);
        }
    }

    public void dismissContinueBar() {
        mContinueBar.dismiss();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void doAdBack() {
    }

    public void forceHideNextVideoTip() {
        if (mNextVideoTip != null) {
            // Sets alpha straight to 0 without animating. Because showNextVideoTipIfNeed fades in
            // only when alpha is not 1, the next show can run again after this.
            mNextVideoTip.setAlpha(0);
        }
    }

    @Override
    public void forceHidePlayEndUI() {
        if (mPlayEndView != null) {
            updateViewVisibility(mPlayEndView, GONE);
        }
    }

    @Override
    public FrameLayout getADLayout() {
        return mADLayout;
    }

    @Override
    public Activity getBindActivity() {
        return VContext.getInstance().getActivity();
    }

    @Override
    public View getControlPannelView() {
        return mControlView;
    }

    public BdVideoControlView getControlView() {
        return mControlView;
    }

    @Override
    public int getCurrentPosition() {
        return VControl.getControl().getPostion();
    }

    @Override
    @Nullable
    public DanmakuPlaceholderEditView getDanmakuPlaceholderEditView() {
        return mControlView.getSeekBarCurrent().getDanmakuPlaceholderEditView();
    }

    @Override
    public View getView() {
        return this;
    }

    public void hideLoadingView() {
        if (mCacheView != null) {
            mCacheView.hideLoadingView();
        }
    }

    @Override
    public void hideMuteBtn() {
        mControlView.getSeekBarCurrent().hideMuteBtn();
    }

    public void hideNextVideoTipIfNeed() {
        // Fades out only when no fade-out is running and the tip is not already transparent. The
        // delayed call after a forced hide therefore does nothing.
        if (!mHideNextTipAnimator.isRunning() && mNextVideoTip.getAlpha() != 0) {
            mHideNextTipAnimator.start();
        }
    }

    public void hideOrientationLock() {
        mOrientationLock.setVisibility(View.INVISIBLE);
    }

    @Override
    public void hidePlayBtn() {
        mControlView.getSeekBarCurrent().hidePlayBtn();
    }

    @Override
    public void hidePoster() {
        // Unlike removePoster, this also hides the placeholder background layout behind the
        // poster.
        mPoster.setVisibility(View.INVISIBLE);
        mBackgroundRelativeLayout.setVisibility(View.GONE);
    }


    @Override
    public void hideVideoMuteView() {

        // Applies the same strategy rules as controlMuteViewStatus(false) but hides at once
        // instead of sliding out. Brightness, volume and seek slides call it so the button is out
        // of the way during the gesture.
        boolean muteMode = mControl.getVPlayer().isMuteMode();
        if(mViewUpdateStrategy == null){
            if(!muteMode){
                mVideoMuteBtn.setVisibility(INVISIBLE);
            }
            return;
        }
        switch (mViewUpdateStrategy.getVolumeIconState()) {
            case ALWAYS_SHOW:
                break;
            case FORCE_CLOSE:
                mVideoMuteBtn.setVisibility(INVISIBLE);
                break;
            default:
                if (!muteMode) {
                    mVideoMuteBtn.setVisibility(INVISIBLE);
                }
                break;
        }
    }

    public void hideVisibleDelay(int delayTime) {
        // Uses a fresh main-looper Handler rather than mHandler, so neither removeRefreshMessages
        // nor removeMessages(1) can cancel it. onClick passes 100 ms when orientation is locked,
        // hiding the controls and mute button shortly after the lock toggles.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                mControlView.setVisibility(View.INVISIBLE);
                mVideoMuteBtn.setVisibility(View.INVISIBLE);
            }
        }, delayTime);
    }

    public void indisplayPopView() {
        // Hides four pop-ups before another is shown; mVolumeOpen and the two seek pop-ups are not
        // touched here.
        mScreenAdjustDisable.setVisibility(View.INVISIBLE);
        mScreenAdjustEnable.setVisibility(View.INVISIBLE);
        mVolumeClose.setVisibility(View.INVISIBLE);
        mBrightView.setVisibility(View.INVISIBLE);
    }

    /**
     * 初始化VideoMainView
     */
    public void init() {



        // Children are added back to front, and each addView draws over the earlier ones. The dark
        // placeholder and poster sit lowest, then the end-of-play dim, the ad slot, spinner, retry
        // and error views, the controls, buttons and gesture pop-ups, and the replay layout last.
        // Views added later by other methods land above all of these.
        mBackgroundRelativeLayout = (RelativeLayout) LayoutInflater.from(mContext).cloneInContext(mContext).inflate(com.baidu.searchbox.videoplayer.old.R.layout.bd_backgroud_landscape_layout, null);
        this.addView(mBackgroundRelativeLayout);

        mPoster = new SimpleDraweeView(mContext);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mPoster.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mPoster.setLayoutParams(layoutParams);
        this.addView(mPoster, layoutParams);

        layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mBackgroundView = new View(mContext);
        mBackgroundView.setBackgroundColor(BG_COLOR);
        mBackgroundView.setVisibility(View.INVISIBLE);
        this.addView(mBackgroundView, layoutParams);

        layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mADLayout = new FrameLayout(mContext);
        mADLayout.setVisibility(View.GONE);
        this.addView(mADLayout, layoutParams);

        // 居中全屏布局，由加载动画、控制界面及各类提示浮层共用
        LayoutParams centerLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The same LayoutParams instance is handed to every centred overlay below, so changing a
        // field on it after init would move all of them together.
        centerLayoutParams.gravity = Gravity.CENTER;
        mCacheView = new BdVideoCacheView(mContext);
        // The spinner starts hidden; setCacheViewVisiable, setRotateCacheVisiable and
        // setRoateButton switch it later.
        mCacheView.startCacheRotation(View.INVISIBLE);
        this.addView(mCacheView, centerLayoutParams);

        layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        mRoateButton = new ImageTextView(mContext);
        mRoateButton.setIconAndTitle(com.baidu.searchbox.videoplayer.old.R.drawable.player_zeus_full_refresh_selector, com.baidu.searchbox.videoplayer.old.R.string.player_zeus_error);
        // The retry button and the net error's bt_retry share the first branch of onClick.
        mRoateButton.setOnClickListener(this);
        mRoateButton.setVisibility(View.INVISIBLE);
        this.addView(mRoateButton, layoutParams);

        /**
         * 仅在视频播放器失败的时候显示，其他任何时候应该显示为 GONE
         */
        mNetError = (LinearLayout) LayoutInflater.from(mContext).inflate(com.baidu.searchbox.videoplayer.old.R.layout.net_error_layout, null);
        mNetError.setVisibility(View.GONE);
        mNetError.findViewById(com.baidu.searchbox.videoplayer.old.R.id.bt_retry).setOnClickListener(this);
        layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        this.addView(mNetError, layoutParams);

        // The control view receives mHandler, so messages it posts are handled by PrivateHandler
        // below.
        mControlView = new BdVideoControlView(mContext, this, mControl, mHandler);
        // The view is built on the app context: the barrage input opens its dialog in the bound activity.
        getDanmakuPlaceholderEditView().setActivitySupplier(this::getBindActivity);
        mControlView.setVisibility(View.INVISIBLE);
        this.addView(mControlView, centerLayoutParams);

        // The mute button sits bottom-left. Its bottom margin depends on mHasBarrageEdit and is
        // recomputed by updataVideoMutePostion when that flag changes.
        LayoutParams param = new LayoutParams((int) getResources().getDimension(R.dimen.bd_video_mute_width), (int) getResources().getDimension(R.dimen.bd_video_mute_height));
        param.gravity = Gravity.BOTTOM | Gravity.LEFT;
        param.leftMargin = (int) getResources().getDimension(R.dimen.bd_video_mute_leftmargin);
        if (mHasBarrageEdit) {
            param.bottomMargin = (int) getResources().getDimension(R.dimen.bd_video_mute_buttomargin);
        } else {
            param.bottomMargin = 0;
        }
        mVideoMuteBtn = new ImageView(mContext);
        mVideoMuteBtn.setScaleType(ImageView.ScaleType.CENTER);
        mVideoMuteBtn.setImageDrawable(getResources().getDrawable(R.drawable.new_player_mute_close_selector));
        mVideoMuteBtn.setLayoutParams(param);
        // The icon and initial visibility come from PlayerStatusSycManager's shared mute flag;
        // when muted, the button starts visible.
        sycVideoMute();
        mVideoMuteBtn.setOnClickListener(this);
        // For swan app video the mute button is built but not added, so visibility and animation
        // calls on it change nothing on screen.
        if (!BdVideoUtils.getIsSwanAppVideo()) {
            this.addView(mVideoMuteBtn);
        }
        mScreenAdjustDisable = new BdVideoPopImageView(mContext);
        mScreenAdjustDisable.setIcon(R.drawable.player_screen_adjust_disable);
        mScreenAdjustDisable.setMsg(R.string.player_screen_adjust_disable);
        mScreenAdjustDisable.setMsgFontSize(InvokerUtils.pix2pix(24));
        mScreenAdjustDisable.setVisibility(View.INVISIBLE);
        this.addView(mScreenAdjustDisable, centerLayoutParams);

        mScreenAdjustEnable = new BdVideoPopImageView(mContext);
        mScreenAdjustEnable.setIcon(R.drawable.player_screen_adjust_enable);
        mScreenAdjustEnable.setMsg(R.string.player_screen_adjust_enable);
        mScreenAdjustEnable.setMsgFontSize(InvokerUtils.pix2pix(24));
        mScreenAdjustEnable.setVisibility(View.INVISIBLE);
        this.addView(mScreenAdjustEnable, centerLayoutParams);

        // Square lock button, vertically centred at the left edge with LOCK_BUTTON_LEFT_MARGIN.
        // Its icon follows mControl's lock state through updateOrientationLockRes.
        layoutParams = new LayoutParams(InvokerUtils.di2pi(37), InvokerUtils.di2pi(37));
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        layoutParams.leftMargin = LOCK_BUTTON_LEFT_MARGIN;
        mOrientationLock = new LockImageView(mContext);
        mOrientationLock.setBackground(getResources().getDrawable(R.drawable.video_player_playbtn_bg));
        updateOrientationLockRes();
        mOrientationLock.setVisibility(View.INVISIBLE);
        mOrientationLock.setOnClickListener(this);
        this.addView(mOrientationLock, layoutParams);

        // The forward and back pop-ups share size and centred position; onPlayPositionSlide shows
        // one and hides the other by the sign of the change.
        mSeekBarForward = new BdVideoSeekbarImageView(mContext);
        mSeekBarForward.setIcon(R.drawable.player_seek_forward);
        mSeekBarForward.setWidth(InvokerUtils.di2pi(124));
        mSeekBarForward.setHeight(InvokerUtils.di2pi(85));
        mSeekBarForward.setVisibility(View.INVISIBLE);
        this.addView(mSeekBarForward, centerLayoutParams);
        mSeekBarBack = new BdVideoSeekbarImageView(mContext);
        mSeekBarBack.setIcon(R.drawable.player_seek_back);
        mSeekBarBack.setWidth(InvokerUtils.di2pi(124));
        mSeekBarBack.setHeight(InvokerUtils.di2pi(85));
        mSeekBarBack.setVisibility(View.INVISIBLE);
        this.addView(mSeekBarBack, centerLayoutParams);

        // The volume and brightness pop-ups start with fixed text; the slide and key handlers
        // overwrite it with the live percentage.
        mVolumeOpen = new BdVideoPopImageView(mContext);
        mVolumeOpen.setIcon(R.drawable.player_volume_open_big);
        mVolumeOpen.setMsg("100%");
        mVolumeOpen.setVisibility(View.INVISIBLE);
        this.addView(mVolumeOpen, centerLayoutParams);

        mVolumeClose = new BdVideoPopImageView(mContext);
        mVolumeClose.setMsg("0%");
        mVolumeClose.setIcon(R.drawable.player_volume_close_big);
        mVolumeClose.setVisibility(View.INVISIBLE);
        this.addView(mVolumeClose, centerLayoutParams);

        mBrightView = new BdVideoPopImageView(mContext);
        mBrightView.setMsg("0%");
        mBrightView.setIcon(R.drawable.player_bright);
        mBrightView.setVisibility(View.INVISIBLE);
        this.addView(mBrightView, centerLayoutParams);

        // The replay layout holds the continue bar and receives the end view from
        // attachPlayEndView.
        mReplayLayout = (RelativeLayout) LayoutInflater.from(mContext).inflate(com.baidu.searchbox.videoplayer.old.R.layout.bd_main_replay_layout, null);
        mContinueBar = mReplayLayout.findViewById(R.id.bd_continue_bar);
        this.addView(mReplayLayout);
    }

    public boolean isAdShowing() {
        // Judged by child count, not visibility: the ad slot counts as showing while it holds any
        // child, even when it is hidden.
        return mADLayout.getChildCount() > 0;
    }

    /**
     * 判断视频是否播放结束
     */
    @Override
    public boolean isPlayerEnd() {
        return VControl.getVideoPlayer().isEnd();
    }

    @Override
    public boolean isPosterVisible() {
        return mPoster.getVisibility() == VISIBLE;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();


        BdVideoLog.d(TAG, "onAttachedToWindow()");
        // Restarts the progress and title polls each time the view is attached.
        // onDetachedFromWindow removes them so the handler does not keep posting while detached.
        resumeRefreshMessages();
    }

    @Override
    public void onBarrageLoadComplete() {
    }

    @Override
    public void onBrightSlide(float f) {
        if (mControl == null) {
            return;
        } else {
            mBrightView.setVisibility(View.VISIBLE);
            mBrightView.requestLayout();
            int brightnessIntPercent = (int) ((f / 255f) * 100);
            mBrightView.setMsg(brightnessIntPercent + "%");
            mControlView.setVisible(View.INVISIBLE);
            ScreenBrightUtils.setBrightness(VContext.getInstance().getCurActivity(), (int) f);

            hideVideoMuteView();
        }
    }

    @Override
    public void onClick(View v) {
        // Retry path. With the network up, the marker URL string only shows the spinner, and any
        // other URL hides the retry button and resumes the player. With the network down only a
        // toast appears. onReload is reported in every case.
        if (v.equals(mRoateButton) || v.getId() == com.baidu.searchbox.videoplayer.old.R.id.bt_retry) {
            if (BdNetUtils.isNetUp(VContext.getInstance().getAppContext())) {
                String videoUrl = BdVideoPlayerManager.getInstance().getPlayUrl();
                if ("error_shuoshu_url".equals(videoUrl)) {
                    setCacheViewVisiable(View.VISIBLE);
                } else {
                    setRoateButton(false);
                    VControl.getVPlayer().resumeVPlayer(false);
                }
            } else {
                UniversalToast.makeText(mContext, R.string.player_message_network_down).showToast();
            }
            InvokerUserCb.onReload();
        } else if (v.equals(mOrientationLock)) {
            // Unlocking re-shows the mute button when muted, since locking hid it. Locking hides
            // the controls and mute button after 100 ms. animateToggle runs in both directions.
            if (VControl.getControl().isOrientationLock()) {
                if (mControl.getVPlayer().isMuteMode()) {
                    fakeInVideoMuteView();
                }
                VControl.getControl().setOrientationLock(false);
                InvokerUserCb.onUnLockClick();
            } else {
                VControl.getControl().setOrientationLock(true);
                hideVisibleDelay(100);
                InvokerUserCb.onLockClick();
            }
            mOrientationLock.animateToggle();
        } else if (v.getId() == com.baidu.searchbox.videoplayer.old.R.id.bt_free) {
            // The tag holds the card URL stored by showDaShengCardView.
            String url = (String) v.getTag();
            VideoPlayerRuntime.getVideoPlayerContext().invokeCmd(mContext, url);
            BdVideoUBC.netTips("free_clk", 0);
        } else if (v.getId() == com.baidu.searchbox.videoplayer.old.R.id.bt_continue_play) {
            // 用户确认播放
            mNetTipsView.setVisibility(View.GONE);
            // The tag holds the confirmation object stored by showNetTips. Confirming also records
            // that playing without wifi is allowed, and the tips view is hidden first.
            VPlayer.NetTipConfirm nc = (VPlayer.NetTipConfirm) v.getTag();
            nc.confirmPlay();
            VideoPlayerRuntime.getVideoPlayerContext().setPlayWithoutWifi(true);
        } else if (v.equals(mVideoMuteBtn)) {
            mControl.switchVideoVolumeMode();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        mGestureHelper.onConfigurationChanged(mContext);
    }

    @Override
    public void onDetachedFromWindow() {
        BdVideoLog.d(TAG, "onDetachedFromWindow()");
        // Polls are removed before super runs so none fires after detaching; the delayed pop-up
        // hides (what 1) are left in place.
        removeRefreshMessages();
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys are handled only while isScreenLock is true. Otherwise false is returned so
        // the key reaches normal handling.
        if (!VControl.getControl().isScreenLock()) {
            return false;
        }
        int percent = 0;
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            // At level 1 or below, volume down goes straight to 0 and shows the mute pop-up.
            // Otherwise the level drops by one and the open pop-up shows level / max * 100: with
            // max 15 and level 8, the new level 7 gives 46%.
            if (BdVolumeUtils.getVolume(mContext) - 1 <= 0) {
                mVolumeOpen.setVisibility(View.INVISIBLE);
                mVolumeClose.setMsg("0%");
                BdVolumeUtils.setVolume(VContext.getInstance().getAppContext(), 0);
                popViewToast(mVolumeClose, 1000);
            } else {
                mVolumeClose.setVisibility(View.INVISIBLE);
                BdVolumeUtils.setVolume(VContext.getInstance().getAppContext(), BdVolumeUtils.getVolume(VContext.getInstance().getAppContext()) - 1);
                percent = (int) ((float) BdVolumeUtils.getVolume(VContext.getInstance().getAppContext()) / BdVolumeUtils.getMaxVolume(VContext.getInstance().getAppContext()) * 100);
                mVolumeOpen.setMsg(percent + "%");
                popViewToast(mVolumeOpen, 1000);
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            mVolumeClose.setVisibility(View.INVISIBLE);
            BdVolumeUtils.setVolume(VContext.getInstance().getAppContext(), BdVolumeUtils.getVolume(VContext.getInstance().getAppContext()) + 1);
            percent = (int) ((float) BdVolumeUtils.getVolume(VContext.getInstance().getAppContext()) / BdVolumeUtils.getMaxVolume(VContext.getInstance().getAppContext()) * 100);
            mVolumeOpen.setMsg(percent + "%");
            popViewToast(mVolumeOpen, 1000);
            return true;
        }
        return false;
    }

    @Override
    public void onPlayPositionSlide(int nowPos, int changedPos) {
        // Returns without any change when the strategy turns off the full-screen progress gesture.
        if (!mViewUpdateStrategy.enableFSCProgressGesture()) {
            return;
        }

        // The target is clamped by the seek bar's limitPosition and changedPos is rewritten from
        // it, so pop-ups and hint show the move that is possible. Example: nowPos 100, changedPos
        // -150, and limitPosition returning 0 make changedPos -100, and the back pop-up shows
        // position 0.
        int _changedPos = mControlView.getSeekBarCurrent().limitPosition(nowPos + changedPos);
        changedPos = _changedPos - nowPos;
        // Both times use hour format once the seek bar maximum reaches
        // BdUtilsConstants.HOUR_SECONDS.
        final boolean hourFormat = mControlView.getSeekBarCurrent().getSeekBarMax() >= BdUtilsConstants.HOUR_SECONDS;
        String desTime = BdMathUtils.getTextWithSecond(_changedPos, hourFormat);
        String totalTime = BdMathUtils.getTextWithSecond(VControl.getControl().getDuration(), hourFormat);
        String hint = null;
        // A change of exactly zero counts as forward, so the forward pop-up shows when the finger
        // returns to its starting point.
        if (changedPos >= 0) {//快进
            mSeekBarForward.setVisibility(View.VISIBLE);
            mSeekBarBack.setVisibility(View.GONE);
            mSeekBarForward.setMsg(desTime, totalTime);
            mSeekBarForward.refreshPositionAndDuration(_changedPos, VControl.getControl().getDuration());
            mControlView.setVisible(View.INVISIBLE);
            hideVideoMuteView();
            hint = "[+" + BdMathUtils.getTextWithSecond(changedPos, false) + "]";
        } else if (changedPos < 0) {
            mSeekBarForward.setVisibility(View.GONE);
            mSeekBarBack.setVisibility(View.VISIBLE);
            mSeekBarBack.setMsg(desTime, totalTime);
            mSeekBarBack.refreshPositionAndDuration(_changedPos, VControl.getControl().getDuration());
            mControlView.setVisible(View.INVISIBLE);
            hideVideoMuteView();
            hint = "[-" + BdMathUtils.getTextWithSecond(Math.abs(changedPos), false) + "]";
        }
        mSeekBarBack.requestLayout();
        mSeekBarForward.requestLayout();
        // The seek bar moves only while the controls are visible. syncSeekbarPosition also turns
        // off auto refresh, which onSeekComplete turns back on.
        if (mControlView.getVisibility() == VISIBLE) {
            syncSeekbarPosition(nowPos + changedPos);
        }
    }

    @Override
    public void onSeekComplete(int nowPos, float changedPos) {
        //update seek bar
        if (mControl == null) {
            return;
        }
        if (!mViewUpdateStrategy.enableFSCProgressGesture()) {
            return;
        }
        InvokerUserCb.onSeekComplete();
        // changedPos is a float and the target is truncated to int for the player. Example: nowPos
        // 120 and changedPos -200.0 give needPos -80.0, so the player gets seekTo(-80) while
        // Math.max sends 0 to the danmaku manager.
        float needPos = nowPos + changedPos;
        InvokerUserCb.onSeekBarDrags(nowPos, (int) needPos);
        mControl.seekTo((int) needPos);
        // Restores the auto refresh that syncSeekbarPosition turned off while dragging, keeps the
        // barrage in step, then resumes playback.
        mControl.setAutoRefesh(true);
        mControl.getRootView().getBarrageController().getDanmakuManager().seekTo((long) (Math.max(needPos, 0)));
        VControl.getVPlayer().resume();
    }

    // 见下述onDoubleTap
    public boolean onSingleTap(MotionEvent ev) {
        // Taps after playback ends are ignored but still consumed. Unlocked, a tap toggles the
        // controls. Locked, taps alternate between showing the lock button with the controls'
        // delayed visibility change and hiding both.
        if(!VControl.getVideoPlayer().isEnd()) {

            mControlView.resetLongVideoState();
            if (!VControl.getControl().isOrientationLock()) {
                toggleVisible();
                requestLayout();
                if (BdVideoUtils.getIsSwanAppVideo()) {
                    if (VControl.getRootView().isHideCenterPlayBtn()) {
                        // 小程序去掉中间播放按钮.
                        mControlView.setPlayBtnVisible(false);
                    }
                }
            } else {
                //如果已经显示了锁按钮，本次点击将其隐藏
                if (mOrientationLock.getVisibility() != VISIBLE) {
                    showOrientationLock();
                    mControlView.visibilityChangeDelay(0);
                } else {
                    hideOrientationLock();
                    mControlView.toggleVisibility(INVISIBLE);
                }
            }
        }
        return true;
    }

    @Override
    public void onSlideUp(BdVideoGesture.VideoPluginGesture gesture) {
        // Called when a slide gesture ends. It clears every gesture pop-up at once, including the
        // volume-open one that indisplayPopView leaves alone.
        mSeekBarForward.setVisibility(View.INVISIBLE);
        mSeekBarBack.setVisibility(View.INVISIBLE);
        mVolumeOpen.setVisibility(View.INVISIBLE);
        mVolumeClose.setVisibility(View.INVISIBLE);
        mBrightView.setVisibility(View.INVISIBLE);

    }

    @Override
    public boolean onTouchEvent(MotionEvent arg0) {
        // Order matters here. A strategy that disables root touch swallows every event. Next the
        // barrage view gets first claim, then the tap detector. BdVideoGesture sees the event only
        // when neither consumed it and orientation is unlocked.
        if (!mViewUpdateStrategy.isEnableRootTouchEvent()) {
            return true;
        }

        if (onDanmakuViewTouchEvent(arg0)) {
            return true;
        }

        if (mGestureDetector.onTouchEvent(arg0)) {
            return true;
        }


        if (!VControl.getControl().isOrientationLock()) {
            mGestureHelper.gestureEvent(arg0);
        }

        // Returning true for ACTION_DOWN keeps this view as the target for the MOVE and UP events
        // that follow, which the tap detector and gestures rely on.
        if (arg0.getAction() == MotionEvent.ACTION_DOWN) return true;

        return super.onTouchEvent(arg0);
    }

    @Override
    public boolean touchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        BdVideoLog.d(TAG, "onVisibityChanged " + visibility);
        super.onVisibilityChanged(changedView, visibility);
    }

    @Override
    public void onVolumeComplete() {
        InvokerUserCb.onVolumeComplete();
    }

    @Override
    public void onVolumeSlide(float f) {
        if (mControl == null) {
            return;
        }
        // 控制音量
        int percent = (int) ((f / BdVolumeUtils.getMaxVolume(VContext.getInstance().getAppContext())) * 100);
        String msg = percent + "%";
        if (percent == 0) {
            if (mVolumeClose.getVisibility() == View.INVISIBLE) {
                if (mVolumeOpen.getVisibility() == VISIBLE) {
                    mVolumeOpen.setVisibility(INVISIBLE);
                    mVolumeOpen.requestLayout();
                }
                mVolumeClose.setVisibility(View.VISIBLE);
                mVolumeClose.requestLayout();
            }
        } else {
            if (mVolumeOpen.getVisibility() == View.INVISIBLE) {
                if (mVolumeClose.getVisibility() == VISIBLE) {
                    mVolumeClose.setVisibility(INVISIBLE);
                    mVolumeClose.requestLayout();
                }
                mVolumeOpen.setVisibility(View.VISIBLE);
                mVolumeOpen.requestLayout();
            }
        }
        mVolumeOpen.setMsg(msg);
        mVolumeClose.setMsg(msg);
        mControlView.setVisible(View.INVISIBLE);
        // (int) f truncates, so a slide value of 7.9 with max 15 sets level 7 while the pop-up
        // shows 52%.
        BdVolumeUtils.setVolume(VContext.getInstance().getAppContext(), (int) f);

        hideVideoMuteView();
    }

    public void popViewToast(View v, int delayTime) {
        // Shows one pop-up for delayTime ms. The four pop-ups in indisplayPopView are hidden, any
        // pending hide (what 1) is cancelled, and a new hide is scheduled. A view already visible
        // just gets a fresh timer, so repeated key presses keep it up. A GONE view is left alone.
        indisplayPopView();
        mHandler.removeMessages(1);
        if (v.getVisibility() == View.INVISIBLE) {
            v.setVisibility(View.VISIBLE);
            requestLayout();
            viewPopDelay(v, 1, delayTime);
        } else if (v.getVisibility() == View.VISIBLE) {
            mHandler.removeMessages(1);
            viewPopDelay(v, 1, delayTime);
        }
    }

    @Override
    public void refreshViewStatus() {
        // Clears the barrage draft, restores the control view's normal state and hides the
        // next-video tip without animation.
        mControlView.clearDraft();
        mControlView.onRestoreNormalState();
        forceHideNextVideoTip();
    }

    private void removeRefreshMessages() {
        if (mHandler != null) {
            mHandler.removeMessages(12);
            mHandler.removeMessages(13);
        }
    }

    @Override
    public void removeNetTips() {
        // Only hides the tips view; showNetTips inflates and adds a new one on its next call.
        if (mNetTipsView != null) {
            mNetTipsView.setVisibility(View.GONE);
        }
    }

    @Override
    public void removeNewPlayerGuide() {

        if (mNewPlayerGuideView != null) {
            mNewPlayerGuideView.setVisibility(View.GONE);
        }
    }


    @Override
    public void removePoster() {
        mPoster.setVisibility(View.INVISIBLE);
    }

    private void resumeRefreshMessages() {
        if (mHandler != null) {
            // Both messages are sent at once, and each handler case re-posts itself, so one call
            // starts both loops.
            mHandler.sendMessage(mHandler.obtainMessage(12));
            mHandler.sendMessage(mHandler.obtainMessage(13));
        }
    }

    @Override
    public void resumeContinuePlay() {
        mContinueBar.resume();
    }

    @Override
    public void setAdViewVisibility(int visibility) {
        if (mVideoPlayAdView != null) {
            mVideoPlayAdView.setVisibility(visibility);
        }
    }

    @Override
    public void setAnimLogVisible(boolean hide) {
        // The parameter means hide, so it is inverted before use. The call is ignored when no logo
        // exists or this view is not visible.
        if (mVideoAnimLogoHelper == null || getVisibility() != VISIBLE) {
            return;
        }
        mVideoAnimLogoHelper.setAnimLogoVisibility(!hide);
    }

    public void setCacheViewVisiable(int visiable) {
        BdVideoLog.ex("visiable " + visiable);
        // Showing the spinner hides the centre play button and the retry button. The spinner is
        // restarted only when its visibility actually changes, and the swan app check runs last so
        // its hidden play button wins.
        if (visiable == VISIBLE) {
            mControlView.setPlayBtnVisible(false);
            mRoateButton.setVisibility(View.INVISIBLE);
        }

        if (mCacheView.getVisibility() != visiable) {
            mCacheView.startCacheRotation(visiable);
        }
        if (BdVideoUtils.getIsSwanAppVideo()) {
            if (VControl.getRootView().isHideCenterPlayBtn()) {
                // 小程序去掉中间播放按钮.
                mControlView.setPlayBtnVisible(false);
            }
        }
    }

    /**
     * 设置ClarityBtn的显示或隐藏
     *
     * @param visibility
     */
    @Override
    public void setClarityVisible(boolean visibility) {
        mControlView.getSeekBarCurrent().setClarityVisible(visibility);
    }

    @Override
    public void setDanmakuEditHint(String tip) {
        mControlView.setDanmakuEditHint(tip);
    }

    @Override
    public void setDownloadBtnVisible(boolean show) {
        mControlView.getTitleBarView().setDownloadBtnVisible(show);
    }

    /**
     * 设置Hot弹幕
     *
     * @param list
     */
    @Override
    public void setHotDanmakuList(List<String> list) {
        mControlView.setHotDanmakuList(list);
    }

    @Override
    public void setLoadingVisible(int visiable) {
    }

    /**
     * 设置中间播放按钮的隐藏或显示
     *
     * @param visibility
     */
    @Override
    public void setPlayBtnVisible(boolean visibility) {
        mControlView.setPlayBtnVisible(visibility);
    }

    @Override
    public void setPlayEndViewVisiable(boolean flag) {
    }

    public void setRoateButton(boolean bVisible) {
        // The retry button, spinner and centre play button exclude each other. Showing retry stops
        // the spinner and hides the play button; hiding retry shows the play button. The swan app
        // rule is applied last and can hide it again.
        if (bVisible) {
            mRoateButton.setVisibility(View.VISIBLE);
            mCacheView.startCacheRotation(View.INVISIBLE);
            mControlView.setPlayBtnVisible(false);
        } else {
            mRoateButton.setVisibility(View.INVISIBLE);
            mControlView.setPlayBtnVisible(true);
        }
        if (BdVideoUtils.getIsSwanAppVideo()) {
            if (VControl.getRootView().isHideCenterPlayBtn()) {
                // 小程序去掉中间播放按钮.
                mControlView.setPlayBtnVisible(false);
            }
        }
    }

    @Override
    public void setRotateCacheVisiable(int visiable) {
        // Unlike setCacheViewVisiable, this always restarts the spinner and sets the play button
        // to the opposite of the spinner's visibility. The swan app case returns early with the
        // play button hidden.
        if (visiable == VISIBLE) {
            mRoateButton.setVisibility(View.INVISIBLE);
        }
        mCacheView.startCacheRotation(visiable);
        if (BdVideoUtils.getIsSwanAppVideo()) {
            if (VControl.getRootView().isHideCenterPlayBtn()) {
                // 小程序去掉中间播放按钮.
                mControlView.setPlayBtnVisible(false);
                return;
            }
        }
        mControlView.setPlayBtnVisible(visiable != VISIBLE);
    }

    @Override
    public void setThumbSeekBarVisibility(boolean visible) {
    }

    @Override
    public void setVideoUpdateStrategy(IVideoUpdateStrategy mViewUpdateStrategy) {
        this.mViewUpdateStrategy = mViewUpdateStrategy;
    }

    @Override
    public void showAD() {
        BdVideoSeries videoSeries = VControl.getVPlayer().getVideoSeries();
        // Nothing is shown when there is no series or no suffix ad.
        if (videoSeries == null) {
            BdVideoLog.d(TAG, "BdVideoMainView showAD: series is null");
            return;
        }
        SuffixAdInfo adInfo = videoSeries.getSuffixAdInfo();
        if (adInfo == null) {
            BdVideoLog.d(TAG, "BdVideoMainView showAD: adInfo is null");
            return;
        }
        // The ad view is created and added once, above every child present at that moment. Later
        // calls reuse it, refill its data and restart its countdown.
        if (mVideoPlayAdView == null) {
            mVideoPlayAdView = new BdVideoPlayADView(mContext, false);
            mVideoPlayAdView.changeHalfVisbility(true);
            this.addView(mVideoPlayAdView);
        }
        mVideoPlayAdView.setVisibility(VISIBLE);
        mVideoPlayAdView.notifySuffixAdData(adInfo);
        mVideoPlayAdView.startCountDown();
    }

    public void showContinueBar() {
        BdVideoSeries series = VPlayer.getInstance().getVideoSeries();
        if (series != null) {
            // Parses the series' recommend list as a JSON array; missing keys become empty strings
            // through optString.
            try {
                // RECOMMEND_MAX is only the initial capacity of the list; every array entry is
                // added.
                List<RecommendItem> items = new ArrayList<>(RECOMMEND_MAX);
                JSONArray recommendList = new JSONArray(series.getRecommendList());
                for (int i = 0; i < recommendList.length(); i++) {
                    RecommendItem item = new RecommendItem();
                    JSONObject current = recommendList.getJSONObject(i);
                    item.mTitle = current.optString("title");
                    item.mPoster = current.optString("poster");
                    item.mVid = current.optString("recommendVid");
                    items.add(item);
                }
                mContinueBar.show(items);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void showNetTips(final VPlayer.NetTipConfirm nc) {

        BdVideoSeries playerVideoSeries = VControl.getVPlayer().getVideoSeries();
        // Without a series nothing is shown. A card with a non-empty button title selects the
        // free-play layout, otherwise the plain tips layout. Either helper replaces mNetTipsView
        // with a newly inflated view before it is filled in and added here.
        if (playerVideoSeries == null) {
            return;
        }
        ClarityUrlList clarityUrlList = playerVideoSeries.getClarityList();

        String tips = getResources().getString(R.string.not_wifi_tips);
        AdDashengCard adDashengCard = playerVideoSeries.getAdDashengCard();
        if (adDashengCard != null && !TextUtils.isEmpty(adDashengCard.getButtonTitle())) {
            tips = showDaShengCardView(clarityUrlList, adDashengCard, tips);
        } else {
            showNoDaShengCardView(clarityUrlList, playerVideoSeries);
        }
        TextView tv = (TextView) mNetTipsView.findViewById(R.id.tv_net_tips);
        Button playButton = (Button) mNetTipsView.findViewById(R.id.bt_continue_play);
        tv.setText(tips);
        playButton.setOnClickListener(this);
        // The confirmation object rides on the button tag and is read back in the bt_continue_play
        // branch of onClick.
        playButton.setTag(nc);

        mNetTipsView.setVisibility(View.VISIBLE);
        this.addView(mNetTipsView);

        // Tells the player callbacks that a panel is now covering the video.
        InvokerVPlayerCb.onPanelVisibilityChanged(true);
    }

    private String showDaShengCardView(List<ClarityUrlList.ClarityUrl> clarityUrlList, AdDashengCard adDashengCard, String tips) {
        mNetTipsView = (ViewGroup)LayoutInflater.from(mContext).inflate(
                R.layout.bd_embeded_net_dasheng_layout, null);

        // Only the first clarity entry's size is used, and a positive size replaces the default
        // text. For size 12.5 the tip becomes the size label, then 12.5, then the free-play text.
        if (clarityUrlList != null && clarityUrlList.size() > 0) {
            ClarityUrlList.ClarityUrl clarityUrl = clarityUrlList.get(0);
            if (clarityUrl.getVideoSize() > 0) {
                float size = clarityUrl.getVideoSize();
                String desc = getResources().getString(R.string.video_size);
                tips = desc + size + getResources().getString(R.string.try_free_play);
            }
        }

        Button _btnfree = (Button) mNetTipsView.findViewById(R.id.bt_free);
        _btnfree.setText(adDashengCard.getButtonTitle());
        _btnfree.setOnClickListener(this);
        // The card URL is stored on the button tag for the bt_free branch of onClick.
        _btnfree.setTag(adDashengCard.getUrl());
        // 免流量按钮展现埋点
        BdVideoUBC.netTips("free_show", 0);
        return tips;
    }

    private void showNoDaShengCardView(List<ClarityUrlList.ClarityUrl> clarityUrlList, BdVideoSeries playerVideoSeries) {
        mNetTipsView = (ViewGroup)LayoutInflater.from(mContext).inflate(
                R.layout.bd_embeded_net_tips_layout, null);

        TextView durationTV = (TextView) mNetTipsView.findViewById(R.id.tv_net_duration);
        TextView sizeTV = (TextView) mNetTipsView.findViewById(R.id.tv_net_size);
        TextView dividerTV = (TextView) mNetTipsView.findViewById(R.id.tv_net_divide);
        String timeTips = null;
        int duration = SeriesUtils.getDuration(playerVideoSeries);
        // The duration and size rows appear only with a non-negative duration and at least one
        // clarity entry. Otherwise they and the divider are GONE, and only the default tip text
        // set by showNetTips remains.
        if (duration >= 0 && clarityUrlList != null && clarityUrlList.size() > 0) {
            String desc = getResources().getString(R.string.video_net_tip_duration);
            timeTips = desc + BdMathUtils.getTextWithSecond(duration, false);
            String sizeTips = getResources().getString(R.string.video_net_tip_size, clarityUrlList.get(0).getVideoSize());
            durationTV.setText(timeTips);
            sizeTV.setText(sizeTips);
            dividerTV.setVisibility(View.VISIBLE);
            sizeTV.setVisibility(View.VISIBLE);
            durationTV.setVisibility(View.VISIBLE);
        } else {
            dividerTV.setVisibility(View.GONE);
            sizeTV.setVisibility(View.GONE);
            durationTV.setVisibility(View.GONE);
        }
    }

    public void showNewPlayerGuide() {
        mNewPlayerGuideView = LayoutInflater.from(mContext).inflate(com.baidu.searchbox.videoplayer.old.R.layout.bd_video_new_guide_layout, null);
        // Any finger movement over the guide hides it. Returning false lets the touch continue to
        // the views below.
        mNewPlayerGuideView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_MOVE) {
                    mNewPlayerGuideView.setVisibility(View.GONE);
                }
                return false;
            }
        });
        this.addView(mNewPlayerGuideView);

        // The flag is stored as soon as the guide is added, so the guide counts as seen even if it
        // is never dismissed.
        VideoPlayerSpUtil.getInstance().putBoolean(NEW_PLAYER_GUIDE_SP_FILE_NAME, true);
    }

    @Override
    public void showNextVideoTipIfNeed() {
        // The tip is built on first use, at the bottom-right and fully transparent, then
        // initAnimator binds the fade animators to it.
        if (mNextVideoTip == null) {
            mNextVideoTip = new TextView(mContext);
            mNextVideoTip.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.immersive_video_next_text_size));
            mNextVideoTip.setBackgroundResource(com.baidu.searchbox.videoplayer.old.R.drawable.bd_immersive_video_next_bg);
            mNextVideoTip.setTextColor(getResources().getColor(R.color.video_player_next_tip_text_color));
            mNextVideoTip.setText(getResources().getText(R.string.video_next_tip));
            mNextVideoTip.setGravity(Gravity.CENTER);
            float textTipWidth = getResources().getDimension(com.baidu.searchbox.videoplayer.old.R.dimen.bd_full_screen_next_tip_width);
            float textTipHeight = getResources().getDimension(com.baidu.searchbox.videoplayer.old.R.dimen.bd_full_screen_next_tip_height);
            LayoutParams layoutParams = new LayoutParams((int) textTipWidth, (int) textTipHeight);
            layoutParams.rightMargin = (int) getResources().getDimension(R.dimen.immersive_video_next_right_margin);
            layoutParams.bottomMargin = (int) getResources().getDimension(R.dimen.immersive_video_next_bottom_margin);
            layoutParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
            mNextVideoTip.setAlpha(0f);
            this.addView(mNextVideoTip, layoutParams);
            initAnimator();
        }
        // Fades in only when neither fade is running and the tip is not already opaque.
        // bringToFront keeps it above views added later. Timeline: fade-in runs 0–250 ms, and the
        // fade-out starts at 3000 ms.
        if (!mShowNextTipAnimator.isRunning() && !mHideNextTipAnimator.isRunning() && mNextVideoTip.getAlpha() != 1) {
            mNextVideoTip.bringToFront();
            mShowNextTipAnimator.start();
            mNextVideoTip.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideNextVideoTipIfNeed();
                }
            }, NEXT_TIP_DELAY_TIME);
        }
    }

    /**
     * 显示屏幕方向锁定按钮，并移除角标动画
     */
    public void showOrientationLock() {
        mOrientationLock.setVisibility(View.VISIBLE);
        removeAnimLogo();
    }

    @Override
    public void showPlayEndView() {
        // attachPlayEndView creates or reuses the end view first. The share panel then follows the
        // selected video's showShare flag before the end state is shown.
        attachPlayEndView();
        if (mPlayEndView != null) {
            mPlayEndView.setShowSharePanel(VControl.getVPlayer()
                    .getVideoSeries().getSelectedVideo().getShowShare());
            updateViewVisibility(mPlayEndView, View.VISIBLE);
            mPlayEndView.onPlayEndState();
        }
    }

    @Override
    public void showPoster() {
        mBackgroundRelativeLayout.setVisibility(View.VISIBLE);
        mPoster.setVisibility(View.VISIBLE);
        BdVideoSeries series = VControl.getVPlayer().getVideoSeries();
        // An empty URL is reported with code 1, but the fetch is still attempted. Load success
        // reports 0 and failure 2, each followed by onLoadPosterResult.
        String posterUrl = "";
        if (series != null) {
            posterUrl = series.getPoster();
        }
        if (TextUtils.isEmpty(posterUrl)) {
            InvokerUserCb.onPosterLoad(1);
        }
        InvokerUtils.getPrefetchBitmap(posterUrl, mPoster, new InvokerUtils.GetPrefetchBitmapListener() {
            @Override
            public void onFailure(String id, Throwable throwable) {
                super.onFailure(id, throwable);
                InvokerUserCb.onPosterLoad(2);
                InvokerVPlayerCb.onLoadPosterResult();
            }

            @Override
            public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
                super.onFinalImageSet(id, imageInfo, anim);
                InvokerUserCb.onPosterLoad(0);
                InvokerVPlayerCb.onLoadPosterResult();
            }
        });
    }

    public void showVideoMuteView() {
        mVideoMuteBtn.setVisibility(VISIBLE);
        mVideoMuteBtn.requestLayout();
    }

    @Override
    public void startAdCountDown() {
        if (mVideoPlayAdView == null || mVideoPlayAdView.getVisibility() != VISIBLE) {
            return;
        }
        mVideoPlayAdView.startCountDown();
    }


    @Override
    public void stopAdCountDown() {
        if (mVideoPlayAdView == null || mVideoPlayAdView.getVisibility() != VISIBLE) {
            return;
        }
        mVideoPlayAdView.stopCountDown(false);
    }

    @Override
    public void stopContinuePlay() {
        mContinueBar.stop();
    }

    @Override
    public void switchView(boolean fullscreen) {
        // Entering full screen only shows this view. Leaving hides it, closes the clarity list and
        // pop-up, stops continue play if the video ended, hides the controls and lock, and removes
        // the corner logo.
        if (fullscreen) {
            this.setVisibility(View.VISIBLE);
        } else {
            this.setVisibility(View.INVISIBLE);
            mControlView.setClarityListVisible(false);
            mControlView.dismissPopup();
            if (VControl.getVideoPlayer().isEnd()) {
                stopContinuePlay();
            }
            mControlView.setVisibility(View.INVISIBLE);
            mOrientationLock.setVisibility(View.INVISIBLE);
            removeAnimLogo();
        }
    }

    public void sycVideoMute() {
        // Reads the shared mute flag from PlayerStatusSycManager, whereas updateVideoMute reads
        // mControl. Muted sets the open icon and shows the button; unmuted only swaps the icon and
        // leaves visibility as it was.
        boolean isMuteMode = PlayerStatusSycManager.isMuteMode();
        if (isMuteMode) {
            mVideoMuteBtn.setImageDrawable(getResources().getDrawable(R.drawable.new_player_mute_open_selector));
            mVideoMuteBtn.setVisibility(VISIBLE);
        } else {
            mVideoMuteBtn.setImageDrawable(getResources().getDrawable(R.drawable.new_player_mute_close_selector));
        }
    }

    public void syncSeekbarPosition(int position) {
        // Turning off auto refresh keeps the progress poll from moving the bar while the user
        // drags it.
        mControl.setAutoRefesh(false);
        mControlView.setSeekBarPosition(position);
    }

    /**
     * 同步View
     * <p>
     * VPlayer setParam 的时候会调用同步
     *
     * @param arg key
     */
    @Override
    public void syncView(String arg) {
        // The key is tried against three parsers in turn. A VPType updates the control UI and
        // stops; a DownloadStatus updates the download button and stops. Anything else refreshes
        // logo settings and button states, then handles a title or clarity action.
        AbsVPlayer.VPType vpType = AbsVPlayer.VPType.parser(arg);
        if (vpType != null) {
            mControlView.updateUI(vpType);
            return;
        }

        AbsVPlayer.DownloadStatus downloadStatus = AbsVPlayer.DownloadStatus.parser(arg);
        if (downloadStatus != null) {
            if (VControl.getControl().getVPlayer().isOffline()) {
                // 如果下载完毕，则不能点击
                downloadStatus = AbsVPlayer.DownloadStatus.DOWNLOAD_DISABLE;
            }
            mControlView.updateDownloadBtn(downloadStatus);
            return;
        }

        BdVideoSeries cvs = VControl.getControl().getVPlayer().getVideoSeries();
        if (cvs != null) {
            // These values feed the logo check in the progress poll and the two schemes used by
            // onAnimLogoClick.
            mAnimLogoEnable = cvs.ismAnimLogoEnable();  //角标显示与否
            mAnimLogoJumpScheme = cvs.getAnimLogoJumpScheme();
            mAnimLogoDownloadScheme = cvs.getAnimLogoDownloadScheme();
            mDownloadToast = cvs.getAnimLogoDownloadToast();
        }

        // Swan app with a hidden centre button takes precedence; otherwise the play button is
        // updated only when the strategy shows the control view.
        if (BdVideoUtils.getIsSwanAppVideo() && VControl.getRootView().isHideCenterPlayBtn()) {
            // 小程序去掉中间播放按钮.
            mControlView.setPlayBtnVisible(false);
        } else if (mViewUpdateStrategy.showControlView()) {
            // is play mode ??? pause to play : play to pause
            mControlView.updatePlayBtnState();
        }
        // is mute mode ??? mute to open : open to mute
        if (VControl.getRootView().isHideSwanAppMuteBtn()) {
            mControlView.getSeekBarCurrent().hideMuteBtn();
        } else {
            mControlView.getSeekBarCurrent().updateMuteBtnState();
        }
        if (VControl.getRootView().isHideSwanAppPlayBtn()) {
            mControlView.getSeekBarCurrent().hidePlayBtn();
        } else {
            mControlView.getSeekBarCurrent().updatePlayBtnState();
        }

        AbsVPlayer.SyncViewAction _action = AbsVPlayer.SyncViewAction.parser(arg);
        if (_action == AbsVPlayer.SyncViewAction.ACTION_SET_TITLE) {
            // The title comes from the player's current task.
            mControlView.getTitleBarView().setVideoTitle(VControl.getVPlayer().getTask().mTitle);
        } else if (_action == AbsVPlayer.SyncViewAction.ACTION_SET_CLARITY) {
            mControlView.initClarity();
        }
    }

    // 显示/隐藏清晰度切换列表
    @Override
    public void toggleClarityList() {
        mControlView.toggleClarityList();
    }

    // 切换显示菜单
    @Override
    public void toggleVisibility(int visible) {
        mControlView.toggleVisibility(visible);
    }

    /**
     * 触摸屏幕，切换底部、头部等界面可见性
     */
    public void toggleVisible() {
        mControlView.toggleVisible();
    }

    public void transView(View transView, String videoClarity) {
        mControlView.getSeekBarCurrent().addTucaoEdit(transView);
    }

    public void updataVideoMutePostion(boolean hasTucao) {
        // Stores the flag for the next init. Once the button exists, it is moved to the barrage
        // margin or to 0 and a layout pass is requested.
        mHasBarrageEdit = hasTucao;
        if (mVideoMuteBtn != null) {
            LayoutParams param = (LayoutParams) mVideoMuteBtn.getLayoutParams();
            param.gravity = Gravity.BOTTOM | Gravity.LEFT;
            if (hasTucao) {
                param.bottomMargin = (int) getResources().getDimension(R.dimen.bd_video_mute_buttomargin);
            } else {
                param.bottomMargin = 0;
            }
            mVideoMuteBtn.setLayoutParams(param);
            requestLayout();
        }

    }

    @Override
    public void updateBarrageBtnVisibility() {
        mControlView.updateBarrageVisibility();
    }

    @Override
    public void updateBarrageVisibility(boolean visible) {
        mControlView.getTitleBarView().updateBarrageVisibility(visible);
    }

    public void updateOrientationLockRes() {
        if (mControl == null) {
            return;
        }
        // mControl's lock state picks which of two state codes LockImageView receives: 1000 when
        // locked, 2000 when not.
        if (mControl.isOrientationLock()) {
            mOrientationLock.updateLockState(1000);
        } else {
            mOrientationLock.updateLockState(2000);
        }
    }

    /**
     * View层-视图属性变化接口
     */
    @Override
    public void updateCenterPlayBtnState() {
        mControlView.updatePlayBtnState();
    }

    @Override
    public void updateDanmuBtnState(boolean enable, boolean visible) {
    }

    @Override
    public void updateExpandBtnVisibility(boolean visible) {

    }

    @Override
    public void updateMuteBtnState() {
        mControlView.getSeekBarCurrent().updateMuteBtnState();
    }

    @Override
    public void updatePlayBtnState() {
        mControlView.getSeekBarCurrent().updatePlayBtnState();
    }

    @Override
    public void updateSeekBarVisibility(boolean visible) {
        mControlView.getSeekBarCurrent().updateSeekBarVisibility(visible);
    }

    @Override
    public void updateTitleBarShareVisibility() {
        VPlayer controlApi = VControl.getVPlayer();
        // The share button stays GONE unless the player, series and selected video all exist and
        // the video allows sharing.
        if (controlApi == null) {
            mControlView.getTitleBarView().changeShareBtnVisibility(View.GONE);
            return;
        }
        BdVideoSeries series = controlApi.getVideoSeries();
        if (series == null) {
            mControlView.getTitleBarView().changeShareBtnVisibility(View.GONE);
            return;
        }
        BdVideo video = series.getSelectedVideo();
        if (video == null) {
            mControlView.getTitleBarView().changeShareBtnVisibility(View.GONE);
            return;
        }
        boolean showShare = video.getShowShare();
        int visibility = showShare ? View.VISIBLE : View.GONE;
        mControlView.getTitleBarView().changeShareBtnVisibility(visibility);
    }

    @Override
    public void updateVideoMute() {
        // Same icon rules as sycVideoMute, driven by mControl; nothing happens when mControl is
        // null.
        if (mControl == null) {
            return;
        }
        if (mControl.isMuteMode()) {
            mVideoMuteBtn.setImageDrawable(getResources().getDrawable(R.drawable.new_player_mute_open_selector));
            mVideoMuteBtn.setVisibility(VISIBLE);
        } else {
            mVideoMuteBtn.setImageDrawable(getResources().getDrawable(R.drawable.new_player_mute_close_selector));
        }
    }

    @Override
    public void updateVideoMuteImg() {
        // Muted: set the open icon and slide the button in unless it is already shown or
        // orientation is locked. Unmuted: set the close icon and, if the controls are hidden, call
        // toggleVisible on them.
        if (mControl.isMuteMode()) {
            mVideoMuteBtn.setImageDrawable(getResources().getDrawable(R.drawable.new_player_mute_open_selector));
            if (mVideoMuteBtn.getVisibility() != VISIBLE && !VControl.getControl().isOrientationLock()) {

                fakeInVideoMuteView();

            }
        } else {
            mVideoMuteBtn.setImageDrawable(getResources().getDrawable(R.drawable.new_player_mute_close_selector));

            if (mControlView.getVisibility() != VISIBLE) {

                toggleVisible();
            }

        }
    }

    private void updateViewVisibility(final View v, final int visibility) {
        // Skips setVisibility when the value is unchanged.
        if (visibility == v.getVisibility()) {
            return;
        }
        v.setVisibility(visibility);
    }

    @Override
    public void updateView(final PlayerStatusEnum.PlayerCond vCond, int cur) {

        // Any condition but IDLE_ERR clears the error and retry views, which also re-shows the
        // play button. IDLE_ERR removes the corner logo instead.
        if (vCond != PlayerStatusEnum.PlayerCond.IDLE_ERR) {
            mNetError.setVisibility(View.GONE);
            setRoateButton(false);
        } else {
            removeAnimLogo();
        }
        // A pause or resume arriving while the player still reports PREPARED_CACHE returns here,
        // after the error views were cleared. Buffering keeps its spinner, and the rest of the
        // update is skipped.
        if (vCond == PlayerStatusEnum.PlayerCond.PREPARED_PAUSE || vCond == PlayerStatusEnum.PlayerCond.PREPARED_RESUME) {
            //当前非播放状态，并且正在缓冲
            PlayerStatusEnum.PlayerCond preCond = mControl.getVideoPlayer().getCond();
            if (preCond == PlayerStatusEnum.PlayerCond.PREPARED_CACHE) {
                return;
            }
        }

        // Centre play button refresh depends on isShowPlayEndPanel; swan app with a hidden centre
        // button keeps it hidden.
        if (mViewUpdateStrategy.isShowPlayEndPanel()) {
            if (BdVideoUtils.getIsSwanAppVideo()) {
                if (VControl.getRootView().isHideCenterPlayBtn()) {
                    // 小程序去掉中间播放按钮.
                    mControlView.setPlayBtnVisible(false);
                } else {
                    // 小程序播放按钮逻辑与视频一致
                    mControlView.updatePlayBtnState();
                }
            } else {
                // 非小程序播放按钮逻辑与视频一致
                mControlView.updatePlayBtnState();
            }
        }

        if (VControl.getRootView().isHideSwanAppMuteBtn()) {
            mControlView.getSeekBarCurrent().hideMuteBtn();
        } else {
            mControlView.getSeekBarCurrent().updateMuteBtnState();
        }
        if (VControl.getRootView().isHideSwanAppPlayBtn()) {
            mControlView.getSeekBarCurrent().hidePlayBtn();
        } else {
            mControlView.getSeekBarCurrent().updatePlayBtnState();
        }

        // PREPARING shows the dark placeholder and spinner, hides the controls, and forgets the
        // cached duration for the new video.
        if (vCond == PlayerStatusEnum.PlayerCond.PREPARING) {
            mBackgroundRelativeLayout.setVisibility(View.VISIBLE);
            setRotateCacheVisiable(View.VISIBLE);
            mControlView.toggleVisibility(View.GONE);
            mVideoDurationTemp = 0;
        } else if (vCond == PlayerStatusEnum.PlayerCond.PREPARED_CACHE) {
            // cur at or above 100 hides the spinner; a value such as 45 keeps it running.
            if (cur >= 100) {
                setRotateCacheVisiable(View.INVISIBLE);
            } else {
                setRotateCacheVisiable(View.VISIBLE);
            }

        } else if (vCond == PlayerStatusEnum.PlayerCond.IDLE_ERR) {
            // With the network down, the net error layout replaces the spinner; otherwise the
            // retry button appears.
            if (BdNetUtils.isNetDown()) {
                mNetError.setVisibility(View.VISIBLE);
                hideLoadingView();
            } else {
                setRoateButton(true);
            }
        }

        // IDLE_END removes the logo, shows the end panel when the strategy allows, hides lock and
        // mute, and dims the picture. It shows the continue bar only on wifi with no suffix ad.
        // Every other condition dismisses the bar and hides the end panel and dim.
        if (vCond == PlayerStatusEnum.PlayerCond.IDLE_END) {
            removeAnimLogo();
            if (mViewUpdateStrategy.isShowPlayEndPanel()) {
                attachPlayEndView();
                mPlayEndView.setShowSharePanel(VControl.getVPlayer()
                        .getVideoSeries().getSelectedVideo().getShowShare());
                updateViewVisibility(mPlayEndView, View.VISIBLE);
                mPlayEndView.onPlayEndState();
            }
            hideOrientationLock();
            mVideoMuteBtn.setVisibility(INVISIBLE);

            BdVideoSeries videoSeries = VControl.getVPlayer().getVideoSeries();
            if (BdNetUtils.isNetWifi() && videoSeries != null && videoSeries.getSuffixAdInfo() == null) {
                showContinueBar();
            }
            updateViewVisibility(mBackgroundView, View.VISIBLE);
            if (!BdVideoUtils.getIsSwanAppVideo()) {
                mControlView.onIdleEnd();
            }
        } else {
            dismissContinueBar();
            if (mPlayEndView != null) {
                updateViewVisibility(mPlayEndView, View.INVISIBLE);
            }
            updateViewVisibility(mBackgroundView, View.INVISIBLE);
        }
        mControlView.updateDownloadBtn(null);
    }

    /**
     * Runs on the main looper. The weak reference to the main view is used only for requestLayout
     * in case 1; the other cases read the outer instance's fields directly.
     */
    public class PrivateHandler extends Handler {

        private final WeakReference<BdVideoMainView> mMainViewRef;

        public PrivateHandler(WeakReference<BdVideoMainView> mMainViewRef) {
            super(Looper.getMainLooper());
            this.mMainViewRef = mMainViewRef;
        }

        @Override
        public void handleMessage(Message msg) {

            BdVideoLog.d(TAG, "handlemessage@" + TAG + " " + msg.what);
            BdVideoMainView mainView = null;
            if (mMainViewRef != null) {
                mainView = mMainViewRef.get();
            }
            switch (msg.what) {
                case 1:
                    // 隐藏弹出的提示浮层
                    View view = (View) msg.obj;
                    // msg.obj carries the pop-up view passed by viewPopDelay.
                    view.setVisibility(View.INVISIBLE);
                    if (mainView != null) {
                        mainView.requestLayout();
                    }
                    break;
                case 2:
                    // No code in this class sends message 2; the control view received this
                    // handler in init. It hides the controls, clarity list and lock button only in
                    // full screen.
                    if (mControl != null && mControl.isFullScreen()) {
                        mControlView.toggleVisibility(View.INVISIBLE);
                        mControlView.setClarityListVisible(false);
                        hideOrientationLock();
                    }
                    break;
                case 12:
                    // Polls every 500 ms. Only a positive duration is cached, and a zero duration
                    // falls back to the cached one: right after PREPARING both are 0, so 0 is
                    // passed until the player reports a length.
                    int totalDuration = VControl.getControl().getDuration();
                    if (totalDuration > 0) {
                        mVideoDurationTemp = totalDuration;
                    }
                    mControlView.refreshPositionAndDuration(totalDuration != 0 ? totalDuration : mVideoDurationTemp);
                    sendMessageDelayed(obtainMessage(12), 500);
                    boolean isAnimLogoExist = mVideoAnimLogoHelper != null; // 角标控件
                    boolean lockVisible = mOrientationLock != null && mOrientationLock.getVisibility() == VISIBLE;
                    boolean controlViewVisible = mControlView != null && mControlView.getVisibility() == VISIBLE;
                    if (mAnimLogoEnable && !isAnimLogoExist && getVisibility() == VISIBLE && !controlViewVisible && !lockVisible && !VControl.getControl().isOrientationLock() && !isAdShowing()) {
                        // 满足角标显示条件：
                        // 1.开关打开.
                        // 2.角标控件不存在.
                        // 3.控制层未显示.
                        // 4.锁屏按钮未显示.
                        // 5.用户未锁屏.
                        // 6.广告不显示.
                        // 7.播放进度满足角标显示条件.
                        int currentPosition = VControl.getControl().getPostion();
                        // The last condition, whether the position qualifies, is decided by
                        // VideoAnimLogoHelper.showAble from the current position and duration.
                        if (VideoAnimLogoHelper.showAble(currentPosition, totalDuration)) {
                            addAnimLogo();
                        }
                    }
                    break;
                case 13:
                    // Pending 13 messages are removed first to keep one title refresh chain,
                    // repeated every 15000 ms.
                    removeMessages(13);
                    mControlView.getTitleBarView().refreshView();
                    sendMessageDelayed(obtainMessage(13), 15000);
                    break;

            }
        }
    }

    public void viewPopDelay(View v, int msg, int delay) {
        // Schedules the hide only for a visible view; the view travels in msg.obj to case 1.
        if (v == null) {
            return;
        }
        if (v.getVisibility() == View.VISIBLE) {
            mHandler.sendMessageDelayed(mHandler.obtainMessage(msg, (Object) v), delay);
        }
    }

    public class OnDoubleClick extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // Double tap toggles pause and resume. It is refused with false while orientation is
            // locked or playback has ended.
            if (VControl.getControl().isOrientationLock() || VControl.getVideoPlayer().isEnd()) {
                return false;
            }
            if (mControl == null) {
                return false;
            }
            // The choice uses mControl.isPlaying at the moment of the second tap.
            if (mControl.isPlaying()) {
                mControl.pause();

            } else {
                mControl.resume();

            }

            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Single-tap work waits for confirmation, so a double tap does not also toggle the
            // controls.
            return onSingleTap(e);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Returning true on tap up makes the detector consume that UP event in onTouchEvent
            // before BdVideoGesture sees it.
            return true;
        }

    }

    /**
     * 初始化View默认状态
     */
    @Override
    public void initializeDefaultViewsStatus() {
    }

}
