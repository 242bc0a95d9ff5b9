/*
 * Shows the video series' poster over the player. It appears when a player_event_set_data event
 * brings a series with a poster and hides on the first switch to PLAYING. The image view is
 * created on the first poster and reused after that. A series without a poster hides the cover at
 * once, so an earlier poster never stays over a new video.
 */
package com.baidu.searchbox.player.layer;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.searchbox.player.constants.PlayerStatus;
import com.baidu.searchbox.player.event.VideoEvent;
import com.baidu.searchbox.video.plugin.videoplayer.model.BdVideoSeries;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * The video's poster over the player from the moment its series is set until it plays.
 */
public class PosterLayer extends FeedBaseLayer {
    private FrameLayout mContainer;
    /** Made with the first poster (an image view needs the image library started). */
    @Nullable
    private SimpleDraweeView mPoster;

    @Override
    public void initLayer() {
        // Hidden until a series with a poster is set.
        mContainer = new FrameLayout(mContext);
        mContainer.setVisibility(View.GONE);
    }

    @NonNull
    @Override
    public View getContentView() {
        return mContainer;
    }

    @Nullable
    @Override
    public int[] getSubscribeEvent() {
        // 4 brings player events, including set_data; 5 brings status changes to
        // onPlayerStatusChanged.
        return new int[]{4, 5};
    }

    @Override
    public void onPlayerEventNotify(@NonNull VideoEvent event) {
        if ("player_event_set_data".equals(event.getAction())) {
            // The series is read from the bound player at event time and may be null; a null
            // series is treated like one without a poster.
            BdVideoSeries series = getBindPlayer().getVideoSeries();
            String poster = series == null ? null : series.getPoster();
            // Null or empty poster hides the cover rather than leaving the previous image shown.
            if (TextUtils.isEmpty(poster)) {
                mContainer.setVisibility(View.GONE);
                return;
            }
            // Built only once, on the first non-empty poster, then reused for later series.
            if (mPoster == null) {
                mPoster = new SimpleDraweeView(mContext);
                mContainer.addView(mPoster, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
            mPoster.setImageURI(poster);
            mContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPlayerStatusChanged(PlayerStatus oldStatus, PlayerStatus newStatus) {
        // Only PLAYING hides it; other states such as pause or buffering leave the poster as it
        // is.
        if (newStatus == PlayerStatus.PLAYING) {
            mContainer.setVisibility(View.GONE);
        }
    }
}
