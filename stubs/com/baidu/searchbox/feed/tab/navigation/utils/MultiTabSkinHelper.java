// Stand-in for the feed SDK's tab skin (com.baidu.searchbox.feed.tab.navigation.utils): the tab strip's colours. A tab's
// own colours (from its info) come first, else the feed's tab config; the current skin name and scroll ratio are kept so
// that the strip redraws only when they change.
package com.baidu.searchbox.feed.tab.navigation.utils;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.baidu.searchbox.feed.FeedConfig;
import com.baidu.searchbox.feed.FeedRuntime;
import com.baidu.searchbox.feed.tab.FeedNavigationAdapter;
import com.baidu.searchbox.feed.tab.update.MultiTabItemInfo;

public class MultiTabSkinHelper {
    private static final MultiTabSkinHelper INSTANCE = new MultiTabSkinHelper();

    private String currentSkin = "";
    private float currentOffsetRatio = -1f;

    public static MultiTabSkinHelper getInstance() {
        return INSTANCE;
    }

    public boolean isNeedUpdateUi(String skin, float offsetRatio) {
        return !TextUtils.equals(skin, currentSkin) || offsetRatio != currentOffsetRatio;
    }

    public void setCurrentMultiTabSkin(String skin) {
        this.currentSkin = skin == null ? "" : skin;
    }

    public void setCurrentOffsetRatio(float ratio) {
        this.currentOffsetRatio = ratio;
    }

    private static int parse(String color, int fallback) {
        if (!TextUtils.isEmpty(color)) {
            try {
                return Color.parseColor(color);
            } catch (IllegalArgumentException ignored) {
                // not a colour: fall back
            }
        }
        return fallback;
    }

    private static MultiTabItemInfo info(FeedNavigationAdapter adapter, int position) {
        return adapter == null || position < 0 || position >= adapter.getCount() ? null : adapter.getTabItemInfo(position);
    }

    public int getTabSelectedColor(FeedNavigationAdapter adapter, int position) {
        MultiTabItemInfo info = info(adapter, position);
        return parse(info == null ? null : info.selectColor, resolve(FeedConfig.Tab.get().getSelectedColor()));
    }

    public int getTabNormalColor(FeedNavigationAdapter adapter, int position) {
        MultiTabItemInfo info = info(adapter, position);
        return parse(info == null ? null : info.normalColor, resolve(FeedConfig.Tab.get().getUnselectedColor()));
    }

    public int getTabIndicatorColor(FeedNavigationAdapter adapter, int position) {
        MultiTabItemInfo info = info(adapter, position);
        return parse(info == null ? null : info.indicatorColor, resolve(FeedConfig.Tab.get().getIndicatorColor()));
    }

    /** The tab config's colours are resource ids (0: none). */
    private static int resolve(int colorResId) {
        return colorResId == 0 ? 0 : FeedRuntime.getAppContext().getResources().getColor(colorResId);
    }

    /** A colour the server names ("#RRGGBB"), else the app's colour resource. */
    public int toggleColorSafe(String color, int defaultColorResId) {
        return parse(color, FeedRuntime.getAppContext().getResources().getColor(defaultColorResId));
    }

    public float getIndicatorBottomMargin() {
        return FeedConfig.Tab.get().getIndicatorMargin();
    }

    public int getMultiTabBgColor() {
        return Color.WHITE;
    }

    public int getTabSpaceLineBgColor() {
        return 0xFFEEEEEE;
    }

    public int getRightPlusNormalColor() {
        return resolve(FeedConfig.Tab.get().getUnselectedColor());
    }

    public int getRightPlusPressedColor() {
        return resolve(FeedConfig.Tab.get().getSelectedColor());
    }

    public int getFeedTabUnderLineAlpha() {
        return 255;
    }

    /** Read-aloud icons of the tab strip; the skin brings none, so the strip keeps its own. */
    public Drawable getTTSIconV1Drawable() {
        return null;
    }

    public Drawable getTTSIconV1PlayingDrawable() {
        return null;
    }
}
