/*
 * Bar offered after a video ends that counts down before playing the next one. show displays the
 * title and starts a four-second scale animation on the progress view when the player is in half
 * mode and the stored continue-play preference is on; when that animation ends, it triggers
 * onPlayingNext and dismiss. The stop button's label doubles as state: it decides whether a tap
 * turns continue play on or off, and the choice is persisted through VideoPlayerSpUtil. stop,
 * resume and dismiss move the bar between halted, running and hidden, and the transitions are
 * reported through BdVideoUBC.
 */
package com.baidu.searchbox.video.videoplayer.ui.half;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.searchbox.video.videoplayer.VideoPlayerRuntime;
import com.baidu.searchbox.video.videoplayer.callback.InvokerVPlayerCb;
import com.baidu.searchbox.video.videoplayer.utils.BdVideoUBC;
import com.baidu.searchbox.video.videoplayer.utils.VideoPlayerSpUtil;
import com.baidu.searchbox.video.videoplayer.vplayer.AbsVPlayer;
import com.baidu.searchbox.video.videoplayer.vplayer.VControl;
import com.baidu.searchbox.video.videoplayer.vplayer.VPControl;
import com.baidu.searchbox.videoplayer.old.R;

public class BdEmbeddedContinueBar extends RelativeLayout {

    private static final boolean DEBUG = VideoPlayerRuntime.GLOBAL_DEBUG;

    /**
     * Countdown length in milliseconds, as passed to Animation.setDuration.
     */
    public static final int COUNT_DOWN_DURATION = 4000;

    private static final String TAG = "BdEmbeddedContinueBar";

    private Button mBtStop;
    private View mProgressBar;
    private TextView mTitle;
    private ScaleAnimation mAnimation;
    private String mVid;
    /**
     * True while the countdown is halted or was never started; dismiss and resume reset it to
     * false.
     */
    private boolean mIsStop;
    /**
     * Cached copy of the persisted continue-play preference, refreshed in show and changed by the
     * stop button.
     */
    private boolean mIsContinuePlay;

    public BdEmbeddedContinueBar(Context context) {
        super(context);
        init();
    }

    public BdEmbeddedContinueBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BdEmbeddedContinueBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Starts invisible so the first show call passes its isShown check.
        setVisibility(INVISIBLE);

        setBackgroundColor(getResources().getColor(R.color.video_player_continue_bar_background));

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        this.setLayoutParams(params);

        LayoutInflater.from(getContext()).inflate(R.layout.bd_embedded_continue_bar, this);

        mBtStop = (Button) findViewById(R.id.bt_stop);
        mProgressBar = findViewById(R.id.progress);
        mTitle = (TextView) findViewById(R.id.tv_title);

        // One listener serves both the button and a tap anywhere else on the bar; onClick tells
        // them apart by view identity.
        ContinueBarClickListener continueBarClickListener = new ContinueBarClickListener();
        mBtStop.setOnClickListener(continueBarClickListener);
        setOnClickListener(continueBarClickListener);

    }

    public void dismiss() {
        setVisibility(INVISIBLE);
        // The listener is removed before clearAnimation() and cancel(), because either still
        // fires onAnimationEnd on a running animation, which would play the next video.
        if (mAnimation != null ) {
            mAnimation.setAnimationListener(null);
            mAnimation.cancel();
            // Once this is null, resume cannot restart the countdown until show builds a new
            // animation.
            mAnimation = null;
        }
        if (mProgressBar != null) {
            mProgressBar.setVisibility(INVISIBLE);
            mProgressBar.clearAnimation();
        }
        mIsStop = false;
    }

    public void resume(){
        // The countdown restarts only if the preference is on and the bar was halted while still
        // holding an animation, which stop keeps but dismiss clears; otherwise the button just
        // shows the open label.
        if (mIsContinuePlay) {
            if (mIsStop && mAnimation != null) {
                mAnimation.setAnimationListener(mAnimationListener);
                mProgressBar.setVisibility(VISIBLE);
                mProgressBar.startAnimation(mAnimation);
                mBtStop.setText(R.string.continue_bar_close);
                BdVideoUBC.showContinueButton(false, mVid);
            }
        } else {
            mBtStop.setText(R.string.continue_bar_open);
        }
        // Cleared in every case, so a later show may start a countdown even when none ran here.
        mIsStop = false;
    }

    public void show(String title,  String vid) {
        // isShown also requires every ancestor to be visible; a bar already on screen keeps its
        // running countdown and vid.
        if (isShown()) {
            return;
        }

        setVisibility(VISIBLE);
        mTitle.setText(title);
        // Scales X from 0 to 1 with Y fixed at 1. Untyped pivot floats are absolute pixels, so a
        // pivot of 0.5 makes the view grow from near its left edge; fill-after holds full width
        // once it ends.
        mAnimation = new ScaleAnimation(0, 1, 1, 1, 0.5f, 0.5f);
        mAnimation.setDuration(COUNT_DOWN_DURATION);
        mAnimation.setFillAfter(true);
        mIsContinuePlay = VideoPlayerSpUtil.getContinuePlay();
        // A countdown starts only in half mode, when not already halted and with the preference
        // on; otherwise the bar appears halted with the open label.
        if (VControl.getControl().getPlayMode().equals(AbsVPlayer.PlayMode.HALF_MODE)
                && !mIsStop && mIsContinuePlay) {
            mBtStop.setText(R.string.continue_bar_close);
            mAnimation.setAnimationListener(mAnimationListener);
            mProgressBar.setVisibility(VISIBLE);
            mProgressBar.startAnimation(mAnimation);
            BdVideoUBC.showContinueButton(false, vid);
            mIsStop = false;
        } else {
            mBtStop.setText(R.string.continue_bar_open);
            mIsStop = true;
            BdVideoUBC.showContinueButton(true, vid);
        }
        // mVid is assigned after the branch, so the logging inside the branch uses the vid
        // parameter directly.
        mVid = vid;
        BdVideoUBC.showContinueBar(vid);
    }

    public void stop() {
        mProgressBar.setVisibility(INVISIBLE);
        mBtStop.setText(R.string.continue_bar_open);
        if (mAnimation != null) {
            // Unlike dismiss, this keeps mAnimation, so resume can restart it.
            mAnimation.setAnimationListener(null);
            mAnimation.cancel();
            // The button is logged in the open state only when this call halts a running
            // countdown, not on repeated stops.
            if (!mIsStop) {
                BdVideoUBC.showContinueButton(true, mVid);
            }
        }
        mProgressBar.clearAnimation();
        mIsStop = true;
    }

    public Animation.AnimationListener mAnimationListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Reached only when the countdown completes with its listener still attached, since
            // stop and dismiss detach it first; passes 0 as the code.
            InvokerVPlayerCb.onPlayingNext(VPControl.getInvokerListener
                    ("player"), 0);
            dismiss();
        }
    };

    public class ContinueBarClickListener implements OnClickListener {

        private ContinueBarClickListener() {
        }

        @Override
        public void onClick(View v) {

            if (v.equals(mBtStop)) {
                // The label is compared with the string resource to pick the action, so the text
                // set by show, stop and resume is the state this branch relies on.
                CharSequence text = ((Button)v).getText();

                if (TextUtils.equals(text, getResources().getString(R.string.continue_bar_open))) {
                    // Enabling passes code 2, persists the preference and hides the bar.
                    InvokerVPlayerCb.onPlayingNext(VPControl.getInvokerListener
                            ("player"), 2);
                    VideoPlayerSpUtil.setContinuePlay(true);
                    mIsContinuePlay = true;
                    mIsStop = false;
                    dismiss();
                    BdVideoUBC.clickContinueButton(true, mVid);
                } else {
                    VideoPlayerSpUtil.setContinuePlay(false);
                    mIsContinuePlay = false;
                    // Halts the countdown but keeps the bar on screen, so it can still be tapped.
                    stop();
                    BdVideoUBC.clickContinueButton(false, mVid);
                }
            } else if (v.equals(BdEmbeddedContinueBar.this)){
                // A tap elsewhere on the bar plays the next video at once, passing 3 if the
                // countdown was halted and 1 if it was running.
                InvokerVPlayerCb.onPlayingNext(VPControl.getInvokerListener
                        ("player"), mIsStop ? 3 : 1);
                dismiss();
                BdVideoUBC.clickContinueBar(mVid);
            }

        }
    }
}
