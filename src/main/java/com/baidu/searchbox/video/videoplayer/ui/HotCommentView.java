/*
 * Shows a hot comment as one line of white text, ellipsized at the end, on a half-transparent
 * rounded background built in code. update sets the text. showWithAnim and hideWithAnim fade the
 * view's alpha over 300 ms, and hide removes it at once. Taps on the text go to the IClickComment
 * listener if one is set. sHasShowComment is static, so every HotCommentView shares one flag; this
 * class only stores it through setHasShowComment and never sets it itself.
 */
package com.baidu.searchbox.video.videoplayer.ui;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.searchbox.video.videoplayer.model.HotCommentModel;

/**
 * The hot comment that fades in over the bottom of the playing video; a tap on it goes to the
 * click listener. Whether one was shown in the current pass is kept for all players.
 */
public class HotCommentView extends FrameLayout {
    private static final long ANIM_DURATION = 300;
    private static boolean sHasShowComment;

    /** A tap on the comment. */
    public interface IClickComment {
        void onClick();
    }

    private final TextView mContent;
    private IClickComment mClickListener;

    public HotCommentView(Context context) {
        super(context);
        mContent = new TextView(context);
        mContent.setTextColor(0xFFFFFFFF);
        mContent.setSingleLine(true);
        mContent.setEllipsize(TextUtils.TruncateAt.END);
        // The padding is 8 dp in pixels. At density 2 that gives 16 px at the sides, 8 px at top
        // and bottom, and a 32 px corner radius.
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        mContent.setPadding(pad, pad / 2, pad, pad / 2);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0x80000000);
        bg.setCornerRadius(pad * 2);
        mContent.setBackground(bg);
        addView(mContent, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // The listener sits on the text view, so only taps on the text itself reach the click
        // listener.
        mContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null) {
                    mClickListener.onClick();
                }
            }
        });
    }

    public static boolean hasShowComment() {
        return sHasShowComment;
    }

    public static void setHasShowComment(boolean hasShow) {
        sHasShowComment = hasShow;
    }

    public void setClickCommentListener(IClickComment listener) {
        mClickListener = listener;
    }

    public void update(HotCommentModel model) {
        // A null model clears the text instead of throwing.
        mContent.setText(model == null ? "" : model.content);
    }

    public void hide() {
        // Stops any fade that is still running, then hides the view without animation.
        clearAnimation();
        setVisibility(View.GONE);
    }

    public void showWithAnim() {
        // The view is made visible first so the fade is drawn; it always starts from fully
        // transparent, even when the comment was already showing.
        setVisibility(View.VISIBLE);
        Animation in = new AlphaAnimation(0f, 1f);
        in.setDuration(ANIM_DURATION);
        startAnimation(in);
    }

    public void hideWithAnim() {
        // A view that is already GONE or INVISIBLE is left as it is, with no fade.
        if (getVisibility() != View.VISIBLE) {
            return;
        }
        Animation out = new AlphaAnimation(1f, 0f);
        out.setDuration(ANIM_DURATION);
        out.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The alpha animation does not keep its end state, so without setting GONE here
                // the comment would reappear at full alpha when the fade ends.
                setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        startAnimation(out);
    }
}
