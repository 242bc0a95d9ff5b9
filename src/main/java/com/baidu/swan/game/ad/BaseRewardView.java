/*
 * Builds and runs a reward-video ad screen. The constructor reads the screen size and lets
 * initView inflate the subclass layout, wire the video, mute and close controls, and add either an
 * HTML banner or a native icon, title and button banner. A Handler loop started by firstRender or
 * resumePlay polls the player every INTERVAL ms to update the remaining-time text, close-button
 * visibility and progress bar. The loop is stopped by pausePlay, playCompletion, playFinish or
 * closeAd. On completion or finish, an end frame covers the controls and gets its own close
 * button. Clicks are forwarded to the dialog and download listeners that the host sets.
 */
package com.baidu.swan.game.ad;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.swan.apps.media.video.SwanAppVideoPlayer;
import com.baidu.swan.apps.util.SwanAppUIUtils;
import com.baidu.swan.game.ad.component.AdImageVIew;
import com.baidu.swan.game.ad.component.RewardVideoView;
import com.baidu.swan.game.ad.entity.AdElementInfo;
import com.baidu.swan.game.ad.interfaces.AdCallBackManager;
import com.baidu.swan.game.ad.jsbridge.BaseHtmlBridgeHandler;
import com.baidu.swan.game.ad.utils.GDTUtils;
import com.baidu.swan.games.view.ad.SwanGameAdUI;

/**
 * 激励视频基础界面
 */
public abstract class BaseRewardView {
    public static final int INTERVAL = 100; //计时间隔ms

    public Context mContext;
    public AdElementInfo mInstanceInfo;

    public RelativeLayout mRewardRelativeLayout;
    public RewardVideoView mVideoView;
    public ProgressBar mProgressBar;
    public LinearLayout mVolClo;
    public ImageView mVolume;
    public TextView mCloseAd;
    public TextView mCloseAdHeader;
    public View mCloseAdMiddle;
    public RewardLoadWebView mEndFrameView;
    public AdCallBackManager.IGdtDownloadListener mGdtDownloadListener;
    public SwanAppVideoPlayer mPlayer;
    public RelativeLayout mBanner;
    public RewardLoadWebView mBannerView;
    public View mConvertView;
    /**
     * Video length in milliseconds, set by onPrepared and refreshed on every tick by
     * videoAdCloseStrategy; the close listener and progress loop compare playback position against
     * it.
     */
    public int mDuration;
    public BaseHtmlBridgeHandler mBridgeHandler;

    public int mWidthPixels;
    public int mHeightPixels;

    public Resources mResources;

    //只有广点通视频需要触踩测
    public boolean mNeedOptimization = false;
    /**
     * Receives close clicks that are not turned into a seek-to-end by mCloseAdListener.
     */
    public AdCallBackManager.IDialogEventListener mDialogListener;

    /**
     * 激励视频基础界面
     */
    public BaseRewardView(Context context, AdElementInfo instanceInfo, BaseHtmlBridgeHandler bridgeHandler) {
        mContext = context;
        mInstanceInfo = instanceInfo;
        mWidthPixels = SwanGameAdUI.getScreenDisplayWidth();
        mHeightPixels = SwanGameAdUI.getScreenDisplayHeight();
        mResources = mContext.getResources();
        mBridgeHandler = bridgeHandler;
        //只有广点通视频需要触踩测
        mNeedOptimization = GDTUtils.needVideoUIOptimization();
        initView();
    }

    private void initView() {
        //初始化广告界面布局，因为横竖屏布局不一样需要由子类具体实现
        mConvertView = inflateContentView();
        // One full-screen params object is shared by the root view and the video view.
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(mWidthPixels, mHeightPixels);
        mConvertView.setLayoutParams(contentParams);
        //设置播放器ui
        mRewardRelativeLayout = mConvertView.findViewById(R.id.reward_relative);
        mVideoView = mConvertView.findViewById(R.id.video_view);
        mVideoView.setLayoutParams(contentParams);
        // Only when the optimization flag is on do taps on the video itself count as ad clicks.
        if (mNeedOptimization) {
            mVideoView.setOnClickListener(mDownListener);
        }
        mProgressBar = mConvertView.findViewById(
                R.id.swangame_game_ad_video_progress_horizontal);
        //添加静音和关闭按钮
        mVolClo = mConvertView.findViewById(R.id.vol_clo);
        mVolume = mConvertView.findViewById(R.id.volume);
        mCloseAd = mConvertView.findViewById(R.id.close_ad);
        mCloseAdHeader = mConvertView.findViewById(R.id.close_ad_header);
        mCloseAdMiddle = mConvertView.findViewById(R.id.close_ad_middle);
        mBanner = mConvertView.findViewById(R.id.banner);

        // A non-empty banner HTML selects a web banner; otherwise the native banner layout is
        // filled from the ad info.
        if (!TextUtils.isEmpty(mInstanceInfo.getBannerHtml())) {
            mBannerView = new RewardLoadWebView(mContext);
            RelativeLayout.LayoutParams bannerParam =
                    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.MATCH_PARENT);
            mBanner.addView(mBannerView, bannerParam);
            //针对竖版的视频广告banner需要缩小，这里重新布局一下
            resetBannerLayout(mBanner, mInstanceInfo);
            String type = getBannerType();
            mBannerView.addWebView(type, mInstanceInfo, mBridgeHandler);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.ng_game_reward_banner, null);
            mBanner.addView(view);
            AdImageVIew imageVIew = view.findViewById(R.id.reward_icon);
            imageVIew.setImageUrl(mInstanceInfo.getIconUrl());

            TextView title = view.findViewById(R.id.title);
            title.setText(mInstanceInfo.getTitle());
            TextView des = view.findViewById(R.id.desc);
            des.setText(mInstanceInfo.getDescription());
            Button download = view.findViewById(R.id.download);
            // Action type 1 shows the see-detail text and 2 the download-now text; any other value
            // keeps the layout's default label.
            if (mInstanceInfo.getActionType() == 1) {
                download.setText(mContext.getResources().getString(R.string.see_detail));
            }
            if (mInstanceInfo.getActionType() == 2) {
                download.setText(mContext.getResources().getString(R.string.down_immediately));
            }
            mBanner.setOnClickListener(mDownListener);
            download.setOnClickListener(mDownListener);
        }

        // Cached player used by the timer, the close logic and firstRender.
        mPlayer = mVideoView.getPlayer();
        initClickListener();
    }

    public abstract String getBannerType();

    public abstract View inflateContentView();

    /**
     * 子类根据需要，实现这个方法，重新布局Banner,,，比如竖版视频广告
     */
    public abstract void resetBannerLayout(RelativeLayout root, AdElementInfo adElementInfo);

    private void initClickListener() {
        // Consumes every touch that reaches the layout itself, so such touches stop there instead
        // of passing on.
        mRewardRelativeLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mVolume.setOnClickListener(mVolumeListener);
        mCloseAd.setOnClickListener(mCloseAdListener);
    }

    /**
     * Toggles mute and sets the icon to match the new state.
     */
    public View.OnClickListener mVolumeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mVideoView == null) {
                return;
            }
            if (mVideoView.isMute()) {
                mVolume.setImageResource(R.drawable.ng_game_vol_open);
                mVideoView.mute(false);
            } else {
                mVolume.setImageResource(R.drawable.ng_game_vol_close);
                mVideoView.mute(true);
            }
        }
    };

    public View.OnClickListener mCloseAdListener = new View.OnClickListener() {
        public void onClick(final View v) {
            // Only the close_ad button can skip. Once playback passes min(rewardTime ms,
            // duration), it seeks to the end instead of closing. For example, with reward time 15,
            // duration 30000 and position 16000, 16000 > 15000, so it calls seekTo(30000). Earlier
            // clicks, and clicks from views with another id such as the end-frame close view,
            // reach the dialog listener.
            if (R.id.close_ad == v.getId() && mPlayer != null && mInstanceInfo != null) {
                int rewardTime = mInstanceInfo.getRewardTime() * 1000;
                int rewardSecond = Math.min(rewardTime, mDuration);
                if (mPlayer.getCurrentPosition() > rewardSecond) {
                    mPlayer.seekTo(mDuration);
                    return;
                }
            }

            if (mDialogListener != null) {
                mDialogListener.onClickCloseBtn();
            }
        }
    };

    /**
     * 视频广告的关闭策略：更新剩余时间文案，播放到skip_time之前隐藏关闭按钮
     */
    private void videoAdCloseStrategy() {
        if (mInstanceInfo == null || mPlayer == null) {
            return;
        }
        mDuration = mPlayer.getDuration();
        int rewardTime = Math.min(mInstanceInfo.getRewardTime(), mDuration / 1000);
        int skipTime = mInstanceInfo.getSkipTime();
        int currentTime = mPlayer.getCurrentPosition() / 1000;
        String rewardStr = mContext.getResources().getString(R.string.swangame_game_ad_video_reward_time_surplus);
        String normalStr = mContext.getResources().getString(R.string.swangame_game_ad_video_time_surplus);
        if (currentTime <= rewardTime) {
            mCloseAdHeader.setText(String.format(rewardStr, rewardTime - currentTime));
        } else {
            mCloseAdHeader.setText(String.format(normalStr, mDuration / 1000 - currentTime));
        }
        if (currentTime <= skipTime) {
            mCloseAd.setVisibility(View.GONE);
            mCloseAdMiddle.setVisibility(View.GONE);
        } else {
            mCloseAd.setVisibility(View.VISIBLE);
            mCloseAdMiddle.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Created without a Looper argument, so it is bound to the constructing thread's Looper and
     * every tick runs on that thread.
     */
    public final Handler mCountdownHandler = new Handler();

    private void startTimer() {
        if (mProgressBar != null) {
            // Pending ticks are cleared first so repeated starts do not run two loops; the first
            // tick is posted immediately.
            mCountdownHandler.removeCallbacksAndMessages(null);
            mCountdownHandler.postDelayed(updateTimeRunnable, 0);
        }
    }

    private void stopTimer() {
        if (mProgressBar != null) {
            mCountdownHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * One tick; it reposts itself every INTERVAL ms until the rounded-up progress reaches the
     * duration.
     */
    public Runnable updateTimeRunnable = new Runnable() {
        @Override
        public void run() {
            if (mPlayer != null) {
                videoAdCloseStrategy();
                int currentPosition = mPlayer.getCurrentPosition();
                updateCloseVisible(mDuration, currentPosition);
                // Adding 1000 ms rounds the bar up to the next second. For example, position 10200
                // gives 11200 and bar value 11. Position 29500 with duration 30000 is capped at
                // 30000, which gives 30 and ends the loop.
                int progress = Math.min(currentPosition + 1000, mDuration);
                mProgressBar.setProgress(progress / 1000);
                if (progress < mDuration) {
                    mCountdownHandler.postDelayed(updateTimeRunnable, INTERVAL);
                }
            }
        }
    };

    /**
     * 支持不同广告的不同关闭策略
     */
    private void updateCloseVisible(long duration, int currentDuration) {
        if (!mNeedOptimization) {
            return;
        }
        // For videos over 15 s, during the first 15 s: under 5 s everything is hidden, from 5 to
        // 10 s only mute and header show, and after that all controls show. For example, duration
        // 30000 at position 7000 shows only mute and header.
        if (duration > 15 * 1000 && currentDuration <= 15 * 1000) {
            if (currentDuration < 5 * 1000) {
                mVolClo.setVisibility(View.GONE);
                mCloseAdHeader.setVisibility(View.GONE);
                mCloseAdMiddle.setVisibility(View.GONE);
                mCloseAd.setVisibility(View.GONE);
            } else if (currentDuration < 10 * 1000) {
                // 五秒至十秒时，显示静音按钮和关闭广告文案
                mVolClo.setVisibility(View.VISIBLE);
                mCloseAdHeader.setVisibility(View.VISIBLE);
                mCloseAdMiddle.setVisibility(View.GONE);
                mCloseAd.setVisibility(View.GONE);
            } else {
                // 十秒之后，显示全部按钮的文案
                mVolClo.setVisibility(View.VISIBLE);
                mCloseAdHeader.setVisibility(View.VISIBLE);
                mCloseAdMiddle.setVisibility(View.VISIBLE);
                mCloseAd.setVisibility(View.VISIBLE);
            }
        } else {
            // Short videos, or positions past 15 s, replace the countdown text with the reward tip
            // and show all close controls.
            mCloseAdHeader.setText(R.string.swangame_game_ad_reward_tip);
            mCloseAd.setVisibility(View.VISIBLE);
            mCloseAdMiddle.setVisibility(View.VISIBLE);
            mCloseAdHeader.setVisibility(View.VISIBLE);
        }
    }

    public void pausePlay() {
        stopTimer();
    }

    public void resumePlay() {
        startTimer();
    }

    /**
     * Completion and finish both show the end frame and stop the timer.
     */
    public void playCompletion() {
        addEndFrameWebView();
        stopTimer();
    }

    public void playFinish() {
        addEndFrameWebView();
        stopTimer();
    }

    public void onPrepared() {
        if (mPlayer != null) {
            mDuration = mPlayer.getDuration();
        }
    }

    /**
     * Starts the polling loop and sets the bar's maximum to the duration in whole seconds. The bar
     * itself stays invisible.
     */
    public void firstRender() {
        startTimer();
        if (mProgressBar != null && mPlayer != null) {
            mProgressBar.setMax(mPlayer.getDuration() / 1000);
            mProgressBar.setVisibility(View.INVISIBLE);
        }

        //增加开始时的关闭文案
        if (mCloseAdHeader != null && mPlayer != null && mInstanceInfo != null) {
            int duration = mPlayer.getDuration();
            int rewardTime = Math.min(mInstanceInfo.getRewardTime(), duration / 1000);
            // The first header count is the larger of skip time and clamped reward time. For
            // example, skip 5, reward 15 and duration 30000 give 15.
            int skiptime = Math.max(mInstanceInfo.getSkipTime(), rewardTime);

            String txt = String.format(mContext.getResources()
                    .getString(R.string.swangame_game_ad_video_reward_time_surplus), skiptime);

            mCloseAdHeader.setText(txt);
            // Any non-negative skip time hides the close views at start.
            if (mInstanceInfo.getSkipTime() >= 0) {
                mCloseAd.setVisibility(View.GONE);
                mCloseAdMiddle.setVisibility(View.GONE);
            }
        }
        if (mVolClo.getVisibility() != View.VISIBLE) {
            mVolClo.setVisibility(View.VISIBLE);
        }
        // The banner fades in only the first time it becomes visible.
        if (mBanner.getVisibility() != View.VISIBLE) {
            mBanner.setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.ng_game_ad_open));
            mBanner.setVisibility(View.VISIBLE);
        }
        if (mPlayer != null) {
            updateCloseVisible(mPlayer.getDuration(), mPlayer.getCurrentPosition());
        }

    }

    /**
     * Reads the player from the video view each time instead of returning the cached mPlayer.
     */
    public SwanAppVideoPlayer getPlayer() {
        if (mVideoView != null) {
            return mVideoView.getPlayer();
        }
        return null;
    }

    public View getConvertView() {
        return mConvertView;
    }

    /**
     * Forwards ad clicks to the download listener; with no listener set, clicks are ignored.
     */
    public View.OnClickListener mDownListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mGdtDownloadListener != null) {
                mGdtDownloadListener.onClickAd(v);
            }
        }
    };

    public void start(String url) {
        if (mVideoView != null) {
            mVideoView.start(url);
        }
    }


    /**
     * Stops the loop and destroys both web views. Setting them to null makes a repeated call skip
     * them.
     */
    public void closeAd() {
        stopTimer();
        if (mBannerView != null) {
            mBannerView.destroy();
            mBannerView = null;
        }
        if (mEndFrameView != null) {
            mEndFrameView.destroy();
            mEndFrameView = null;
        }
    }

    public void setDialogListener(AdCallBackManager.IDialogEventListener listener) {
        mDialogListener = listener;
    }

    public void setGdtDownloadListener(AdCallBackManager.IGdtDownloadListener listener) {
        mGdtDownloadListener = listener;
    }

    /**
     * INVISIBLE keeps the hidden controls' layout space. The end frame is added on top of the
     * reward layout, as HTML when end-frame HTML is present and otherwise as a native card. A
     * close view is then added above it.
     */
    private void addEndFrameWebView() {
        if (mRewardRelativeLayout != null) {
            mVolClo.setVisibility(View.INVISIBLE);
            mBanner.setVisibility(View.INVISIBLE);
            mCloseAd.setVisibility(View.INVISIBLE);
            if (!TextUtils.isEmpty(mInstanceInfo.getEndFrameHtml())) {
                mEndFrameView = new RewardLoadWebView(mContext);
                mEndFrameView.addWebView("reward_end_frame_html", mInstanceInfo, mBridgeHandler);
                RelativeLayout.LayoutParams endParam =
                        new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                                RelativeLayout.LayoutParams.MATCH_PARENT);
                mRewardRelativeLayout.addView(mEndFrameView, endParam);
            } else {
                View view = LayoutInflater.from(mContext).inflate(R.layout.ng_game_reward_close_banner, null);
                RelativeLayout.LayoutParams bannerParam =
                        new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                                RelativeLayout.LayoutParams.MATCH_PARENT);
                mRewardRelativeLayout.addView(view, bannerParam);

                AdImageVIew imageVIew = view.findViewById(R.id.reward_icon);
                imageVIew.setImageUrl(mInstanceInfo.getIconUrl());

                TextView title = view.findViewById(R.id.title);
                title.setText(mInstanceInfo.getTitle());
                TextView des = view.findViewById(R.id.desc);
                des.setText(mInstanceInfo.getDescription());

                Button download = view.findViewById(R.id.download);
                if (mInstanceInfo.getActionType() == 1) {
                    download.setText(mContext.getResources().getString(R.string.see_detail));
                }
                if (mInstanceInfo.getActionType() == 2) {
                    download.setText(mContext.getResources().getString(R.string.down_immediately));
                }
                View textView = view.findViewById(R.id.content_des);
                textView.setOnClickListener(mDownListener);
                download.setOnClickListener(mDownListener);
            }
            addCloseView();
        }
    }

    /**
     * Builds a 96x30 dp close label anchored top-right with dimension margins. It sets no id, so
     * mCloseAdListener sends its clicks to the dialog listener.
     */
    private void addCloseView() {
        TextView view = new TextView(mContext);
        view.setBackground(mResources.getDrawable(R.drawable.ng_game_bg_close_ad));
        view.setTextColor(mResources.getColor(R.color.close_ad_text_color));
        view.setText(mResources.getString(R.string.close_ad_des));
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setOnClickListener(mCloseAdListener);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                SwanAppUIUtils.dip2px(mContext, 96),
                SwanAppUIUtils.dip2px(mContext, 30));
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);

        view.setGravity(Gravity.CENTER);
        int margin = mResources.getDimensionPixelSize(R.dimen.include_land_close_ad_margin);
        params.setMargins(0, mResources.getDimensionPixelSize(R.dimen.include_land_close_ad_margin), margin, 0);
        mRewardRelativeLayout.addView(view, params);
    }
}
