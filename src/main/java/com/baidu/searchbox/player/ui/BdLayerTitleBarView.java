/*
 * Builds a horizontal bar of a back button, a single-line ellipsized title, a barrage switch, and
 * download and share buttons, and routes each button's click to the optional ITitleBarClick. The
 * bar keeps the barrage on/off state in mBarrageOpen. updateBarrageVisibility sets that state and
 * swaps the icon, and a click on the switch flips it before reporting the new state. show and hide
 * change visibility at once and can also run a short fade.
 */
package com.baidu.searchbox.player.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.baidu.searchbox.player.helper.BarrageLayerController;
import com.baidu.searchbox.player.helper.VideoDownloadHelper;
import com.baidu.searchbox.video.plugin.videoplayer.model.BdVideoSeries;
import com.baidu.searchbox.video.videoplayer.invoker.InvokerUtils;
import com.baidu.searchbox.videoplayer.R;

/**
 * The full-screen title bar of the player's layers: back, the video's title, the barrage switch,
 * download and share. Its clicks go to the listener.
 */
public class BdLayerTitleBarView extends LinearLayout implements View.OnClickListener {
    /**
     * Fade length in milliseconds, used for both show and hide.
     */
    private static final int ANIM_DURATION = 200;

    /** The owner of the bar's clicks. */
    public interface ITitleBarClick {
        void onBack();

        void onShareClick();

        void onBarrageClick(boolean isOpen);

        void onDownLoad();
    }

    private final ImageView mBackBtn;
    private final TextView mTitle;
    private final ImageView mBarrageBtn;
    private final ImageView mDownloadBtn;
    private final ImageView mShareBtn;
    /**
     * Mirrors the barrage icon; it starts false to match the barrage_off image set in the
     * constructor.
     */
    private boolean mBarrageOpen;
    @Nullable
    private ITitleBarClick mListener;

    public BdLayerTitleBarView(Context context) {
        this(context, null);
    }

    public BdLayerTitleBarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = InvokerUtils.di2pi(10);
        setPadding(padding, padding, padding, padding);
        mBackBtn = addButton(R.drawable.ic_white_back);
        mTitle = new TextView(context);
        mTitle.setTextColor(Color.WHITE);
        mTitle.setSingleLine();
        mTitle.setEllipsize(TextUtils.TruncateAt.END);
        // Width 0 and weight 1 make the title fill the space between the back button and the
        // right-hand buttons, so a long title is cut with an ellipsis instead of pushing the
        // buttons off.
        addView(mTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mBarrageBtn = addButton(R.drawable.barrage_off);
        mDownloadBtn = addButton(R.drawable.bd_video_full_download_bg);
        mShareBtn = addButton(R.drawable.new_player_share_button_selector);
    }

    /**
     * Each button gets 6 dp side padding and this view as its click listener, and is appended in
     * call order, so the constructor's call order is the bar's left-to-right order.
     */
    private ImageView addButton(int drawable) {
        ImageView button = new ImageView(getContext());
        button.setImageResource(drawable);
        int padding = InvokerUtils.di2pi(6);
        button.setPadding(padding, 0, padding, 0);
        button.setOnClickListener(this);
        addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return button;
    }

    public void setListener(@Nullable ITitleBarClick listener) {
        mListener = listener;
    }

    /** The title at the given size (px; 0 keeps the bar's own). */
    public void setVideoTitle(@Nullable String title, int sizePx) {
        mTitle.setText(title);
        if (sizePx > 0) {
            mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizePx);
        }
    }

    public void changeShareBtnVisibility(int visibility) {
        mShareBtn.setVisibility(visibility);
    }

    public void hideBarrageBtn() {
        mBarrageBtn.setVisibility(View.GONE);
    }

    /** The download button is there for a video that may be downloaded. */
    public void updateDownloadBtn(@Nullable BdVideoSeries series) {
        // GONE, taking no space, when VideoDownloadHelper reports downloads disabled for the
        // series; visible otherwise.
        mDownloadBtn.setVisibility(VideoDownloadHelper.checkVideoDownloadDisabled(series) ? View.GONE : View.VISIBLE);
    }

    /** The barrage switch shows the shared barrage state (on or off). */
    public void updateBarrageVisibility(boolean isOpen) {
        mBarrageOpen = isOpen;
        mBarrageBtn.setImageResource(isOpen ? R.drawable.barrage_on : R.drawable.barrage_off);
    }

    /** While disabled (the barrage layer's controller says so) the barrage switch takes no clicks. */
    public void disableBarrageSend(boolean disable, @Nullable BarrageLayerController controller) {
        mBarrageBtn.setEnabled(!disable);
    }

    public void show(boolean anim) {
        setVisibility(View.VISIBLE);
        if (anim) {
            startAnimation(newFade(0f, 1f));
        }
    }

    public void hide(boolean anim) {
        setVisibility(View.INVISIBLE);
        if (anim) {
            startAnimation(newFade(1f, 0f));
        }
    }

    private static AlphaAnimation newFade(float from, float to) {
        AlphaAnimation animation = new AlphaAnimation(from, to);
        animation.setDuration(ANIM_DURATION);
        return animation;
    }

    @Override
    public void onClick(View v) {
        // With no listener every click is ignored, including the barrage switch, whose icon then
        // stays unchanged.
        if (mListener == null) {
            return;
        }
        if (v == mBackBtn) {
            mListener.onBack();
        } else if (v == mShareBtn) {
            mListener.onShareClick();
        } else if (v == mDownloadBtn) {
            mListener.onDownLoad();
        } else if (v == mBarrageBtn) {
            // The state flips before the listener call, so onBarrageClick receives the new state:
            // from off, a click shows barrage_on and reports true.
            updateBarrageVisibility(!mBarrageOpen);
            mListener.onBarrageClick(mBarrageOpen);
        }
    }
}
