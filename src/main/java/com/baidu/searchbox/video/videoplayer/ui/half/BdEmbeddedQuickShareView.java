/*
 * Overlay on the embedded player that swaps between a play/pause button and an end-of-play layout
 * with a replay button and three share targets. The base class calls onCreateView, which inflates
 * the layout and keeps references, and then drives the four state methods. Each state method
 * resets the play button's size, icon and background, the bottom padding and the share buttons'
 * visibility, so the calls can come in any order. Share taps turn off continue play through the
 * root view and hand off to InvokerUserCb.onShare. The play button runs doPlayAction, which
 * reports the click and then pauses or resumes the player through VControl.
 */
package com.baidu.searchbox.video.videoplayer.ui.half;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.baidu.searchbox.video.videoplayer.callback.InvokerUserCb;
import com.baidu.searchbox.video.videoplayer.callback.InvokerVPlayerCb;
import com.baidu.searchbox.video.videoplayer.invoker.InvokerUtils;
import com.baidu.searchbox.video.videoplayer.ui.BaseVideoPlayEndUI;
import com.baidu.searchbox.video.videoplayer.vplayer.VControl;
import com.baidu.searchbox.video.videoplayer.widget.PlayDrawable;
import com.baidu.searchbox.videoplayer.old.R;

public class BdEmbeddedQuickShareView extends BaseVideoPlayEndUI implements View.OnClickListener {

    private static final String TAG = "BdEmbeddedQuickShare";

    /**
     * Share type keys passed as the first onShare argument; onClick pairs them with the position
     * strings "0", "1" and "2".
     */
    private static final String TYPE_WECAHT_TIMELINE = "weixin_timeline";
    private static final String TYPE_WECAHT_FRI = "weixin_friend";
    private static final String TYPE_QQ_FRI = "qqfriend";

    private static final String STATISTIC_CLICK = "share_clk";

    /**
     * Play button sizes for the normal and end states, and the bottom padding used only in the end
     * state, computed once when the class loads.
     */
    private static final int PLAY_BTN_NORMAL_SIZE = InvokerUtils.di2pi(42.0f);
    private static final int PLAY_BTN_END_SIZE = InvokerUtils.di2pi(36.0f);
    private static final int PLAY_END_PADDING = InvokerUtils.di2pi(20);

    /**
     * 播放完成view
     */
    private View mFriendView;
    private View mWeChatView;
    private View mQQView;

    /**
     * 播放view
     */
    private View mPlayView;
    private ImageView mPlayImg;
    private TextView mPlayText;

    private View mVerticalLine;

    private PlayDrawable mPlayDrawable;

    /**
     * One params object shared by all states, resized in place by getParams and then reapplied to
     * the play image.
     */
    private LinearLayout.LayoutParams mPlayBtnParams;

    public BdEmbeddedQuickShareView(Context context) {
        super(context);
    }

    public BdEmbeddedQuickShareView(Context context,
            @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BdEmbeddedQuickShareView(Context context,
            @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BdEmbeddedQuickShareView(Context context, AttributeSet attrs,
            int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
    
    private View init(Context context) {
        // With a null root the attach flag has no effect: the view is returned detached, and the
        // layout root's XML layout params are not applied.
        View mView = LayoutInflater.from(context).inflate(R.layout.bd_embedded_quick_share,
           null, true);
        
        //三个跳转按钮
        mFriendView = mView.findViewById(R.id.bd_quick_share_friends);
        mWeChatView = mView.findViewById(R.id.bd_quick_share_wechat);
        mQQView = mView.findViewById(R.id.bd_quick_share_qq);
        
        //play
        mPlayView = mView.findViewById(R.id.bd_quick_share_replay);
        mPlayImg = (ImageView) mView.findViewById(R.id.bd_quick_share_replay_img);
        // The drawable is created once and reused by the playing and wake states; the end state
        // swaps it out for a replay selector.
        mPlayDrawable = new PlayDrawable();
        mPlayImg.setImageDrawable(mPlayDrawable);
        mPlayText = (TextView) mView.findViewById(R.id.bd_quick_share_replay_text);
        
        //竖线
        mVerticalLine = mView.findViewById(R.id.bd_quick_share_vertical);
        
        //为play所设的LayoutParams
        mPlayBtnParams = new LinearLayout.LayoutParams(PLAY_BTN_NORMAL_SIZE, PLAY_BTN_NORMAL_SIZE);
        
        // All four views route to onClick, which dispatches by view ID.
        mFriendView.setOnClickListener(this);
        mWeChatView.setOnClickListener(this);
        mQQView.setOnClickListener(this);
        mPlayView.setOnClickListener(this);
        
        return mView;
    }

    @Override
    public void onClick(View v) {
        int resId = v.getId();
        if (resId == R.id.bd_quick_share_friends) {
            // Each share target first turns off continue play on the root view, then calls onShare
            // with its type, the click key, its position string and fixed source tags.
            VControl.getRootView().switchContinuePlay(false);
            InvokerUserCb.onShare(TYPE_WECAHT_TIMELINE, STATISTIC_CLICK, "0",
                    "mini", "light_feedvideo_player_land");
        } else if (resId == R.id.bd_quick_share_wechat) {
            VControl.getRootView().switchContinuePlay(false);
            InvokerUserCb.onShare(TYPE_WECAHT_FRI, STATISTIC_CLICK, "1",
                    "mini", "light_feedvideo_player_land");

        } else if (resId == R.id.bd_quick_share_qq) {
            VControl.getRootView().switchContinuePlay(false);
            InvokerUserCb.onShare(TYPE_QQ_FRI, STATISTIC_CLICK, "2",
                    "mini", "light_feedvideo_player_land");

        } else if (resId == R.id.bd_quick_share_replay) {
            doPlayAction();
        }
    }

    @Override
    public View onCreateView(Context context) {
        return init(context);
    }
    
    /**
     * Mutates and returns the same object; callers still pass it to setLayoutParams so the view
     * picks up the new size.
     */
    private LinearLayout.LayoutParams getParams(LinearLayout.LayoutParams params ,int size) {
        params.width = size;
        params.height = size;
        return params;
    }

    @Override
    public void onPlayBtnVisible(int visibility) {
        // Applies the same visibility to the container and the image.
        mPlayView.setVisibility(visibility);
        mPlayImg.setVisibility(visibility);
    }

    @Override
    public void onPlayEndState() {

        mPlayView.setVisibility(View.VISIBLE);
        mPlayText.setVisibility(VISIBLE);
        // In the end state the play image shrinks, the drawable is replaced by the replay selector
        // with no background, and bottom padding is added; each later state undoes all of these.
        mPlayImg.setLayoutParams(getParams(mPlayBtnParams, PLAY_BTN_END_SIZE));
        mPlayImg.setImageResource(R.drawable.bd_share_replay_selector);
        mPlayImg.setBackgroundResource(0);
        mPlayText.setText(R.string.player_common_replay);
        setPadding(0, 0, 0, PLAY_END_PADDING);

        // Share targets and the divider appear only when the base class reports the share panel
        // should show; otherwise GONE frees their space.
        boolean isShow = isShowSharePanel();

        mFriendView.setVisibility(isShow ? VISIBLE : GONE);
        mWeChatView.setVisibility(isShow ? VISIBLE : GONE);
        mQQView.setVisibility(isShow ? VISIBLE : GONE);
        mVerticalLine.setVisibility(isShow ? VISIBLE : GONE);
    }

    @Override
    public void onPlayingState() {
        // INVISIBLE rather than GONE keeps the button's space while playing; the drawable shows
        // the pause icon and the replay text is removed.
        mPlayView.setVisibility(View.INVISIBLE);
        mPlayImg.setLayoutParams(getParams(mPlayBtnParams, PLAY_BTN_NORMAL_SIZE));
        mPlayImg.setBackgroundResource(R.drawable.video_player_playbtn_bg);
        mPlayDrawable.switchToIconState(PlayDrawable.IconState.PAUSE_STATE);
        mPlayImg.setImageDrawable(mPlayDrawable);
        setPadding(0, 0, 0, 0);
        mPlayText.setText(null);
        mPlayText.setVisibility(GONE);

        mFriendView.setVisibility(GONE);
        mWeChatView.setVisibility(GONE);
        mQQView.setVisibility(GONE);
        mVerticalLine.setVisibility(GONE);
    }

    @Override
    public void onStandardWakeState() {
        // Unlike the light wake state, the play button is visible here; both show the play icon,
        // and the replay text is cleared without changing its visibility.
        mPlayView.setVisibility(View.VISIBLE);
        mPlayImg.setLayoutParams(getParams(mPlayBtnParams, PLAY_BTN_NORMAL_SIZE));
        mPlayDrawable.switchToIconState(PlayDrawable.IconState.PLAY_STATE);
        mPlayImg.setBackgroundResource(R.drawable.video_player_playbtn_bg);
        mPlayImg.setImageDrawable(mPlayDrawable);
        setPadding(0, 0, 0, 0);
        mPlayText.setText(null);

        mFriendView.setVisibility(GONE);
        mWeChatView.setVisibility(GONE);
        mQQView.setVisibility(GONE);
        mVerticalLine.setVisibility(GONE);
    }

    @Override
    public void onLightWakeState() {
        mPlayView.setVisibility(View.INVISIBLE);
        mPlayImg.setLayoutParams(getParams(mPlayBtnParams, PLAY_BTN_NORMAL_SIZE));
        mPlayDrawable.switchToIconState(PlayDrawable.IconState.PLAY_STATE);
        mPlayImg.setImageDrawable(mPlayDrawable);
        mPlayImg.setBackgroundResource(R.drawable.video_player_playbtn_bg);
        setPadding(0, 0, 0, 0);
        mPlayText.setText(null);

        mFriendView.setVisibility(GONE);
        mWeChatView.setVisibility(GONE);
        mQQView.setVisibility(GONE);
        mVerticalLine.setVisibility(GONE);
    }

    private void doPlayAction() {
        // The first step reports the click from the pre-click player state, before anything
        // changes: 1 when playing, 2 when ended, 0 when paused.
        if (VControl.getVideoPlayer().isPlaying()) { // 点击暂停
            InvokerUserCb.onVideoPlay(false);
            InvokerVPlayerCb.onPlayBtnClicked(1);
        } else if (VControl.getVideoPlayer().isEnd()) { // 播放完成时，开始重新播放
            InvokerUserCb.onReplay("replay_clk", "1", "mini");
            InvokerVPlayerCb.onPlayBtnClicked(2);
        } else {// 暂停时点击播放
            InvokerUserCb.onVideoPlay(true);
            InvokerVPlayerCb.onPlayBtnClicked(0);
        }

        // The second step acts on the controller's playing flag: when playing, it toggles the icon
        // and pauses; otherwise it resumes, and at the end of the video it leaves the drawable
        // untouched, since the image holds the replay selector then.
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
}
