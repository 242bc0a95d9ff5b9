/*
 * Decides whether the two-column link banner under the large-screen feed video player should
 * appear, and animates that banner's height in or out. The check is a pure function of the model's
 * show-time settings and the current play position, and the animation only resizes the layout it
 * is given, so neither method keeps state between calls.
 */
package com.baidu.searchbox.feed.video.manager;

import android.animation.ValueAnimator;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.android.util.devices.DeviceUtil;
import com.baidu.searchbox.feed.FeedRuntime;
import com.baidu.searchbox.feed.video.model.VideoLinkBannerModel;

/**
 * Feed视频概念tab页大屏播放播放器底部双栏banner管理器
 */
public class VideoLinkBannerManager {

    private static final String MORE_FIVE_MINUTE_TIME = "0";
    private static final String LESS_FIVE_MINUTE_TIME = "1";
    /**
     * Full banner height in pixels, converted from 51dp once when the class loads; the animation
     * runs between 0 and this value.
     */
    private static final int BANNER_HIGHT = DeviceUtil.ScreenInfo.dp2px(FeedRuntime.getAppContext(), 51f);
    private static final int BANNER_ANIM_TIME = 300;

    //model为空时不显示底部双栏banner
    public static boolean checkShowVideoLinkBannerEnable(@Nullable VideoLinkBannerModel model, int playTime, int videoDuration) {
        // A missing model, title or show-time settings, or an already-finished play, hides the
        // banner, so true comes back only when a threshold is configured and reached.
        if (model == null) {
            return false;
        }
        if (TextUtils.isEmpty(model.mVideoTitle)) {
            return false;
        }
        VideoLinkBannerModel.VideoLinkBannerShowTimeModel videoLinkBannerShowTimeModel = model.mVideoLinkBannerShowTimeModel;
        if (videoLinkBannerShowTimeModel == null) {
            return false;
        }
        //已播放结束时不显示
        if (model.mPlayedOverTarget) {
            return false;
        }
        //0:百分比，1:时间点
        String videoType = videoLinkBannerShowTimeModel.mVideoType;
        // Any mode other than the two constants, including null, reaches the final else and hides
        // the banner.
        if (LESS_FIVE_MINUTE_TIME.equals(videoType)) {
            //时间点，则取秒(second)字段
            String second = model.mVideoLinkBannerShowTimeModel.mSecond;
            if (TextUtils.isEmpty(second)){
                return false;
            } else {
                try {
                    // playTime is compared directly with the parsed value, so playTime 10 against
                    // mSecond "10" shows the banner; "10.5" fails parsing and hides it.
                    int show = Integer.parseInt(second);
                    if (playTime >= show){
                        return true;
                    } else {
                        return false;
                    }
                } catch (NumberFormatException e) {
                    return false;
                }
            }
        } else if (MORE_FIVE_MINUTE_TIME.equals(videoType)) {
            //百分比
            String percent = model.mVideoLinkBannerShowTimeModel.mPercent;
            if (TextUtils.isEmpty(percent)) {
                return false;
            } else  {
                try {
                    // Example: playTime 30 of videoDuration 60 gives 0.5 and mPercent "50" gives
                    // 0.5, so the difference 0 passes and the banner shows; mPercent must be an
                    // integer string.
                    float nowPercent = (float)playTime / videoDuration;
                    float showPercent = Integer.parseInt(percent) / 100f;
                    if (nowPercent - showPercent >= 0) {
                        return true;
                    } else {
                        return false;
                    }
                } catch (NumberFormatException e) {
                    return false;
                }
            }
        } else return false;
    }

    public static void startBannerAnim(@NonNull final RelativeLayout banner, final boolean isShow) {
        final ViewGroup.LayoutParams params = banner.getLayoutParams();
        // A 0 to 1 fraction decelerates over BANNER_ANIM_TIME ms, and each frame writes a new
        // height into the banner's own LayoutParams and reapplies them so the parent lays out
        // again.
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float currentValue = (Float) animation.getAnimatedValue();
                if (isShow) {
                    // At fraction 0.5 both directions give half the full height, truncated to int;
                    // hiding ends at height 0 and does not change visibility.
                    params.height = (int) (BANNER_HIGHT * currentValue);
                } else {
                    params.height = (int) (BANNER_HIGHT * (1f - currentValue));
                }
                banner.setLayoutParams(params);
            }
        });
        animator.setDuration(BANNER_ANIM_TIME);
        animator.start();
    }
}
