/*
 * Shows the chosen music as a marquee title beside a round icon that spins while music is playing.
 * Every constructor chains to the three-argument one, which reads the is_capture attribute,
 * inflates the layout into this view and resets the view to the default music label; any exception
 * during this setup is printed and swallowed. setText switches between the default state (rotation
 * stopped, default label and icon, border hidden) and a running marquee, while setData also loads
 * the icon and starts rotation. The rotation animator is built on the first start and reused, and
 * stop cancels it and resets the rotation to 0.
 */
package com.baidu.ugc.ui.module;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.baidu.ugc.R;
import com.baidu.ugc.bean.MusicData;
import com.baidu.ugc.glide.GlideUtils;
import com.baidu.ugc.ui.widget.MusicMarqueeView;

public class MusicDisplayView extends LinearLayout {

    /**
     * Frame around the music icon; hidden whenever there is no icon URL to show.
     */
    private View mMusicIconViewBorder;
    // 音乐名称文字容器
    private MusicMarqueeView mMusicTitleView;
    // 音乐图标
    private MyImageView mMusicIconView;
    // 音乐图标旋转动画
    private ObjectAnimator mRotateAnimator;
    // 是否是拍摄界面
    private boolean isCapture;

    public MusicDisplayView(Context context) {
        this(context, null);
    }

    public MusicDisplayView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MusicDisplayView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // An exception in setup is only printed, so the view is still created even if some child
        // fields stay null.
        try {
            initView(context, attrs);
            initData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initData() {
        // Empty text puts the view into its default state from the start.
        setText("");
        //允许跑马灯
        mMusicTitleView.setSelected(true);


    }

    private void initView(Context context, @Nullable AttributeSet attrs) {
         // The styled attributes are recycled straight after isCapture is read.
         TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MusicDisplayView);
         isCapture = typedArray.getBoolean(R.styleable.MusicDisplayView_is_capture,false);
         typedArray.recycle();
        // With this view as the parent, the inflated children are attached directly to this
        // LinearLayout.
        View rootView = View.inflate(getContext(), R.layout.ugc_capture_music_display_layout, this);
        mMusicTitleView = rootView.findViewById(R.id.ugc_capture_music_title_tv);
        mMusicIconView = rootView.findViewById(R.id.ugc_capture_music_icon_iv);
        mMusicIconViewBorder = rootView.findViewById(R.id.ugc_capture_music_icon_border);
    }

    @Override
    public void onDetachedFromWindow() {
        if (mMusicIconView != null) {
            mMusicIconView.clearAnimation();
        }
        super.onDetachedFromWindow();
    }

    public void setData(MusicData musicData) {
        if (musicData == null) {
            return;
        }
        // 开启动画
        start();
        // Followed music shows musicName, while other music shows its title.
        if(musicData.isFollow) {
            setText(musicData.musicName);
        }else{
            setText(musicData.title);
        }
        // Without an icon URL only the border is hidden; the icon keeps whatever image it already
        // had.
        if (musicData == null || TextUtils.isEmpty(musicData.icon)) {
            mMusicIconViewBorder.setVisibility(View.GONE);
        } else {
            mMusicIconViewBorder.setVisibility(View.VISIBLE);
            GlideUtils.loadImageCircle(getContext(), musicData.icon, 0, 0, mMusicIconView);
        }
    }

    public void setImageAlpha(float alpha) {
        // Alpha goes to both the icon and the title; the null check covers only the icon view.
        if (mMusicIconView != null) {
            mMusicIconView.setAlpha(alpha);
            mMusicTitleView.setAlpha(alpha);
        }
    }

    public void setText(String text) {
        // Example: null, "" or the default music string all lead to the default state, with the
        // marquee and rotation stopped.
        if (TextUtils.isEmpty(text) || getResources().getString(R.string.ugc_capture_widget_music).equals(text)) {
            stop();
            mMusicTitleView.setText(getResources().getString(R.string.ugc_capture_widget_music));
            mMusicIconViewBorder.setVisibility(View.GONE);
            mMusicIconView.setImageResource(R.drawable.ic_record_music);
            mMusicTitleView.stop();
        } else {
            mMusicTitleView.setText(text);
            mMusicTitleView.start();
        }
    }

    public void start() {
        // 开启动画
        if (mRotateAnimator == null) {
            // Rotates 0 to 360 degrees in 3000 ms with a linear interpolator, a steady 120 degrees
            // per second.
            mRotateAnimator = ObjectAnimator.ofFloat(mMusicIconView, "rotation", 0, 360);
            mRotateAnimator.setInterpolator(new LinearInterpolator());
            // 无限循环
            mRotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            mRotateAnimator.setDuration(3 * 1000);
        }
        // Checking isRunning keeps a repeated start from restarting the spin at 0 degrees.
        if (!mRotateAnimator.isRunning()) {
            mRotateAnimator.start();
        }
    }

    public void stop() {
        // Does nothing when the animator was never built or is not running.
        if (mRotateAnimator != null && mRotateAnimator.isRunning()) {
            mMusicIconView.clearAnimation();
            mRotateAnimator.cancel();
            // Resets the icon to upright, because cancelling leaves it at whatever angle it had
            // reached.
            mMusicIconView.setRotation(0);
        }
    }
}
