/*
 * Shows a video corner ad card. update fills in the image, title and a truncated user name, and
 * pins the card to the left or right edge with a 15dp side margin and the given bottom margin. It
 * then shows the card at once or slides it in, and dismiss hides it at once or slides it out. With
 * animation, the visibility of the view and card and the item's isShowing/realStartTime flags
 * change only when the slide ends. mClickListener is attached inside update, so it has to be set
 * before update is called.
 */
package com.baidu.searchbox.feed.video.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.android.util.devices.DeviceUtil;
import com.baidu.searchbox.feed.FeedRuntime;
import com.baidu.searchbox.feed.ad.util.FeedAdUtil;
import com.baidu.searchbox.feed.core.R;
import com.baidu.searchbox.feed.video.model.VideoCornerAdItem;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.concurrent.TimeUnit;

public class VideoCornerAdView extends RelativeLayout {
    /**
     * When true, the null checks below throw instead of returning quietly.
     */
    public static final boolean DEBUG = FeedRuntime.GLOBAL_DEBUG;

    private RelativeLayout mContent;

    private SimpleDraweeView mImage;

    private TextView mTitle;

    private TextView mUserName;

    private ImageView mCloseImg;

    /**
     * Only one slide is kept. Starting a new one or calling cancelAnimation cancels the current
     * one first.
     */
    private TranslateAnimation mTranslateAnimation;

    /**
     * Read only inside update; changing it later takes effect on the next update.
     */
    public OnClickListener mClickListener;

    /**
     * Kept in dp and converted to pixels each time it is applied.
     */
    private float mBottomMargin = 0.f;

    public VideoCornerAdView(Context context) {
        super(context);
        init();
    }

    public VideoCornerAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VideoCornerAdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Slides the card 172dp horizontally over one second, with a negative offset for the left side
     * so the card moves off that edge. Showing runs from the offset to 0 and hiding from 0 to the
     * offset. setFillAfter keeps the end position, and visibility and item state are updated in
     * onAnimationEnd.
     */
    private void actWithAnimation(boolean isShowing, final VideoCornerAdItem item) {
        if (mTranslateAnimation != null) {
            mTranslateAnimation.cancel();
            mTranslateAnimation = null;
        }

        // At a density of 2, for example, this is 344px, and it becomes -344 for a left-side card.
        float distance = DeviceUtil.ScreenInfo.dp2px(FeedRuntime.getAppContext(), 172);
        if (item.isPositionLeft()) {
            distance = 0 - distance;
        }

        if (isShowing) {
            mTranslateAnimation = new TranslateAnimation(distance, 0, 0, 0);
            mTranslateAnimation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    updateContentVisibility(item, true);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        } else {
            mTranslateAnimation = new TranslateAnimation(0, distance, 0, 0);
            mTranslateAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    updateContentVisibility(item, false);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
        mTranslateAnimation.setDuration(TimeUnit.SECONDS.toMillis(1));
        mTranslateAnimation.setFillAfter(true);
        mContent.startAnimation(mTranslateAnimation);

    }

    /**
     * 截取字符串，超出宽度时以3个点结尾，并追加“广告”标识
     * @param pTitle       用于测量文字宽度的控件
     * @param newTitle     原始字符串
     * @return  替换后的字符串
     */
    private String fitTextView(TextView pTitle ,String newTitle) {
                // Starts with the width of the ellipsis-plus-label suffix and adds each
                // character's width. At the first character that would pass the 80dp limit, it
                // cuts before that character and appends the suffix. If every character fits, it
                // appends only the label. For example, with a 100px limit, a 30px suffix and 10px
                // characters, seven characters fit and the eighth triggers the cut. newTitle must
                // not be null.
                Paint textPaint  = pTitle.getPaint();
                Resources resource = getResources();
                float limit = resource.getDimensionPixelOffset(R.dimen.dimens_80dp);
                float contentLength  = textPaint.measureText("...  \u5e7f\u544a");
                char[] charArry =  newTitle.toCharArray();
                for (int j=0; j!=charArry.length; j++){
                    float len = textPaint.measureText(charArry, j, 1);
                    if (limit - contentLength < len){
                                return newTitle.subSequence(0,j) + "...  \u5e7f\u544a";
                            }else {
                                contentLength += len;
                            }
                }
                return  newTitle + "  \u5e7f\u544a";
    }

    private void init() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.feed_ad_video_corner, this, true);

        mContent = findViewById(R.id.video_ad_corner_content);
        mImage = findViewById(R.id.video_ad_corner_img);
        mTitle = findViewById(R.id.video_ad_corner_title);
        mUserName = findViewById(R.id.video_ad_corner_name);
        mCloseImg = findViewById(R.id.video_ad_corner_close);
        // The view and the card both start invisible; only update or the end of a show slide makes
        // them visible.
        mContent.setVisibility(View.INVISIBLE);
        updateSkin();
        setVisibility(View.INVISIBLE);
    }

    /**
     * Does nothing if the card or item is null. Showing also records the show time in
     * item.realStartTime.
     */
    private void updateContentVisibility(VideoCornerAdItem item, boolean isShowing) {
        if (mContent == null || item == null) return;
        if (isShowing) {
            setVisibility(View.VISIBLE);
            mContent.setVisibility(View.VISIBLE);
            item.realStartTime = System.currentTimeMillis();
            item.isShowing = true;
        } else {
            setVisibility(View.INVISIBLE);
            mContent.setVisibility(View.INVISIBLE);
            item.isShowing = false;
        }

    }

    /**
     * Reapplies the colors and placeholder from the current resources. It runs at init and on
     * night-mode change so the card follows the active theme.
     */
    private void updateSkin() {
        if (mContent == null) {
            if (DEBUG) {
                throw new NullPointerException("mContent is null!");
            }
            return;
        }

        mCloseImg.invalidate();
        mImage.setBackgroundColor(getResources().getColor(R.color.video_ad_corner_img_bg));
        mImage.getHierarchy().setPlaceholderImage(getResources().getDrawable(R.drawable.ad_video_corner_img_default), ScalingUtils.ScaleType.FIT_XY);
        mImage.invalidate();

        mContent.setBackgroundColor(getResources().getColor(R.color.black_70));

        mTitle.setTextColor(getResources().getColor(R.color.video_ad_text_color));
        mUserName.setTextColor(getResources().getColor(R.color.feed_title_txt_color_cr));
    }

    public void cancelAnimation() {
        if (mTranslateAnimation == null) {
            return;
        }
        mTranslateAnimation.cancel();
        mTranslateAnimation = null;
    }

    /**
     * Without animation, the view hides at once; otherwise it hides when the slide-out ends.
     */
    public void dismiss(VideoCornerAdItem item, boolean shouldAnimation) {
        if (mContent == null) {
            if (DEBUG) {
                throw new NullPointerException("mContent is null!");
            }
            return;
        }
        if (shouldAnimation) {
            actWithAnimation(false, item);
        } else {
            updateContentVisibility(item, false);
        }
    }

    public void onNightModeChanged(boolean isNightMode) {
        updateSkin();
    }

    /**
     * A null item returns early, so neither the view's visibility nor its tag is changed.
     */
    public void update(final VideoCornerAdItem item, boolean shouldAnimation,float bottomMargin) {
        if (item == null) {
            if (DEBUG) {
                throw new NullPointerException("item is null!");
            }
            return;
        }

        setVisibility(View.VISIBLE);
        // Stores the item as this view's tag.
        setTag(item);

        mImage.getHierarchy().setPlaceholderImage(getResources().getDrawable(R.drawable.ad_video_corner_img_default), ScalingUtils.ScaleType.FIT_XY);
        mImage.setImageURI(Uri.parse(item.image));
        mTitle.setText(item.title);
        // 截取字符串，避免title字数过多
        String titleName = fitTextView(mUserName,item.userName);
        mUserName.setText(titleName);
        // removeRule exists only from API 17. Older versions clear the opposite edge rule with
        // addRule(verb, 0), so only one side alignment stays active.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mContent.getLayoutParams();
        int margin = DeviceUtil.ScreenInfo.dp2px(FeedRuntime.getAppContext(), 15);
        if (item.isPositionLeft()) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            if (DeviceUtil.OSInfo.hasJellyBeanMR1()) {
                layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            } else {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            }
            layoutParams.leftMargin = margin;
            layoutParams.rightMargin = 0;
        } else {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            if (DeviceUtil.OSInfo.hasJellyBeanMR1()) {
                layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
            } else {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
            }
            layoutParams.rightMargin = margin;
            layoutParams.leftMargin = 0;
        }
        mBottomMargin = bottomMargin;
        // The bottom margin is given in dp and converted here, and also in updateBottomMargin.
        layoutParams.bottomMargin = DeviceUtil.ScreenInfo.dp2px(getContext(), mBottomMargin);
        mContent.setLayoutParams(layoutParams);

        if (shouldAnimation) {
            actWithAnimation(true, item);
        } else {
            updateContentVisibility(item, true);
        }

        // The close button's touch area is enlarged by 5f on every update.
        FeedAdUtil.expandHitArea(mCloseImg, 5f);
        mCloseImg.setOnClickListener(mClickListener);
        mContent.setOnClickListener(mClickListener);
    }

    /**
     * The margin is always remembered, but it is applied only when the card already has layout
     * params.
     */
    public void updateBottomMargin(float margin) {
        mBottomMargin = margin;
        if (mContent != null && mContent.getLayoutParams() != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mContent.getLayoutParams();
            layoutParams.bottomMargin = DeviceUtil.ScreenInfo.dp2px(getContext(), margin);
            mContent.setLayoutParams(layoutParams);
        }
    }

}
