/*
 * Builds a row of four text buttons and shows it when playback ends, but only for the player mode
 * this class serves. The buttons are replay and three quick shares, and they sit on a translucent
 * container. initLayer creates the buttons once. attachPlayEndView first runs the parent's own
 * work, then checks isForMode against the bound player's full-mode flag. If the mode matches, it
 * adds the row to the container on first use, sets the quick-share flag and shows the share view.
 * ShareFullLayer overrides only isForMode, so the same row serves full screen there.
 */
package com.baidu.searchbox.player.layer;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.baidu.searchbox.video.videoplayer.invoker.InvokerUtils;
import com.baidu.searchbox.videoplayer.R;

/**
 * The play-end panel of the half-screen player: replay and the quick shares (WeChat friend,
 * Moments, QQ), shown when the video completes in half screen.
 */
public class ShareHalfLayer extends AbsShareLayer {
    private LinearLayout mPanel;

    public ShareHalfLayer() {
    }

    public ShareHalfLayer(@NonNull Activity activity) {
        super(activity);
    }

    @Override
    public void initLayer() {
        // 0xCC000000 is an ARGB color: alpha 0xCC (204 of 255) over black, so the video stays
        // dimly visible beneath it. The container starts invisible until the share view is shown.
        mContainer.setBackgroundColor(0xCC000000);
        mContainer.setVisibility(View.INVISIBLE);
        mPanel = new LinearLayout(mContext);
        mPanel.setGravity(Gravity.CENTER);
        addButton(R.string.player_common_replay, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onReplay();
            }
        });
        addButton(R.string.player_share_wechat, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClkWeChat();
            }
        });
        addButton(R.string.player_share_timeline, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClkFriend();
            }
        });
        addButton(R.string.player_share_qq, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClkQQ();
            }
        });
    }

    /**
     * Buttons are appended to mPanel in call order, so mPanel must be created before the first
     * call. The padding is the value di2pi gives for 12, used on all four sides.
     */
    private void addButton(int text, View.OnClickListener listener) {
        TextView button = new TextView(mContext);
        button.setTextColor(Color.WHITE);
        button.setText(text);
        int padding = InvokerUtils.di2pi(12);
        button.setPadding(padding, padding, padding, padding);
        button.setOnClickListener(listener);
        mPanel.addView(button);
    }

    /** Whether this panel is the one for the player's present mode. */
    protected boolean isForMode(boolean isFullMode) {
        return !isFullMode;
    }

    @Override
    public void attachPlayEndView() {
        super.attachPlayEndView();
        // The half and the full panel both get this call. Each returns here unless the mode
        // matches, so only one of them adds and shows its row.
        if (!isForMode(getBindPlayer().isFullMode())) {
            return;
        }
        // A view can have only one parent, so without this check a second play end would add the
        // row again and throw.
        if (mPanel.getParent() == null) {
            mContainer.addView(mPanel, mPlayEndParams);
        }
        mIsQuickShare = true;
        showShareView();
    }
}
