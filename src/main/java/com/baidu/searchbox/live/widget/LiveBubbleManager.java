/*
 * Process-wide owner of at most one bubble at a time. Either show method does nothing while the
 * current bubble has not been dismissed; otherwise it builds a new BubbleManager anchored to the
 * given view and shows it. dismissBubble closes whatever bubble is current. The plain bubble
 * clears its own reference when it is dismissed, while the button bubble keeps its reference until
 * the next show, where the isDismissed check lets a replacement through.
 */
package com.baidu.searchbox.live.widget;

import android.util.TypedValue;
import android.view.View;

import com.baidu.searchbox.live.di.LiveSdkRuntime;
import com.baidu.searchbox.live.lib.bubble.BubbleManager;
import com.baidu.searchbox.live.sdk.R;

public class LiveBubbleManager {

    public static final String KEY_LAST_DAY_SHOW_SHORTCUT_BUBBLE = "last_day_show_shortcut_bubble";

    public static final long DELAY_TIME_SHOW_SHORTCUT_BUBBLE = 10_000L;

    /**
     * This is the current bubble, or null before the first show and after a plain bubble dismisses
     * itself.
     */
    private BubbleManager mBubbleManager;

    /**
     * Holder is initialized on first use, so class loading creates the single instance lazily.
     */
    public static LiveBubbleManager getInstance() {
        return LiveBubbleManager.Holder.INSTANCE;
    }

    public void dismissBubble() {
        if (mBubbleManager == null) {
            return;
        }
        if (!mBubbleManager.isDismissed()) {
            mBubbleManager.dismissBubble();
        }
    }

    /**
     * A null anchor is ignored and leaves the current reference untouched. This variant has no
     * button and uses an auto-dismiss interval of 3_000.
     */
    public void showBubble(View anchorView, String text) {
        if (mBubbleManager != null && !mBubbleManager.isDismissed()) {
            return;
        }
        if (anchorView == null) {
            return;
        }
        mBubbleManager = BubbleManager.getBuilder()
                .setAnchor(anchorView)
                .setText(text)
                .setAutoDismissInterval(3_000)
                .enableAnimation(true)
                .setOnBubbleEventListener(new BubbleManager.OnBubbleEventListener() {
                    @Override
                    public void onBubbleDismiss() {
                        // Dropping the reference lets the next show call proceed without having to
                        // consult isDismissed.
                        mBubbleManager = null;
                    }

                    @Override
                    public void onBubbleShow() {

                    }

                    @Override
                    public void onBubbleClick() {

                    }
                })
                .build();
        mBubbleManager.showBubble();
    }

    /**
     * This uses the same guards as showBubble but adds a button whose clicks go to listener. The
     * text and button font sizes are read in pixels from app resources and passed with
     * COMPLEX_UNIT_PX, so they are not rescaled. The auto-dismiss interval is 5_000.
     */
    public void showBubbleWithBtn(View anchorView, String text, String btnText, BubbleManager.OnBtnClickListener listener) {
        if (mBubbleManager != null && !mBubbleManager.isDismissed()) {
            return;
        }
        if (anchorView == null) {
            return;
        }
        mBubbleManager = BubbleManager.getBuilder()
                .setAnchor(anchorView)
                .setText(text)
                .setFontSize(TypedValue.COMPLEX_UNIT_PX, LiveSdkRuntime.INSTANCE.getAppContext().getResources().getDimensionPixelSize(R.dimen.liveshow_chat_shortcut_bubble_text_size))
                .setBtnText(btnText)
                .setBtnFontSize(TypedValue.COMPLEX_UNIT_PX, LiveSdkRuntime.INSTANCE.getAppContext().getResources().getDimensionPixelSize(R.dimen.liveshow_chat_shortcut_bubble_btn_text_size))
                .setAutoDismissInterval(5_000)
                .enableAnimation(true)
                .setOnBtnClickListener(listener)
                .build();
        mBubbleManager.showBubble();
    }

    public static final class Holder {
        private static final LiveBubbleManager INSTANCE = new LiveBubbleManager();

        private Holder() {
        }
    }
}
