/*
 * Builds one horizontal gift bar in code (avatar, a column with sender and gift name, gift
 * picture, count) and runs its three view-property animations. The holder sets the callback and
 * binds data. It then calls showSmallGiftView to slide the bar in from the left, updateGiftData
 * for each count step, and hideSmallGiftView to fade and lift it out. Each animation's end action
 * reports through ISmallAnimCallBack, so the holder can chain the next step. onDestroy cancels
 * both animators and drops the callback, so no end action reaches a holder that is gone.
 */
package com.baidu.live.giftshow.smallgift;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.livegift.data.AlaShowGiftData;
import com.baidu.searchbox.live.frame.LiveStore;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * One bar of the small gift show: the sender's avatar and name, the gift's name and picture and the
 * running count ("x3"). It slides in, pops its count on each step and slides out, telling the
 * holder when each animation ends.
 */
public class AlaSmallGiftView extends LinearLayout {
    /**
     * Durations in milliseconds for the slide-in, the count's pop back to normal size and the
     * fade-out.
     */
    private static final long ENTER_DURATION = 300;
    private static final long NUM_DURATION = 160;
    private static final long OUTER_DURATION = 300;
    /**
     * With the pivot at the left edge, a bar 200 px wide takes 160 px in chat-tab mode.
     */
    private static final float CHAT_TAB_SCALE = 0.8f;

    public interface ISmallAnimCallBack {
        void giftNumAnimEnd();

        void enterAnimEnd();

        void outerAnimEnd(View v);
    }

    private final SimpleDraweeView mAvatar;
    private final TextView mSenderName;
    private final TextView mGiftName;
    private final SimpleDraweeView mGiftImage;
    private final TextView mGiftCount;
    /**
     * Null after onDestroy; every end action checks it, so an animation that finishes late reports
     * nothing.
     */
    private ISmallAnimCallBack mCallBack;
    private LiveStore mStore;

    public AlaSmallGiftView(Context context) {
        this(context, null);
    }

    public AlaSmallGiftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 32 dp in pixels for avatar and gift picture, truncated: at density 2.75 that is 88 px.
        int size = (int) (32 * context.getResources().getDisplayMetrics().density);
        mAvatar = new SimpleDraweeView(context);
        addView(mAvatar, new LayoutParams(size, size));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        mSenderName = new TextView(context);
        mSenderName.setTextColor(0xFFFFFFFF);
        texts.addView(mSenderName);
        mGiftName = new TextView(context);
        mGiftName.setTextColor(0xCCFFFFFF);
        texts.addView(mGiftName);
        addView(texts);
        mGiftImage = new SimpleDraweeView(context);
        addView(mGiftImage, new LayoutParams(size, size));
        mGiftCount = new TextView(context);
        mGiftCount.setTextColor(0xFFFFD700);
        addView(mGiftCount);
        // The slide-in below changes only translation and alpha, not visibility.
        setVisibility(INVISIBLE);
    }

    public void setStore(LiveStore store) {
        mStore = store;
    }

    public void setSmallAnimCallBack(ISmallAnimCallBack callBack) {
        mCallBack = callBack;
    }

    /** Binds the gift; the count starts at curGiftCnt (or shows the whole count when showFullCount). */
    public void setData(AlaShowGiftData data, boolean showFullCount) {
        // Null data leaves the previous bar's content in place.
        if (data == null) {
            return;
        }
        mAvatar.setImageURI(data.portrait);
        mSenderName.setText(data.userName);
        // Without a gift item, the gift name and picture keep what an earlier bind set.
        if (data.giftItem != null) {
            mGiftName.setText(data.giftItem.getGift_name());
            mGiftImage.setImageURI(data.giftItem.getThumbnail_url());
        }
        // With giftCnt 10 and curGiftCnt 0, the full count shows "x10", else "x1", since the
        // running count never shows below 1.
        mGiftCount.setText("x" + (showFullCount ? data.giftCnt : Math.max(1, data.curGiftCnt)));
    }

    public void showSmallGiftView() {
        // One full screen width to the left puts the bar off-screen whatever its own width; alpha
        // is reset in case the bar was left faded.
        setTranslationX(-getResources().getDisplayMetrics().widthPixels);
        setAlpha(1f);
        animate().translationX(0).setDuration(ENTER_DURATION).withEndAction(() -> {
            if (mCallBack != null) {
                mCallBack.enterAnimEnd();
            }
        }).start();
    }

    public void updateGiftData(long giftCnt, long curGiftCnt) {
        mGiftCount.setText("x" + curGiftCnt);
        // The text changes at once, then pops from 1.6× back to 1× over 160 ms; each call restarts
        // the pop from 1.6.
        mGiftCount.setScaleX(1.6f);
        mGiftCount.setScaleY(1.6f);
        mGiftCount.animate().scaleX(1f).scaleY(1f).setDuration(NUM_DURATION).withEndAction(() -> {
            if (mCallBack != null) {
                mCallBack.giftNumAnimEnd();
            }
        }).start();
    }

    public void hideSmallGiftView() {
        // Lifts by its own height while fading, so a bar not yet laid out (height 0) only fades.
        animate().alpha(0f).translationY(-getHeight()).setDuration(OUTER_DURATION).withEndAction(() -> {
            // Restores translation and alpha before reporting, so the same view can show the next
            // gift.
            setTranslationY(0);
            setAlpha(1f);
            if (mCallBack != null) {
                mCallBack.outerAnimEnd(this);
            }
        }).start();
    }

    /** In the chat tab the bars are drawn smaller. */
    public void setMode(boolean fromChatTab) {
        float scale = fromChatTab ? CHAT_TAB_SCALE : 1f;
        // Pivot at x 0 keeps the left edge in place while the bar shrinks.
        setPivotX(0);
        setScaleX(scale);
        setScaleY(scale);
    }

    /** Back to the bar's own place (after the landscape layout moved it). */
    public void recoverPostionToLanscape() {
        resetPositionZero();
    }

    public void resetPositionZero() {
        // Cancelled first, or a running slide would overwrite the zeroed translation; a cancelled
        // animation does not run its end action.
        animate().cancel();
        setTranslationX(0);
        setTranslationY(0);
    }

    public void onDestroy() {
        // Both animators, since the count's pop runs on its own child view.
        animate().cancel();
        mGiftCount.animate().cancel();
        mCallBack = null;
    }
}
