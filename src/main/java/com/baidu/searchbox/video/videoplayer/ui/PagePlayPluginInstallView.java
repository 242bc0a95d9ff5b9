/*
 * Shows the video plugin install state in one of three layouts: a progress bar with text, a prompt
 * to start the install, or a note asking for a restart. switchViewMode picks which children are
 * visible and sets the prompt text. A click anywhere on the view reaches the callback only while
 * the start prompt is shown. Only the single-argument constructor inflates the layout and looks up
 * the children.
 */
package com.baidu.searchbox.video.videoplayer.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.searchbox.ui.SmoothProgressBar;
import com.baidu.searchbox.videoplayer.old.R;

public class PagePlayPluginInstallView extends RelativeLayout {
    private static final String TAG = "PagePlayPluginInstallView";
    public static final int INSTALL_ONGOING_VIEW = 1;
    public static final int INSTALL_WAIT_UESR_START_VIEW = 2;
    public static final int INSTALL_NOTE_USER_RESTART = 3;
    /**
     * -1 matches no mode, so the first switchViewMode call always applies.
     */
    private int mViewMode = -1;
    private SmoothProgressBar mProgressBar;
    private TextView mProgressText;
    private TextView mStartIntallButton;
    private OnInstallButtonClickCallback mInstallButtonClickCb;
    public PagePlayPluginInstallView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Calls onFinishInflate itself right after inflating into this view, so the child lookups and
     * the click listener are set up.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.video_page_play_install_layout, this);
        onFinishInflate();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        mProgressBar = (SmoothProgressBar) findViewById(R.id.video_page_play_install_progress);
        mProgressText = (TextView) findViewById(R.id.video_page_play_install_progress_text);
        mStartIntallButton = (TextView) findViewById(R.id.video_page_play_start_install_button);
        // The listener is on the whole view, not on mStartIntallButton, so a tap anywhere counts;
        // it does nothing in the ongoing or restart modes, or when no callback is set.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mInstallButtonClickCb != null && mViewMode == INSTALL_WAIT_UESR_START_VIEW) {
                    mInstallButtonClickCb.startInstall();
                }
            }
        });
    }

    public PagePlayPluginInstallView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PagePlayPluginInstallView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnInstallButtonClickCallback(OnInstallButtonClickCallback callback) {
        mInstallButtonClickCb = callback;
    }

    /**
     * Asking for the current mode again returns early. An unknown mode is still stored but changes
     * no child. The restart and start-install modes share one layout and differ only in the button
     * text.
     */
    public void switchViewMode(int mode) {
        if (mViewMode == mode) {
            return;
        }
        mViewMode = mode;
        switch (mViewMode) {
            case INSTALL_NOTE_USER_RESTART:
                mProgressBar.setVisibility(GONE);
                mProgressText.setVisibility(GONE);
                mStartIntallButton.setVisibility(VISIBLE);
                mStartIntallButton.setText(R.string.video_page_play_install_need_restart);
                break;
            case INSTALL_ONGOING_VIEW:
                mProgressBar.setVisibility(VISIBLE);
                mProgressText.setVisibility(VISIBLE);
                mStartIntallButton.setVisibility(GONE);
                break;
            case INSTALL_WAIT_UESR_START_VIEW:
                mProgressBar.setVisibility(GONE);
                mProgressText.setVisibility(GONE);
                mStartIntallButton.setVisibility(VISIBLE);
                mStartIntallButton.setText(R.string.video_page_play_start_install_text);
                break;
        }
    }

    /**
     * Invoked when the view is tapped while in INSTALL_WAIT_UESR_START_VIEW mode.
     */
    public interface OnInstallButtonClickCallback {
        public void startInstall();
    }
}
