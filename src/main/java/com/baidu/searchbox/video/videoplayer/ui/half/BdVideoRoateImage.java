/*
 * Vertical pair of a refresh icon above a caption; startRotate replays the rotation animation
 * loaded in init on the icon and stopRotate clears it.
 */
package com.baidu.searchbox.video.videoplayer.ui.half;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.searchbox.videoplayer.old.R;

public class BdVideoRoateImage extends LinearLayout {
    private Context mContext;
    private ImageView mRefreshButton;
    private TextView mTextView;

    private static final int ROTATE_DURATION = 1000;
    private Animation mRoateAni;

    public BdVideoRoateImage(Context context) {
        super(context);
        mContext = context;
        setOrientation(VERTICAL);
        init();
    }

    private void init() {
        mRoateAni = AnimationUtils.loadAnimation(getContext(), R.anim.player_zeus_refresh_ani);
        mRoateAni.setDuration(ROTATE_DURATION);
        // Floors progress to hundredths, e.g. 0.567 becomes 56.7, then 56, then 0.56, so the
        // rotation advances in 100 discrete steps over the 1000 ms duration, about 10 ms each.
        mRoateAni.setInterpolator(new Interpolator() {
            @Override
            public float getInterpolation(float v) {
                double value = Math.floor(v * 100);
                return (float) value / 100;
            }
        });
        LayoutParams aniLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        aniLp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        mRefreshButton = new ImageView(mContext);
        mRefreshButton.setImageResource(R.drawable.zeus_player_baywin_refresh);
        mRefreshButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mRefreshButton.setAnimation(mRoateAni);
        addView(mRefreshButton, aniLp);
        LayoutParams textLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textLp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        mTextView = new TextView(mContext);
        addView(mTextView, textLp);
    }

    public void setImageRes(int res) {
        mRefreshButton.setImageResource(res);
    }

    /**
     * Applies the same pixel padding to all four sides of the icon.
     */
    public void setInterval(int i) {
        mRefreshButton.setPadding(i, i, i, i);
    }

    /**
     * The size is taken in raw pixels, not scaled units.
     */
    public void setText(String text, int size, int color) {
        mTextView.setText(text);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        mTextView.setTextColor(color);
    }

    /**
     * Clearing first makes the animation restart from its beginning even if it is already running.
     */
    public void startRotate() {
        mRefreshButton.clearAnimation();
        mRefreshButton.startAnimation(mRoateAni);
    }

    public void stopRotate(){
        mRefreshButton.clearAnimation();
    }

}
