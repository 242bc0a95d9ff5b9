/*
 * Converts the user's font-size setting into a video title text size in pixels.
 */
package com.baidu.searchbox.feed.video.util;

import android.content.Context;
import android.content.res.Resources;

import com.baidu.searchbox.config.FontSizeConfig;
import com.baidu.searchbox.feed.FeedRuntime;
import com.baidu.searchbox.feed.core.R;

public class VideoTitleUtils {

    /**
     * Indexes 0 to 3 select the small, normal, big and very big title sizes. Any other index falls
     * back to the standard detail title size. The context argument is only used to read the font
     * setting; sizes come from the application context's resources.
     */
    public static int getVideoTitleSize(Context context) {
        int index = FontSizeConfig.getFontSize(context);
        Resources resources = FeedRuntime.getAppContext().getResources();
        int dimenInPx = 0;
        switch (index) {
            case 0:
                dimenInPx = resources.getDimensionPixelSize(R.dimen.video_title_small_size);
                break;
            case 1:
                dimenInPx = resources.getDimensionPixelSize(R.dimen.video_title_normal_size);
                break;
            case 2:
                dimenInPx = resources.getDimensionPixelSize(R.dimen.video_title_big_size);
                break;
            case 3:
                dimenInPx = resources.getDimensionPixelSize(R.dimen.video_title_very_big_size);
                break;
            default:
                dimenInPx = resources.getDimensionPixelSize(R.dimen.video_detail_title_font_size_standard);
                break;
        }
        return dimenInPx;
    }

}
