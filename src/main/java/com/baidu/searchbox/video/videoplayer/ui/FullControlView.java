/*
 * Drives the full-screen player's control overlay: a play/pause button, a bottom seek bar, a
 * clarity picker built from the current video series, and a "more" popup menu. A private Handler
 * runs two loops. While the view is attached, it refreshes progress every 500 ms and reports it
 * through InvokerVPlayerCb. Each time the panel is shown, it schedules an auto-hide 3 s later,
 * which acts only in full screen. Player state is read and commanded through the static VControl
 * and VPlayer accessors rather than held here, and initClarity must run after a series is loaded
 * for the picker to reflect it.
 */
package com.baidu.searchbox.video.videoplayer.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.android.ext.widget.PopupWindow;
import com.baidu.searchbox.video.plugin.videoplayer.model.BdVideoSeries;
import com.baidu.searchbox.video.plugin.videoplayer.model.ClarityUrlList;
import com.baidu.searchbox.video.videoplayer.VideoPlayerRuntime;
import com.baidu.searchbox.video.videoplayer.callback.InvokerUserCb;
import com.baidu.searchbox.video.videoplayer.callback.InvokerVPlayerCb;
import com.baidu.searchbox.video.videoplayer.control.VideoControl;
import com.baidu.searchbox.video.videoplayer.interfaces.IUpdateView;
import com.baidu.searchbox.video.videoplayer.invoker.InvokerUtils;
import com.baidu.searchbox.video.videoplayer.ui.full.BdFullSeekBar;
import com.baidu.searchbox.video.videoplayer.ui.full.BdThumbSeekBar;
import com.baidu.searchbox.video.videoplayer.ui.full.BdVideoBarrageHolder;
import com.baidu.searchbox.video.videoplayer.ui.full.BdVideoFullMoreMenuView;
import com.baidu.searchbox.video.videoplayer.utils.BdClarityUtil;
import com.baidu.searchbox.video.videoplayer.utils.BdNetUtils;
import com.baidu.searchbox.video.videoplayer.utils.BdViewOpUtils;
import com.baidu.searchbox.video.videoplayer.vplayer.AbsVPlayer;
import com.baidu.searchbox.video.videoplayer.vplayer.VContext;
import com.baidu.searchbox.video.videoplayer.vplayer.VControl;
import com.baidu.searchbox.video.videoplayer.vplayer.VPlayer;
import com.baidu.searchbox.video.videoplayer.widget.PlayDrawable;
import com.baidu.searchbox.videoplayer.old.R;
import com.baidu.searchbox.widget.toucharea.ExpandTouchAreaHelper;

import java.util.ArrayList;

public class FullControlView extends FrameLayout
        implements View.OnClickListener, BdVideoBarrageHolder.OnBarrageListener {

    /** 自动隐藏控制面板 */
    private static final int MSG_TOGGLE_ALL = 2;
    /** 刷新播放进度 */
    private static final int MSG_REFRESH_PROGRESS = 12;
    /**
     * Delay before MSG_TOGGLE_ALL hides the panel; each visibilityChangeDelay(VISIBLE) cancels and
     * re-posts it, so any action that reshows the panel gives it a fresh 3000 ms.
     */
    private static final long TOGGLE_DELAY_TIME = 3000L;

    private Context mContext;
    private LinearLayout mClarityPanel;
    /**
     * Buttons of the clarity picker in series order; null until initClarity finds at least two
     * clarities, and cleared at the start of every rebuild.
     */
    private ArrayList<Button> mClarityBtnList;
    /**
     * Told of this view's own visibility changes in every play mode, unlike the player callback in
     * onVisibilityChanged.
     */
    private IControlStatusChangeListener mStatusListener;
    private ImageView mPlayBtn;
    /**
     * Single drawable reused by mPlayBtn; its icon state is switched rather than the drawable
     * being replaced.
     */
    private PlayDrawable mPlayDrawable;
    private BdFullSeekBar mBottomSeekBar;
    private BdVideoFullMoreMenuView mMoreMenuView;
    private ImageView mMoreMenuBtn;

    /**
     * Built at field initialisation with the no-argument Handler constructor, so it is bound to
     * the looper of the thread that constructs the view, and every message is handled there.
     */
    private Handler mHandler = new PrivateHandler();

    public FullControlView(@NonNull Context context) {
        this(context, null);
    }

    public FullControlView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    /**
     * Inflates the layout into this FrameLayout itself and wires the children; the more-menu popup
     * is created once here and reused on every tap.
     */
    private void initView() {
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.bd_full_control_view, this);
        mPlayBtn = (ImageView) rootView.findViewById(R.id.full_play_btn);
        mPlayDrawable = new PlayDrawable();
        mPlayBtn.setImageDrawable(mPlayDrawable);
        mPlayBtn.setOnClickListener(this);

        mBottomSeekBar = (BdFullSeekBar) rootView.findViewById(R.id.full_seekbar);
        mBottomSeekBar.setSeekBarHolderListener(this);
        mMoreMenuBtn =(ImageView)rootView.findViewById(R.id.player_more_menu);
        int moreMenuTouchArea = mContext.getResources().getDimensionPixelSize(R.dimen.moremenu_btn_expand_touch_size);
        // Enlarges the menu button's hit area by a dimension resource, measured within this view
        // as the parent.
        ExpandTouchAreaHelper.expandTouchArea(this,mMoreMenuBtn,moreMenuTouchArea);
        mMoreMenuBtn.setOnClickListener(this);
        mMoreMenuView = new BdVideoFullMoreMenuView(mContext);

        mClarityPanel = (LinearLayout) rootView.findViewById(R.id.full_clarity);
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        // onVisibilityChanged also fires when an ancestor changes, so the changedView == this
        // checks keep those from being reported; the player callback is sent only in FULL_MODE.
        if (VControl.getControl().getPlayMode().equals(AbsVPlayer.PlayMode.FULL_MODE)) {
            if (changedView == this) {
                InvokerVPlayerCb.onPanelVisibilityChanged(visibility == View.VISIBLE);
            }
        }
        if (changedView == this) {
            if (mStatusListener != null) {
                mStatusListener.onVisibilityChanged(visibility == View.VISIBLE);
            }
        }
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
    }

    /**
     * Rebuilds the clarity picker from VPlayer's current series. Old buttons are removed first, so
     * repeated calls don't stack duplicates. With no series, no list, or fewer than two entries,
     * the seek bar's clarity control is disabled and shows the SD string. Otherwise one button per
     * entry is added, and the entry whose rank equals the default clarity is coloured as selected.
     * For example, a list of 3 whose second rank is the default gives 3 buttons with only the
     * second highlighted.
     */
    public void initClarity() {
        if (mClarityBtnList != null) {
            mClarityBtnList.clear();
        }
        if (mClarityPanel != null) {
            mClarityPanel.removeAllViews();
        }
        final BdVideoSeries vs = VPlayer.getInstance().getVideoSeries();
        ClarityUrlList clarityUrlList = null;
        if (vs != null) {
            clarityUrlList = vs.getClarityList();
        }

        // Returning here leaves mClarityBtnList empty or null, so a later refreshClarityBtnState
        // does nothing.
        if (vs == null || clarityUrlList == null || clarityUrlList.size() < 2) {
            mBottomSeekBar.setClarityEnable(false);
            mBottomSeekBar.updateClarityText(getResources().getString(R.string.clarity_sd));
            return;
        }
        mBottomSeekBar.updateClarityText(clarityUrlList.getDefaultTitle());
        mBottomSeekBar.setClarityEnable(true);
        mClarityBtnList = new ArrayList<>(clarityUrlList.size());
        for (final ClarityUrlList.ClarityUrl clarityUrl : clarityUrlList) {
            Button clarityBtn = new Button(mContext);
            clarityBtn.setPadding(0, 0, 0, 0);
            clarityBtn.setBackgroundResource(android.R.color.transparent);
            clarityBtn.setGravity(Gravity.CENTER);
            clarityBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    (int) InvokerUtils.di2pi(12));
            int textClr = getResources().getColor(R.color.video_player_clarity_bt_unselected);
            if (clarityUrl.getRank() == clarityUrlList.getDefaultClarity()) {
                textClr = getResources().getColor(R.color.video_player_clarity_bt_selected);
            }
            clarityBtn.setTextColor(textClr);
            clarityBtn.setText(clarityUrl.getTitle());
            clarityBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Stores the tapped entry's origin rank as the user's clarity preference
                    // before the switch is made.
                    BdClarityUtil.setUserOptionClarity(clarityUrl.getOriginRank());

                    String clarityUrlStr = clarityUrl.getUrl();
                    // Off Wi-Fi and when isDashengCard holds, the URL goes through
                    // getCDNReplaceURL, and a differing result flags the player with
                    // setHasReplaceUrl(true). The result is written back into clarityUrl, so a
                    // later tap on the same button starts from the replaced URL.
                    if (!BdNetUtils.isNetWifi() && BdNetUtils.isDashengCard()) {
                        clarityUrlStr = VideoPlayerRuntime.getVideoPlayerContext().
                                getCDNReplaceURL(clarityUrl.getUrl());
                        if (!TextUtils.equals(clarityUrlStr, clarityUrl.getUrl())) {
                            VPlayer vPlayer = VControl.getVPlayer();
                            if (vPlayer != null) {
                                vPlayer.setHasReplaceUrl(true);
                            }
                        }
                        clarityUrl.setUrl(clarityUrlStr);
                    }

                    VControl.getControl().getVideoPlayer().changeClarityUrl(clarityUrl);
                    // Highlights the tapped button and makes it unclickable, so the current
                    // clarity can't be requested again until another one is chosen.
                    refreshClarityBtnState((Button) v);
                    mBottomSeekBar.updateClarityText(clarityUrl.getTitle());
                }
            });
            // Each button is as wide as its text and di2pi(33) tall; its text size is di2pi(12)
            // applied as raw pixels.
            FrameLayout.LayoutParams mLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    (int) InvokerUtils.di2pi(33));
            mClarityPanel.addView(clarityBtn, mLp);
            mClarityBtnList.add(clarityBtn);
        }
    }

    /**
     * Mirrors player state on the button. While playing, it shows the pause icon. At end of
     * playback, it is hidden but keeps its layout space (INVISIBLE). Otherwise, it shows the play
     * icon.
     */
    public void updatePlayBtnState() {
        if (VControl.getVideoPlayer().isPlaying()) {
            mPlayDrawable.switchToIconState(PlayDrawable.IconState.PAUSE_STATE);
            mPlayBtn.setImageDrawable(mPlayDrawable);
            mPlayBtn.setVisibility(View.VISIBLE);
        } else if (VControl.getVideoPlayer().isEnd()) {
            mPlayBtn.setVisibility(View.INVISIBLE);
        } else {
            mPlayDrawable.switchToIconState(PlayDrawable.IconState.PLAY_STATE);
            mPlayBtn.setImageDrawable(mPlayDrawable);
            mPlayBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * View does not override equals, so the match is by reference. Exactly the tapped button
     * becomes selected and unclickable, and every other button goes back to unselected and
     * clickable.
     */
    private void refreshClarityBtnState(Button tobj) {
        if (mClarityBtnList == null || mClarityBtnList.size() < 1 || tobj == null) {
            return;
        }
        for (Button btn : mClarityBtnList) {
            if (btn.equals(tobj)) {
                btn.setTextColor(getResources().getColor(R.color.video_player_clarity_bt_selected));
                btn.setClickable(false);
            } else {
                btn.setTextColor(getResources().getColor(R.color.video_player_clarity_bt_unselected));
                btn.setClickable(true);
            }
        }
    }

    /**
     * Hiding uses GONE, so the collapsed panel takes no layout space; this is also what the
     * auto-hide calls.
     */
    public void setClarityListVisible(boolean visible) {
        if (mClarityPanel == null) {
            return;
        }
        mClarityPanel.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Has no null check, unlike setClarityListVisible, and relies on initView having found the
     * panel.
     */
    public void toggleClarityList() {
        mClarityPanel.setVisibility(mClarityPanel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    /**
     * Showing an already visible panel only restarts the auto-hide timer, and hiding an already
     * hidden one does nothing. Any value other than VISIBLE is treated as hide and ends in
     * INVISIBLE. On both transitions, if the current activity's device has a permanent menu key
     * and playback is full screen, setSystemUiVisibility(decor, true) is applied again.
     */
    public void toggleVisibility(int visibility) {
        if (visibility == View.VISIBLE) {
            if (getVisibility() != VISIBLE) {
                setVisibility(View.VISIBLE);
                visibilityChangeDelay(View.VISIBLE);
                if (BdViewOpUtils.hasPermanentMenuKey(VContext.getInstance().getCurActivity())) {
                    if (VControl.getControl().isFullScreen()) {
                        BdViewOpUtils.setSystemUiVisibility(BdViewOpUtils.getDecorView(VContext.getInstance()
                                .getCurActivity()), true);
                    }
                }
            } else {
                visibilityChangeDelay(View.VISIBLE);
            }
        } else {
            // This path doesn't cancel a pending MSG_TOGGLE_ALL; if that message fires later, it
            // calls back in with INVISIBLE, which changes nothing on a hidden panel.
            if (getVisibility() == VISIBLE) {
                setVisibility(View.INVISIBLE);
                if (BdViewOpUtils.hasPermanentMenuKey(VContext.getInstance().getCurActivity())) {
                    if (VControl.getControl().isFullScreen()) {
                        BdViewOpUtils.setSystemUiVisibility(BdViewOpUtils.getDecorView(VContext.getInstance()
                                .getCurActivity()), true);
                    }
                }
            }
        }
    }

    /**
     * Going through toggleVisibility means that a show from here also schedules the auto-hide.
     */
    public void toggleVisible() {
        if (getVisibility() == View.VISIBLE) {
            toggleVisibility(View.INVISIBLE);
        } else {
            toggleVisibility(View.VISIBLE);
        }
    }

    /**
     * The listener is called from onVisibilityChanged with whether this panel became visible.
     */
    public void setOnControlMuteIconStatusListener(IControlStatusChangeListener statusListener) {
        mStatusListener = statusListener;
    }

    public void setSeekBarPosition(int progress) {
        mBottomSeekBar.setPosition(progress);
    }

    /**
     * Uses GONE, unlike the end-of-playback case in updatePlayBtnState, which uses INVISIBLE.
     */
    public void setPlayBtnVisible(boolean visible) {
        mPlayBtn.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Starts the 500 ms progress loop each time the view is attached.
        resumeRefreshMessages();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops both message loops and closes the popup, so no refresh or auto-hide runs against a
        // detached view.
        removeRefreshMessages();
        dismissMoreMenuView();
    }

    private void removeRefreshMessages(){
        if (mHandler != null) {
            mHandler.removeMessages(MSG_REFRESH_PROGRESS);
            mHandler.removeMessages(MSG_TOGGLE_ALL);
        }
    }

    private void resumeRefreshMessages(){
        if(mHandler != null) {
            mHandler.sendMessage(mHandler.obtainMessage(MSG_REFRESH_PROGRESS));
        }
    }

    /**
     * Cancels a pending auto-hide first; only VISIBLE posts a new one, so any other value just
     * cancels.
     */
    private void visibilityChangeDelay(int visibility){
        mHandler.removeMessages(MSG_TOGGLE_ALL);
        if(visibility == View.VISIBLE){
            Message msg = mHandler.obtainMessage(MSG_TOGGLE_ALL);
            mHandler.sendMessageDelayed(msg, TOGGLE_DELAY_TIME);
        }
    }

    /**
     * Dismisses only while the popup is showing.
     */
    public void dismissMoreMenuView() {
        if (mMoreMenuView.isShowing()) {
            mMoreMenuView.dismiss();
        }
    }

    public boolean isMoreMenuShowing() {
        return mMoreMenuView.isShowing();
    }

    /**
     * Exposes the seek bar so callers can update it directly.
     */
    public BdFullSeekBar getBottomSeekBar() {
        return mBottomSeekBar;
    }

    /**
     * The barrage and seek-progress callbacks below are received and ignored, except
     * onStopTrackingTouch.
     */
    @Override
    public void onProgressForward() {

    }

    @Override
    public void switchBarrage(boolean useBarrage) {

    }

    /**
     * Receives this panel's own visibility changes; the argument is true when it became VISIBLE.
     */
    public interface IControlStatusChangeListener {
        public void onVisibilityChanged(boolean visible);
    }

    /**
     * The drawable is toggled before the player changes. If VControl reports playing, the player
     * is paused with pauseInside and code 1 is sent; otherwise it resumes and code 0 is sent.
     */
    @Override
    public void onClick(View v) {
        if (v.equals(mPlayBtn)) {
            mPlayDrawable.toggle(true);
            if (VControl.getControl().isPlaying()) {
                VControl.getVPlayer().pauseInside();
                InvokerUserCb.onVideoPlay(false);
                InvokerVPlayerCb.onPlayBtnClicked(1);
            } else {
                VControl.getVPlayer().resume();
                InvokerUserCb.onVideoPlay(true);
                InvokerVPlayerCb.onPlayBtnClicked(0);
            }
        } else if (v.equals(mMoreMenuBtn)) {
            // Opening the menu hides the full view's control panel and turns off orientation
            // handling; the dismiss listener, set again on each open, turns orientation handling
            // back on.
            mMoreMenuView.show(this);
            IUpdateView updateView = VControl.getRootView().getFullViewImpl();
            if (updateView != null && updateView.getControlPannelView() != null) {
                updateView.getControlPannelView().setVisibility(INVISIBLE);
            }
            VControl.getControl().disableOrientationEventHelper();
            mMoreMenuView.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    VControl.getControl().enableOrientationEventHelper();
                }
            });
        }
    }

    @Override
    public void onProgressChanged(BdThumbSeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(BdThumbSeekBar seekBar) {

    }

    /**
     * After a drag ends, the player seeks to the bar's progress, resumes auto refresh and
     * playback, and the panel is reshown, which restarts the 3 s auto-hide.
     */
    @Override
    public void onStopTrackingTouch(BdThumbSeekBar seekBar) {
        VideoControl control = VControl.getControl();
        control.seekTo(seekBar.getProgress());
        control.setAutoRefesh(true);
        VControl.getVPlayer().resume();
        toggleVisibility(View.VISIBLE);
    }

    /**
     * A non-static inner class, so its cases can reach the enclosing view's seek bar and methods.
     */
    public class PrivateHandler extends Handler {

        private PrivateHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Reports position, buffering position and duration, redraws the seek bar, then
                // re-posts itself 500 ms later; the loop stops only when removeRefreshMessages
                // clears it on detach.
                case MSG_REFRESH_PROGRESS:
                    int cPosition = VControl.getControl().getPostion();
                    int cDuration = VControl.getControl().getDuration();
                    InvokerVPlayerCb.onUpdateProgress(cPosition, VControl.getControl().getBufferingPosition(),
                            cDuration);
                    refreshPositionAndDuration();
                    Message refreshMessage = obtainMessage(MSG_REFRESH_PROGRESS);
                    sendMessageDelayed(refreshMessage, 500);
                    break;
                case MSG_TOGGLE_ALL:
                    // Outside full screen, the auto-hide does nothing and the panel stays as it
                    // is; when it runs, it also collapses the clarity picker.
                    if (VControl.getControl().isFullScreen()) {
                        FullControlView.this.toggleVisibility(View.INVISIBLE);
                        FullControlView.this.setClarityListVisible(false);
                    }
                    break;
            }
        }

        private void refreshPositionAndDuration() {
            mBottomSeekBar.refreshPositionAndDuration();
        }
    }
}
