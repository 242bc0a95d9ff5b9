/*
 * A process-wide singleton that shows a one-time bubble next to an anchor view. A caller first
 * marks the bubble as needed with setNeedBubbleShow. showBubbleIfNeeded then checks the persisted
 * "shown" flag and the night-mode bubble rule before building, showing and recording the bubble.
 * The live BubbleManager is kept only until the bubble is dismissed, either through its own
 * dismiss event or through dismissBubble.
 */
package com.baidu.searchbox.feed.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.android.util.sp.SharedPreferencesUtil;
import com.baidu.searchbox.feed.FeedRuntime;
import com.baidu.searchbox.feed.core.R;
import com.baidu.searchbox.skin.NightModeHelper;
import com.baidu.searchbox.ui.bubble.BubbleManager;

/**
 * 一个气泡管理类
 */
public class FeedBubbleManager {

    /**
     * Held in memory only and false by default, so hasShowBubble reports true and nothing is shown
     * until a caller sets it.
     */
    private boolean isNeedBubbleShow = false;
    private BubbleManager mBubbleManager;

    private static final String WEB_STORAGE_FILE = "feed_web_data";
    private static final String SHARE_HAS_SHOWN_FEED_BUBBLE = "share_has_shown_feed_bubble";

    private FeedBubbleManager () {}

    public boolean getNeedBubbleShow() {
        return isNeedBubbleShow;
    }

    public static void setHasShownBubble(boolean hasShown) {
        // Stored as the string "1" or "0" under one key in the feed_web_data preferences file.
        String value = hasShown ? "1":"0";
        SharedPreferencesUtil.getInstance(FeedRuntime.getAppContext(), WEB_STORAGE_FILE)
                .setStringPreference(SHARE_HAS_SHOWN_FEED_BUBBLE, value);
    }

    public boolean hasShowBubble() {
        if (isNeedBubbleShow) {//如果需要展示，再看下是否展示过
            String str = SharedPreferencesUtil.getInstance(FeedRuntime.getAppContext(),
                    WEB_STORAGE_FILE).getStringPreference(SHARE_HAS_SHOWN_FEED_BUBBLE, "");
            // Any value other than "1", including the empty default when the key was never
            // written, counts as not yet shown.
            return TextUtils.equals(str, "1");
        }
        return true;//不需要展示就只是已经展示过了
    }

    public void setNeedBubbleShow(boolean needBubbleShow) {
        isNeedBubbleShow = needBubbleShow;
    }

    public void showBubbleIfNeeded(@NonNull View anchor) {
        // This default listener does nothing on show or click and only drops the manager reference
        // on dismiss.
        showBubbleIfNeeded(anchor, new BubbleManager.OnBubbleEventListener() {
            @Override
            public void onBubbleClick() {

            }

            @Override
            public void onBubbleShow() {

            }

            @Override
            public void onBubbleDismiss() {
                mBubbleManager = null;
            }
        });
    }

    public void showBubbleIfNeeded(@NonNull View anchor, @Nullable final BubbleManager.OnBubbleEventListener callback) {
        // Returns early when no bubble is needed or one has already been shown. The night-mode
        // check below adds a second condition.
        if (hasShowBubble()) {
            return;
        }
        if (!NightModeHelper.shouldShowNightModeBubble()) {
            return;
        }
        Context context = anchor.getContext();
        mBubbleManager = BubbleManager.getBuilder()
                .setText(context.getString(R.string.feed_bubble_text))
                .setBackground(context.getResources().getColor(R.color.feed_bubble_bg_color))
                .enableAnchorClk(true)
                .setPaddingBetweenAnchor(1f)
                .setAnchor(anchor)
                .setOnBubbleEventListener(new BubbleManager.OnBubbleEventListener() {
                    @Override
                    public void onBubbleShow() {
                        if (callback != null) {
                            callback.onBubbleShow();
                        }
                    }

                    @Override
                    public void onBubbleClick() {
                        if (callback != null) {
                            callback.onBubbleClick();
                        }
                    }

                    @Override
                    public void onBubbleDismiss() {
                        if (callback != null) {
                            callback.onBubbleDismiss();
                        }
                        // The reference is cleared after the caller's callback, so that callback
                        // can still reach this instance before the bubble is forgotten.
                        mBubbleManager = null;
                    }
                })
                .build();
        mBubbleManager.showBubble();
        // The flag is persisted as soon as the bubble is shown, so later calls, even in a new
        // process, skip it.
        setHasShownBubble(true);
    }

    public void dismissBubble() {
        // The isDismissed check keeps an already closed bubble from being dismissed twice.
        if (mBubbleManager != null && !mBubbleManager.isDismissed()) {
            mBubbleManager.dismissBubble();
            mBubbleManager = null;
        }
    }


    public static FeedBubbleManager getInstance() {
        return FeedBubbleManager.Holder.INSTANCE;
    }

    /**
     * The holder class loads only when getInstance is first called, which creates the single
     * instance lazily and once.
     */
    public static final class Holder {
        private static final FeedBubbleManager INSTANCE = new FeedBubbleManager();

        private Holder() {}
    }
}
