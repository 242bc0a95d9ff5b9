/*
 * Supplies default settings for the feed tab strip: pixel sizes read from the app's dimension
 * resources, color resource ids returned without resolving them, and fixed zero values for
 * alignment and for the plus icon's visibility and resource id. Each call reads resources again
 * from the runtime's app context, so values follow the current configuration.
 */
package com.baidu.searchbox.feed.config;

import androidx.annotation.ColorRes;

import com.baidu.searchbox.feed.FeedRuntime;
import com.baidu.searchbox.feed.core.R;

public class DefaultFeedTabConfigData {
    public static int getIndicatorMargin() {
        return FeedRuntime.getAppContext().getResources().
                getDimensionPixelSize(R.dimen.feed_tab_strip_margin_both);
    }

    public static int getTabMarginBoth() {
        return FeedRuntime.getAppContext().getResources().
                getDimensionPixelSize(R.dimen.feed_tab_margin_both);
    }

    public static int getSelectedTextSize() {
        // getDimension returns a float and the cast truncates toward zero, so 15.75 becomes 15,
        // while the margin getters use getDimensionPixelSize, which rounds.
        return (int) FeedRuntime.getAppContext().getResources().
                getDimension(R.dimen.feed_tab_selected_tab_text_size);
    }

    public static int getUnselectedTextSize() {
        return (int) FeedRuntime.getAppContext().getResources().
                getDimension(R.dimen.feed_tab_unselected_tab_text_size);
    }

    @ColorRes
    public static int getUnselectedColor() {
        return R.color.feed_tab_text_normal;
    }

    @ColorRes
    public static int getSelectedColor() {
        return R.color.feed_tab_text_selected;
    }

    @ColorRes
    public static int getIndicatorColor() {
        return R.color.feed_tab_text_indicator_ab_blue;
    }

    public static int getNormalTextSize() {
        return (int) FeedRuntime.getAppContext().getResources().
                getDimension(R.dimen.feed_tab_normal_tab_text_size);
    }

    public static int getTextSizeMode() {
        // Maps the boolean resource to a mode code: true gives 0 and false gives 1.
        return FeedRuntime.getAppContext().getResources().getBoolean(R.bool.feed_tab_text_size_is_equal) ? 0 : 1;
    }

    public static int getTabAlign() {
        return 0;
    }

    public static int getTabVerticalAlign() {
        return 0;
    }

    public static int getPlusPadding() {
        return FeedRuntime.getAppContext().getResources().
                getDimensionPixelSize(R.dimen.feed_tab_plus_icon_padding);
    }

    public static int getPlusIconSize() {
        return FeedRuntime.getAppContext().getResources().
                getDimensionPixelSize(R.dimen.feed_tab_plus_icon_size);
    }

    public static int getPlusIconVisibility() {
        return 0;
    }

    public static int getPlusIconResId() {
        return 0;
    }
}
