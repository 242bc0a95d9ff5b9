/*
 * Shows a bar offering the next recommended video and, when continue-play is on in full mode,
 * counts down COUNT_DOWN_DURATION ms by scaling the progress view's width from 0 to 1. show()
 * builds the ScaleAnimation from the first RecommendItem and starts either running (mIsStop false)
 * or stopped, based on the stored continue-play preference. When the animation ends, or the user
 * taps the bar or the button, sendContinueCmd reports an action code through
 * InvokerVPlayerCb.onPlayingNext and dismiss() hides the bar and drops the animation. stop() and
 * resume() switch the countdown off and on, sharing the mIsContinuePlay and mIsStop flags.
 */
package com.baidu.searchbox.video.videoplayer.ui.full;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.searchbox.video.videoplayer.callback.InvokerVPlayerCb;
import com.baidu.searchbox.video.videoplayer.utils.BdVideoUBC;
import com.baidu.searchbox.video.videoplayer.utils.VideoPlayerSpUtil;
import com.baidu.searchbox.video.videoplayer.vplayer.AbsVPlayer;
import com.baidu.searchbox.video.videoplayer.vplayer.VControl;
import com.baidu.searchbox.video.videoplayer.vplayer.VPControl;
import com.baidu.searchbox.videoplayer.old.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 连播View
 */

public class BdContinueBar extends RelativeLayout {
    /**
     * CountDownHandler's ticks and the drag check in onTouch act only while this is true;
     * dismissControlBar and dismiss clear it.
     */
    private boolean mCountDownFlag;
    /**
     * Countdown length in ms, also used as the animation duration, so the progress view fills over
     * 6 s; divided by COUNT_DOWN_INTERNAL it gives the handler's tick count, 6000 / 1000 = 6.
     */
    public static final int COUNT_DOWN_DURATION = 6000;
    public static final int COUNT_DOWN_INTERNAL = 1000;
    // player item.
    public static final int AUTO_PLAY = 0;
    /**
     * Action codes sent to onPlayingNext: AUTO_PLAY when the countdown runs out,
     * CLICK_BAR_PROGRESS or CLICK_BAR_STOP for a bar tap while running or stopped, CLICK_BTN when
     * the button turns continue-play on.
     */
    public static final int CLICK_BAR_PROGRESS = 1;
    public static final int CLICK_BTN = 2;
    public static final int CLICK_BAR_STOP = 3;
    public static final String RECOMMEND_VID = "recommendVid";
    public static final String RECOMMEND_TITLE = "title";
    public static final String RECOMMEND_POSTER = "poster";
    /**
     * Copy of the stored continue-play preference, read in show(), changed by the button and
     * required true by resume().
     */
    private boolean mIsContinuePlay;
    /**
     * True while the bar is stopped: the button reads continue_bar_open and no countdown runs. It
     * picks the bar-tap action code and gates resume().
     */
    private boolean mIsStop;
    private SimpleDraweeView mPoster;
    private Button mBtStop;
    private View mProgressBar;
    private TextView mTitle;
    /**
     * Rebuilt on each show(); dismiss() cancels it and sets it to null, so resume() after dismiss
     * does nothing until show() runs again.
     */
    private ScaleAnimation mAnimation;
    private String mVid;

    private CountDownHandler mCountDownHandler;

    public BdContinueBar(Context context) {
        super(context);

        init(context);
    }

    public BdContinueBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public BdContinueBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    /**
     * Tick-based countdown: each message schedules a Runnable that re-posts itself every
     * COUNT_DOWN_INTERNAL ms and decrements mCount, then plays the next item and dismisses the bar
     * at zero. The bar is held through a WeakReference, and ticking stops once it is gone or
     * mCountDownFlag is false.
     */
    public static class CountDownHandler extends Handler {
        public int mCount;
        public WeakReference<BdContinueBar> mContext;

        public CountDownHandler(BdContinueBar context) {
            mContext = new WeakReference<BdContinueBar>(context);
            mCount = COUNT_DOWN_DURATION / COUNT_DOWN_INTERNAL;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    BdContinueBar barContext = mContext.get();
                    if (barContext != null && barContext.mCountDownFlag) {
                        mCount--;
                        // Starting at 6, the sixth tick, 6 s after the message, brings mCount to 0
                        // and fires AUTO_PLAY; mCount is never reset, so a later message on the
                        // same handler fires after a single tick.
                        if (mCount > 0) {
                            postDelayed(this, COUNT_DOWN_INTERNAL);
                        } else {
                            barContext.sendContinueCmd(AUTO_PLAY);
                            barContext.dismiss();
                        }
                    }
                }
            }, COUNT_DOWN_INTERNAL);
        }
    }

    /**
     * Stops the countdown visuals but leaves the bar shown. The listener is detached before
     * clearAnimation because clearing a running animation ends it, and the listener would then
     * report AUTO_PLAY.
     */
    private void dismissControlBar() {
        mProgressBar.setVisibility(View.GONE);
        if (mAnimation != null) {
            mAnimation.setAnimationListener(null);
        }
        mProgressBar.clearAnimation();
        mCountDownFlag = false;
    }

    /**
     * One ContinueListener serves both the stop button and the bar itself, so onClick tells them
     * apart by the view it receives.
     */
    private void init(Context context) {
        setBackgroundColor(getResources().getColor(R.color.video_player_continue_bar_background));
        setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(context).inflate(R.layout.bd_main_continue_bar, this);
        mPoster = ((SimpleDraweeView)findViewById(R.id.iv_poster));
        mBtStop = ((Button)findViewById(R.id.bt_stop));
        mProgressBar = findViewById(R.id.progress);
        mTitle = ((TextView)findViewById(R.id.tv_title));

        ContinueListener listener = new ContinueListener();
        mBtStop.setOnClickListener(listener);
        this.setOnClickListener(listener);
    }

    public class ContinueListener implements View.OnClickListener, AdapterView.OnItemClickListener, OnTouchListener {
        private ContinueListener() {
        }

        @Override
        public void onClick(View v) {
            // The button label holds the state. A label of continue_bar_open means stopped, so a
            // tap saves continue-play as on and plays the next item at once. Any other label means
            // running, so a tap saves it as off and stops the countdown.
            if (v.equals(mBtStop)) {
                if (TextUtils.equals(mBtStop.getText(), getResources().getString(R.string.continue_bar_open))) {
                    sendContinueCmd(CLICK_BTN);
                    VideoPlayerSpUtil.setContinuePlay(true);
                    mIsContinuePlay = true;
                    dismiss();
                    BdVideoUBC.clickContinueButton(true, mVid);
                } else {
                    VideoPlayerSpUtil.setContinuePlay(false);
                    mIsContinuePlay = false;
                    stop();
                    BdVideoUBC.clickContinueButton(false, mVid);
                }
            } else if (v.equals(BdContinueBar.this)) {
                // A bar tap plays the next item in either state; the code only tells the callee
                // whether the countdown had been stopped.
                sendContinueCmd(mIsStop ? CLICK_BAR_STOP : CLICK_BAR_PROGRESS);
                dismiss();
                BdVideoUBC.clickContinueBar(mVid);
            }
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The list position is passed straight through as the action code, so position 0
            // equals AUTO_PLAY.
            sendContinueCmd(position);
            dismiss();
        }

        @Override
        public boolean onTouch(View v, MotionEvent event){
            // A drag during the countdown cancels it; returning false leaves the touch to normal
            // handling.
            if (mCountDownFlag) {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    dismissControlBar();
                }
            }

            return false;
        }
    }

    /**
     * Reports the action to the listener registered under "player". The animation listener is then
     * detached before clearAnimation so the forced end does not send a second AUTO_PLAY.
     */
    private void sendContinueCmd(int item) {
        InvokerVPlayerCb.onPlayingNext(VPControl.getInvokerListener("player"), item);

        if (mAnimation != null) {
            mAnimation.setAnimationListener(null);
        }
        mProgressBar.clearAnimation();
    }

    /**
     * Hides the bar and discards the animation, and ends every path that plays the next item.
     * Clearing mCountDownFlag makes any queued CountDownHandler tick find the flag false and stop.
     */
    public void dismiss() {
        setVisibility(View.GONE);

        if (mAnimation != null) {
            mAnimation.setAnimationListener(null);
            mAnimation.cancel();
            mAnimation = null;
        }
        if (mProgressBar != null) {
            mProgressBar.clearAnimation();
            mProgressBar.setVisibility(View.INVISIBLE);
        }

        mCountDownFlag = false;
        mCountDownHandler = null;
    }

    /**
     * Restarts only when continue-play is on, the bar is stopped and an animation still exists.
     * startAnimation runs it from the beginning, giving a full 6 s again, and the listener is
     * reattached because stop() removed it.
     */
    public void resume() {
        if (mIsContinuePlay && mIsStop) {
            if (mAnimation != null) {
                mAnimation.setAnimationListener(mAnimationListener);
                mProgressBar.startAnimation(mAnimation);
                mProgressBar.setVisibility(View.VISIBLE);
                mBtStop.setText(R.string.continue_bar_close);
                mIsStop = false;

                BdVideoUBC.showContinueButton(false, mVid);
            }
        }
    }

    public void show(List<RecommendItem> recommendItem) {
        // Returns early when the bar is already on screen or there are no items, so a second call
        // cannot replace the current recommendation.
        if (isShown()) {
            return;
        }

        if (recommendItem == null || recommendItem.size() < 1) {
            return;
        }

        setVisibility(View.VISIBLE);
        RecommendItem item = recommendItem.get(0);
        mTitle.setText(item.getTitle());

        // The X scale grows from 0 to 1 while Y stays at 1; fillAfter keeps the full width after
        // the animation finishes.
        mAnimation = new ScaleAnimation(0f, 1f, 1f, 1f, 0.5f, 0.5f);
        mAnimation.setDuration(COUNT_DOWN_DURATION);
        mAnimation.setAnimationListener(mAnimationListener);
        mAnimation.setFillAfter(true);
        mPoster.setImageURI(recommendItem.get(0).getPoster());

        mIsContinuePlay = VideoPlayerSpUtil.getContinuePlay();
        // The countdown starts only in full mode with continue-play on; otherwise the bar opens
        // stopped and waits for the user.
        if (VControl.getControl().getPlayMode().equals(AbsVPlayer.PlayMode.FULL_MODE) && mIsContinuePlay) {
            mBtStop.setText(R.string.continue_bar_close);
            mProgressBar.setVisibility(View.VISIBLE);
            mProgressBar.startAnimation(mAnimation);
            mIsStop = false;
        } else {
            mBtStop.setText(R.string.continue_bar_open);
            mIsStop = true;
        }

        mVid = item.getVid();
        BdVideoUBC.showContinueBar(mVid);
        BdVideoUBC.showContinueButton(false, mVid);
    }

    /**
     * Fires only when the 6 s animation finishes on its own, because every early clear or cancel
     * detaches this listener first; it then plays the next item and hides the bar.
     */
    public Animation.AnimationListener mAnimationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation arg0) {
        }

        @Override
        public void onAnimationRepeat(Animation arg0) {
        }

        @Override
        public void onAnimationEnd(Animation arg0) {
            sendContinueCmd(AUTO_PLAY);
            dismiss();
        }
    };

    /**
     * Halts the countdown but keeps the bar visible with the open label. The stop event is logged
     * only on a running-to-stopped change while an animation exists, and mAnimation is kept so
     * resume() can restart it.
     */
    public void stop() {
        mProgressBar.setVisibility(View.INVISIBLE);
        mBtStop.setText(R.string.continue_bar_open);

        if (mAnimation != null) {
            mAnimation.setAnimationListener(null);
            mAnimation.cancel();

            if (!mIsStop) {
                BdVideoUBC.showContinueButton(true, mVid);
                mIsStop = true;
            }
        }
        mProgressBar.clearAnimation();
    }
}
