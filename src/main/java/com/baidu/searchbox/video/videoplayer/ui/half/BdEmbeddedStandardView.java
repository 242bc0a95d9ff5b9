/*
 * Provides the centered overlay of the embedded player that holds a play/replay button and a share
 * button, built in code as a horizontal LinearLayout when onCreateView is called. The
 * BaseVideoPlayEndUI state callbacks switch that overlay: the light-wake, playing and
 * standard-wake states hide both buttons, and the play-end state turns the play button into a
 * replay button and shows share only when isShowSharePanel allows. Clicks report the chosen action
 * through the invoker callbacks and then pause or resume the shared VControl player.
 */
package com.baidu.searchbox.video.videoplayer.ui.half;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.baidu.searchbox.video.videoplayer.callback.InvokerUserCb;
import com.baidu.searchbox.video.videoplayer.callback.InvokerVPlayerCb;
import com.baidu.searchbox.video.videoplayer.invoker.InvokerUtils;
import com.baidu.searchbox.video.videoplayer.ui.BaseVideoPlayEndUI;
import com.baidu.searchbox.video.videoplayer.vplayer.VControl;
import com.baidu.searchbox.video.videoplayer.widget.ImageTextView;
import com.baidu.searchbox.video.videoplayer.widget.PlayDrawable;
import com.baidu.searchbox.videoplayer.old.R;

/**
 * 嵌入式播放器的播放/重播按钮与分享按钮层
 */
public class BdEmbeddedStandardView extends BaseVideoPlayEndUI {


    private static final String TAG = "BdEmbeddedStandard";

    /**
     * Used both as the play icon's width and height and as the share button's left margin.
     */
    private static final int SHARE_LEFT_MARGIN = InvokerUtils.di2pi(42.0f);
    private ImageTextView mPlayBtn;
    private ImageTextView mShareBtn;
    private PlayDrawable mPlayDrawable;
    private Context mContext;

    public BdEmbeddedStandardView(Context context) {
        super(context);
    }

    /**
     * Relies on mContext, which onCreateView sets before calling this method.
     */
    private void initializeView(LinearLayout parent) {
        mPlayBtn = new ImageTextView(mContext);
        mPlayBtn.setIconAndTitle(R.drawable.new_player_play_button_selector, 0);
        mPlayDrawable = new PlayDrawable();
        mPlayBtn.setIcon(mPlayDrawable).setTitle(null).setTextColor(R.drawable.video_player_quick_share_item)
                .setIconSize(SHARE_LEFT_MARGIN, SHARE_LEFT_MARGIN);
        mPlayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // First reports the action the click stands for: 1 while playing, 2 at the end for
                // a replay, and 0 otherwise.
                if (VControl.getVideoPlayer().isPlaying()) {
                    InvokerUserCb.onVideoPlay(false);
                    InvokerVPlayerCb.onPlayBtnClicked(1);
                } else if (VControl.getVideoPlayer().isEnd()) {
                    InvokerUserCb.onReplay("replay_clk", "0", "mini");
                    InvokerVPlayerCb.onPlayBtnClicked(2);
                } else {
                    InvokerUserCb.onVideoPlay(true);
                    InvokerVPlayerCb.onPlayBtnClicked(0);
                }

                // Then drives the player: a playing video is paused, and anything else, including
                // an ended one, is resumed; the drawable is not toggled at the end.
                if (VControl.getControl().isPlaying()) {
                    mPlayDrawable.toggle(true);
                    VControl.getVPlayer().pause();
                } else {
                    if (!VControl.getVideoPlayer().isEnd()) {
                        mPlayDrawable.toggle(true);
                    }
                    VControl.getVPlayer().resume();
                }
            }
        });

        FrameLayout.LayoutParams playParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        playParam.gravity = Gravity.CENTER;
        parent.addView(mPlayBtn, playParam);
        mShareBtn = new ImageTextView(mContext);
        mShareBtn.setIconAndTitle(R.drawable.new_player_share_button_selector, R.string.player_common_share);
        mShareBtn.setTextColor(R.drawable.video_player_quick_share_item);
        mShareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InvokerUserCb.onShare("all", "share_clk", "", "mini", "light_feedvideo_player");
                VControl.getRootView().switchContinuePlay(false);
            }
        });
        // The share margin set here is set again in onPlayEndState when the share button is shown.
        LinearLayout.LayoutParams shareParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        shareParam.setMargins(SHARE_LEFT_MARGIN, 0, 0, 0);
        shareParam.gravity = Gravity.CENTER;
        parent.addView(mShareBtn, shareParam);
    }

    @Override
    public View onCreateView(Context context) {
        mContext = context;
        LinearLayout parentView = new LinearLayout(context);
        parentView.setOrientation(LinearLayout.HORIZONTAL);
        initializeView(parentView);
        return parentView;
    }

    @Override
    public void onLightWakeState() {
        mPlayBtn.setVisibility(GONE);
        // Clearing the title and hiding the share button here matches onPlayingState and
        // onStandardWakeState, so no state except play-end leaves it showing.
        mShareBtn.clearTitle();
        mShareBtn.setVisibility(GONE);
    }

    @Override
    public void onPlayBtnVisible(int vis) {
        mPlayBtn.setVisibility(vis);
    }

    @Override
    public void onPlayEndState() {
        // Swaps the play button's title and icon to replay and clears its icon background before
        // showing it.
        mPlayBtn.setTitle(R.string.player_common_replay).setIcon(R.drawable.new_player_replay_button_selector).setIconBackground(0).
                setVisibility(VISIBLE);
        // The share button gets its title back only when the share panel is allowed; otherwise it
        // is cleared and hidden.
        if (isShowSharePanel()) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mShareBtn.getLayoutParams();
            params.setMargins(SHARE_LEFT_MARGIN, 0, 0, 0);
            mShareBtn.setTitle(R.string.player_common_share);
            mShareBtn.setVisibility(VISIBLE);
        } else {
            mShareBtn.clearTitle();
            mShareBtn.setVisibility(GONE);
        }
    }

    @Override
    public void onPlayingState() {
        mPlayBtn.setVisibility(GONE);
        mShareBtn.clearTitle();
        mShareBtn.setVisibility(GONE);
    }

    @Override
    public void onStandardWakeState() {
        mPlayBtn.setVisibility(GONE);
        mShareBtn.clearTitle();
        mShareBtn.setVisibility(GONE);
    }

    public BdEmbeddedStandardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BdEmbeddedStandardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BdEmbeddedStandardView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
