/*
 * Shows a bottom bar after playback completes that previews the first recommended video, with its
 * title and, in full screen, its poster. When continuous play is on, a scale animation on the
 * progress view acts as a countdown, and its end plays the next video. Player and layer events
 * drive it: completion or a return to the foreground loads data and shows the bar, screen switches
 * resize and restart the countdown, share stops it and replay dismisses it. mIsStop,
 * mIsContinuePlay and mSupportContinuePlay decide whether the countdown runs, and initLayer must
 * run before any event arrives because it finds the views and builds mAnimation.
 */
package com.baidu.searchbox.player.layer;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.android.util.devices.DeviceUtil;
import com.baidu.searchbox.common.runtime.AppRuntime;
import com.baidu.searchbox.player.BaseVideoPlayer;
import com.baidu.searchbox.player.ShortVideoPlayer;
import com.baidu.searchbox.player.event.VideoEvent;
import com.baidu.searchbox.player.ubc.FlowInstanceManager;
import com.baidu.searchbox.player.ubc.IContinuePlayLayerUbcDispatcher;
import com.baidu.searchbox.player.ubc.VideoPerformanceFlowManager;
import com.baidu.searchbox.video.plugin.videoplayer.model.BdVideoSeries;
import com.baidu.searchbox.video.videoplayer.VideoPlayerRuntime;
import com.baidu.searchbox.video.videoplayer.utils.BdNetUtils;
import com.baidu.searchbox.video.videoplayer.utils.VideoPlayerSpUtil;
import com.baidu.searchbox.videoplayer.ui.R;
import com.facebook.drawee.view.SimpleDraweeView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 连播条
 */
public class ContinuePlayLayer extends FeedBaseLayer {

    /**
     * Progress view heights in dp, converted with dp2px in resizeProgressView.
     */
    private static final int FULL_PROGRESS_HEIGHT = 57;
    private static final int HALF_PROGRESS_HEIGHT = 50;
    /**
     * Countdown lengths in milliseconds: 6000 in full screen and 4000 in half screen, applied in
     * the screen-switch handlers.
     */
    private static final int FULL_COUNT_DOWN_DURATION = 6000;
    private static final int HALF_COUNT_DOWN_DURATION = 4000;
    private Button mBtStop;
    private SimpleDraweeView mPoster;
    private View mProgressBar;
    private TextView mTitle;
    /**
     * Built in a field initializer, so it reads mContext after the superclass constructor has run.
     * The GONE visibility of this container is what makes stop() a no-op.
     */
    private FrameLayout mContainer = new FrameLayout(mContext);
    private RelativeLayout mContinueView;
    /**
     * Copy of the saved continue-play preference, reloaded in initLayer and show() and written by
     * the stop button.
     */
    private boolean mIsContinuePlay;
    /**
     * Whether the countdown may run. It starts as the preference and is then overwritten by each
     * continue-play control event.
     */
    private boolean mSupportContinuePlay;
    private ScaleAnimation mAnimation;
    /**
     * True while no countdown runs; resume() acts only when it is true, and a tap on the bar
     * reports CLICK_BAR_STOP instead of CLICK_BAR_PROGRESS.
     */
    private boolean mIsStop;
    /**
     * Type codes passed to playNext to tell what started the next video.
     */
    private static final int AUTO_PLAY = 0;
    private static final int CLICK_BAR_PROGRESS = 1;
    private static final int CLICK_BTN = 2;
    private static final int CLICK_BAR_STOP = 3;
    /**
     * Id of the recommended video, also used as the key of the performance flow started in
     * sendContinueCmd.
     */
    private String mVid;
    private static final String RECOMMEND_POSTER = "poster";
    private static final String RECOMMEND_VID = "recommendVid";
    private static final String RECOMMEND_TITLE = "title";
    /**
     * Set by setupContinueBarData; show() does nothing while it is false.
     */
    private boolean mDataInit;
    /**
     * The end of the countdown is what auto-plays the next video. stop, dismiss and
     * sendContinueCmd detach this listener before clearAnimation() and cancel(), because either
     * can also report an end.
     */
    private Animation.AnimationListener mAnimationListener =
            new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    sendContinueCmd(AUTO_PLAY);
                    dismiss();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            };

    /**
     * The bar is placed at the bottom of the container, and both start hidden; the child views are
     * looked up later in initLayer.
     */
    public ContinuePlayLayer() {
        mContinueView = new RelativeLayout(mContext);
        LayoutInflater.from(mContext).inflate(R.layout.bd_main_continue_bar, mContinueView);
        mContinueView.setBackgroundColor(mContext.getResources().getColor(R.color.video_player_continue_bar_background));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM;
        mContainer.addView(mContinueView, params);
        mContainer.setVisibility(View.GONE);
        mContinueView.setVisibility(View.GONE);
    }

    /**
     * True only when playback has completed, the player is in the foreground, and it is not the
     * case that it is in full mode with full-screen style 1.
     */
    private boolean adjustCanShow() {
        BaseVideoPlayer player = getBindPlayer();

        if (player.isComplete() && player.isForeground() && !(player.isFullMode() && player.getFullScreenStyle() == 1)) {
            return true;
        }
        return false;
    }

    private void resizeProgressView(boolean isFull) {
        if (isFull) {
            mProgressBar.getLayoutParams().height = DeviceUtil.ScreenInfo.dp2px(AppRuntime.getAppContext(), FULL_PROGRESS_HEIGHT);
        } else {
            mProgressBar.getLayoutParams().height = DeviceUtil.ScreenInfo.dp2px(AppRuntime.getAppContext(), HALF_PROGRESS_HEIGHT);
        }
        mContinueView.invalidate();
    }

    /**
     * Shared by the countdown end (AUTO_PLAY) and the click handlers (CLICK_BTN, CLICK_BAR_STOP,
     * CLICK_BAR_PROGRESS). The performance flow for mVid is created before the player callback is
     * asked to play the next video.
     */
    private void sendContinueCmd(int type) {
        FlowInstanceManager.createFlow(mVid);
        VideoPerformanceFlowManager.startSlot(FlowInstanceManager.getFlow(mVid), "V2_P1_callPlayer", null);
        mAnimation.setAnimationListener(null);
        mProgressBar.clearAnimation();
        getBindPlayer().getPlayerCallbackManager().playNext(type);
    }

    /**
     * Uses only the first element of the recommend list: an empty array makes getJSONObject(0)
     * throw, and that leaves mDataInit false. Missing keys become empty strings through optString.
     */
    private void setupContinueBarData() {
        BdVideoSeries series = getBindPlayer().getVideoSeries();
        if (series == null) {
            mDataInit = false;
            return;
        }
        try {
            JSONArray jsonArray = new JSONArray(series.getRecommendList());
            JSONObject jsonObject = jsonArray.getJSONObject(0);
            if (jsonObject != null) {
                mTitle.setText(jsonObject.optString(RECOMMEND_TITLE));
                mVid = jsonObject.optString(RECOMMEND_VID);
                mPoster.setImageURI(jsonObject.optString(RECOMMEND_POSTER));
                mDataInit = true;
            }
        } catch (JSONException e) {
            mDataInit = false;
            e.printStackTrace();
        }
    }

    /**
     * Hides only the bar; mContainer keeps its visibility and mIsStop is unchanged. The listener
     * is removed before clearAnimation() and cancel() so dismissing never auto-plays.
     */
    public void dismiss() {
        mContinueView.setVisibility(View.GONE);
        mAnimation.setAnimationListener(null);
        mProgressBar.clearAnimation();
        mProgressBar.setVisibility(View.INVISIBLE);
        mAnimation.cancel();
        mAnimation.reset();
    }

    @Override
    @NonNull
    public View getContentView() {
        return mContainer;
    }

    @Override
    @Nullable
    public int[] getSubscribeEvent() {
        return new int[]{
                4,
                3,
                2,
        };
    }

    /**
     * One ContinueListener serves both the stop button and the whole bar, and the layer starts at
     * half-screen size and duration.
     */
    @Override
    public void initLayer() {
        mPoster = (SimpleDraweeView) mContinueView.findViewById(R.id.iv_poster);
        mBtStop = (Button) mContinueView.findViewById(R.id.bt_stop);
        mProgressBar = mContinueView.findViewById(R.id.progress);
        mTitle = (TextView) mContinueView.findViewById(R.id.tv_title);
        resizeProgressView(false);
        ContinueListener listener = new ContinueListener();
        mBtStop.setOnClickListener(listener);
        mContinueView.setOnClickListener(listener);
        // With this constructor the pivot values are absolute pixels, so the progress view grows
        // from its left edge from zero to full width.
        mAnimation = new ScaleAnimation(0.0f, 1.0f, 1.0f, 1.0f, 0.5f, 0.5f);
        mAnimation.setDuration(HALF_COUNT_DOWN_DURATION);
        mAnimation.setAnimationListener(mAnimationListener);
        // Keeps the view at full width after the animation ends, until clearAnimation() is called.
        mAnimation.setFillAfter(true);
        mIsContinuePlay = VideoPlayerSpUtil.getContinuePlay();
        mSupportContinuePlay = mIsContinuePlay;
    }

    @Override
    public void onControlEventNotify(@NonNull VideoEvent event) {
        // true resumes a stopped countdown and false stops it. The flag is stored afterwards, so
        // later show() calls pick it up.
        if ("control_event_continue_play".equals(event.getAction())) {
            boolean support = (Boolean) event.getExtra(6);
            if (support) {
                resume();
            } else {
                stop();
            }
            mSupportContinuePlay = support;
        }
    }

    @Override
    public void onLayerEventNotify(@NonNull VideoEvent event) {
        // stop() resets any running countdown before the duration changes. After completion, the
        // countdown restarts only for full-screen style 0 with support on; otherwise the data is
        // reloaded and the bar is shown.
        if ("layer_event_switch_half".equals(event.getAction())) {
            stop();
            resizeProgressView(false);
            mPoster.setVisibility(View.GONE);
            mAnimation.setDuration(HALF_COUNT_DOWN_DURATION);
            if (getBindPlayer().isComplete()) {
                if (getBindPlayer().isComplete() && getBindPlayer().getFullScreenStyle() == 0 && mSupportContinuePlay) {
                    resume();
                } else {
                    setupContinueBarData();
                    show();
                }
            }
        } else if ("layer_event_switch_full".equals(event.getAction())) {
            // When the bar may show, the countdown restarts at full size with the 6000 ms
            // duration; otherwise both the container and the bar are hidden.
            if (adjustCanShow()) {
                stop();
                resizeProgressView(true);
                mPoster.setVisibility(View.VISIBLE);
                mAnimation.setDuration(FULL_COUNT_DOWN_DURATION);
                if (mSupportContinuePlay) {
                    resume();
                }
            } else {
                mContainer.setVisibility(View.GONE);
                dismiss();
            }
        } else if ("layer_event_click_share".equals(event.getAction())) {
            stop();
        } else if ("layer_event_click_replay".equals(event.getAction())) {
            dismiss();
        }
    }

    @Override
    public void onPlayerEventNotify(@NonNull VideoEvent event) {
        if ("player_event_on_complete".equals(event.getAction())) {
            if (adjustCanShow()) {
                setupContinueBarData();
                show();
            } else {
                stop();
            }
        } else if ("player_event_on_prepared".equals(event.getAction()) ||
                "player_event_attach".equals(event.getAction())) {
            // Hiding only the container is enough for show(): isShown() is false while an ancestor
            // is GONE, so the bar can be shown again.
            mContainer.setVisibility(View.GONE);
        } else if("player_event_go_back_or_foreground".equals(event.getAction())) {
            if (adjustCanShow()) {
                setupContinueBarData();
                show();
            }else{
                stop();
            }
        }
    }

    /**
     * Restarts the countdown only when the preference is on, no comment draft is showing, the
     * countdown is stopped and the container is visible.
     */
    public void resume() {
        if (!mIsContinuePlay || VideoPlayerRuntime.getVideoPlayerContext().isShowingBDCommentWithDraft() || !mIsStop || mContainer.getVisibility() != View.VISIBLE) {
            return;
        }
        mAnimation.setAnimationListener(mAnimationListener);
        mProgressBar.startAnimation(mAnimation);
        mProgressBar.setVisibility(View.VISIBLE);
        mBtStop.setText(R.string.continue_bar_close);
        mIsStop = false;
        if (getStatDispatcher() != null) {
            getStatDispatcher().showContinueButton(true);
        }
    }

    /**
     * Needs loaded data, a bar that is not already on screen, and a Wi-Fi connection. The
     * countdown starts only when the preference and support are both on and no comment draft is
     * showing; otherwise the button offers to turn continue play on.
     */
    public void show() {
        if (!mDataInit || mContinueView.isShown() || !BdNetUtils.isNetWifi()) {
            return;
        }
        mContainer.setVisibility(View.VISIBLE);
        mContinueView.setVisibility(View.VISIBLE);
        mAnimation.setAnimationListener(mAnimationListener);
        mPoster.setVisibility(getBindPlayer().isFullMode() ? View.VISIBLE : View.GONE);
        mIsContinuePlay = VideoPlayerSpUtil.getContinuePlay();
        if (mIsContinuePlay && !VideoPlayerRuntime.getVideoPlayerContext().isShowingBDCommentWithDraft()) {
            if (mSupportContinuePlay) {
                mProgressBar.setVisibility(View.VISIBLE);
                mBtStop.setText(R.string.continue_bar_close);
                mProgressBar.startAnimation(mAnimation);
                mIsStop = false;
            } else {
                mProgressBar.clearAnimation();
                mProgressBar.setVisibility(View.INVISIBLE);
                mBtStop.setText(R.string.continue_bar_open);
                mIsStop = true;
            }
        } else {
            mBtStop.setText(R.string.continue_bar_open);
            mIsStop = true;
        }
        if (getStatDispatcher() != null) {
            getStatDispatcher().showContinueBar();
            getStatDispatcher().showContinueButton(true);
        }
    }

    /**
     * The hidden button is reported only if the countdown was running. The button text switches to
     * the open label, and ContinueListener reads that label to pick its action.
     */
    public void stop() {
        if (mContainer.getVisibility() == View.GONE) {
            return;
        }
        if (getStatDispatcher() != null && !mIsStop) {
            getStatDispatcher().showContinueButton(false);
        }
        mAnimation.setAnimationListener(null);
        mProgressBar.clearAnimation();
        mProgressBar.setVisibility(View.INVISIBLE);
        mBtStop.setText(R.string.continue_bar_open);
        mAnimation.cancel();
        mAnimation.reset();
        mIsStop = true;
    }

    /**
     * Only ShortVideoPlayer supplies a dispatcher, so every caller checks for null.
     */
    @Nullable
    public IContinuePlayLayerUbcDispatcher getStatDispatcher() {
        BaseVideoPlayer player = getBindPlayer();
        if (player instanceof ShortVideoPlayer) {
            return ((ShortVideoPlayer) player).getStatDispatcher();
        }
        return null;
    }

    public class ContinueListener implements View.OnClickListener {
        private ContinueListener() {
        }

        @Override
        public void onClick(View v) {
            // The action is chosen by comparing the button text with the open label. Open plays
            // the next video at once and saves the preference as true; close saves false and stops
            // the countdown without leaving the bar.
            if (v.equals(mBtStop)) {
                if (TextUtils.equals(mBtStop.getText(), mContext.getResources().getString(R.string.continue_bar_open))) {
                    sendContinueCmd(CLICK_BTN);
                    VideoPlayerSpUtil.setContinuePlay(true);
                    mIsContinuePlay = true;
                    dismiss();
                    if (getStatDispatcher() != null) {
                        getStatDispatcher().clickContinueButton(true);
                    }
                } else {
                    VideoPlayerSpUtil.setContinuePlay(false);
                    mIsContinuePlay = false;
                    stop();
                    if (getStatDispatcher() != null) {
                        getStatDispatcher().clickContinueButton(false);
                    }
                }
            } else if (v.equals(mContinueView)) {
                // A tap on the bar plays the next video at once, and the type reports whether the
                // countdown had been stopped.
                sendContinueCmd(mIsStop ? CLICK_BAR_STOP : CLICK_BAR_PROGRESS);
                dismiss();
                if (getStatDispatcher() != null) {
                    getStatDispatcher().clickContinueBar();
                }
            }
        }
    }
}
