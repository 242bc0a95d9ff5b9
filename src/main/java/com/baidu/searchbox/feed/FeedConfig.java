/*
 * Holds the feed's global settings as lazily created per-section singletons (Channel, Tab,
 * AdConfig, Module, PageConfig, Font, HomeConfig). A host registers an IFeedConfigFactory through
 * initialize; on the first get() of Channel, Tab, AdConfig, Module or PageConfig, that factory
 * supplies the instance, typically made with the section's Builder, and otherwise a default from
 * the private constructor is used. Each get() caches its result, so the factory must be registered
 * before the first get() of a section or its settings are never seen. Font follows the system font
 * level through an event bus, and HomeConfig is a mutable runtime singleton that never consults
 * the factory.
 */
package com.baidu.searchbox.feed;

import android.content.res.Resources;
import android.util.SparseArray;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.core.util.Pair;

import com.baidu.android.app.event.EventBusWrapper;
import com.baidu.searchbox.config.FontSizeConfig;
import com.baidu.searchbox.config.eventmessage.FontSizeChangeMessage;
import com.baidu.searchbox.feed.core.R;
import com.baidu.searchbox.feed.tab.navigation.pbfile.MultiTabItemDataProto;
import com.baidu.searchbox.feed.tab.update.MultiTabItemInfo;
import com.baidu.searchbox.feed.widget.loadingview.DefaultFeedLoadingContainer;
import com.baidu.searchbox.feed.widget.loadingview.IFeedLoadingContainer;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

import rx.functions.Action1;

public final class FeedConfig {
    /**
     * Fixed user agent string exposed as a public constant for callers that need a default;
     * nothing in this class reads it.
     */
    public static final String DEFAULT_USER_AGENT = "Mozilla/5.0 (Linux; Android 4.4.2; Nexus 5 Build/KOT49H) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/30.0.0.0 Mobile Safari/537.36";
    public static final String FEED_SDK_VERSION = "11.11.0.10";
    private static final String TAG = "FeedConfig";
    /**
     * Read only inside the get() methods, and only while that section's instance is still null;
     * replacing the factory later leaves already cached sections unchanged. Being public, it can
     * also be assigned directly, which skips initialize's null check.
     */
    public static IFeedConfigFactory sFeedConfigFactory;

    /**
     * Channel-list settings: tab data lists, a forced-offline list, a sparse map of forced
     * insertions, the default tab id and a disk-cache flag, all filled only through Builder.
     */
    public static class Channel {
        private static Channel sInstance;
        private MultiTabItemDataProto.MultiTabItemDataList addedTabData;
        private String defaultTabId;
        /**
         * Getters hand out this SparseArray and the lists by reference, so any change a caller
         * makes to them is seen by every later reader of the singleton.
         */
        private SparseArray<List<Pair<Integer, MultiTabItemInfo>>> forceInsertTabData;
        private List<MultiTabItemInfo> forceOffLineTabData;
        private MultiTabItemDataProto.MultiTabItemDataList unAddedTabData;
        /**
         * Starts true, so both the default instance and any Builder that never calls
         * setUseDiskCache report disk caching as enabled.
         */
        private boolean mUseDiskCache = true;

        /**
         * Runs under the Channel.class lock (the static synchronized method and the inner block
         * use the same monitor), so concurrent first calls create at most one instance; later
         * calls return the cached one without asking the factory again.
         */
        public static synchronized Channel get() {
            Channel channel;
            synchronized (Channel.class) {
                if (sInstance == null) {
                    if (FeedConfig.sFeedConfigFactory != null) {
                        sInstance = FeedConfig.sFeedConfigFactory.createChannelConfig();
                    } else {
                        sInstance = new Channel();
                    }
                }
                channel = sInstance;
            }
            return channel;
        }

        private Channel() {
        }

        public boolean getUseDiskCache() {
            return this.mUseDiskCache;
        }

        public MultiTabItemDataProto.MultiTabItemDataList getAddedTabData() {
            return this.addedTabData;
        }

        public MultiTabItemDataProto.MultiTabItemDataList getUnAddedTabData() {
            return this.unAddedTabData;
        }

        public List<MultiTabItemInfo> getForceOffLineTabData() {
            return this.forceOffLineTabData;
        }

        public SparseArray<List<Pair<Integer, MultiTabItemInfo>>> getForceInsertTabData() {
            return this.forceInsertTabData;
        }

        public String getDefaultTabId() {
            return this.defaultTabId;
        }

        /**
         * Each Builder owns one Channel made when the Builder is constructed; setters write
         * straight into it and build returns that same object, so setters called after build still
         * change the built Channel, and two build calls return one instance.
         */
        public static class Builder {
            private Channel mChannelConfig = new Channel();

            public Builder setUseDiskCache(boolean useDiskCache) {
                this.mChannelConfig.mUseDiskCache = useDiskCache;
                return this;
            }

            public Builder setAddedTabData(MultiTabItemDataProto.MultiTabItemDataList addedTabData) {
                this.mChannelConfig.addedTabData = addedTabData;
                return this;
            }

            public Builder setUnAddedTabData(MultiTabItemDataProto.MultiTabItemDataList unAddedTabData) {
                this.mChannelConfig.unAddedTabData = unAddedTabData;
                return this;
            }

            public Builder setForceOffLineTabData(List<MultiTabItemInfo> forceOffLineTabData) {
                this.mChannelConfig.forceOffLineTabData = forceOffLineTabData;
                return this;
            }

            public Builder setForceInsertTabData(SparseArray<List<Pair<Integer, MultiTabItemInfo>>> forceInsertTabData) {
                this.mChannelConfig.forceInsertTabData = forceInsertTabData;
                return this;
            }

            public Builder setDefaultTabId(String defaultTabId) {
                this.mChannelConfig.defaultTabId = defaultTabId;
                return this;
            }

            public Channel build() {
                return this.mChannelConfig;
            }
        }
    }

    /**
     * Tab-bar appearance: indicator, plus icon, text colors and sizes, alignment, margins and
     * click animation, filled through Builder or left at the defaults below.
     */
    public static class Tab {
        /**
         * Kept equal to the literal 300 that mTabTextAnimationDuration starts with, which is the
         * duration used unless setClickTabAnim changes it.
         */
        private static final int DEFAULT_TAB_ANIMATION_DURATION = 300;
        /**
         * Int mode values paired with the source-only annotations below; the annotations hold no
         * values, so nothing checks that a setter receives one of these constants.
         */
        public static final int INDICATOR_MATCH_PARENT = 0;
        public static final int INDICATOR_WRAP_CONTENT = 1;
        public static final int TAB_ALIGN_CENTER = 1;
        public static final int TAB_ALIGN_LEFT = 0;
        public static final int TAB_TEXT_SIZE_EQUAL = 0;
        public static final int TAB_TEXT_SIZE_NOT_EQUAL = 1;
        public static final int TAB_VERTICAL_ALIGN_BOTTOM = 0;
        public static final int TAB_VERTICAL_ALIGN_CENTER = 1;
        private static volatile Tab sInstance;
        @ColorRes
        private int mIndicatorColor;
        private int mIndicatorMargin;
        private boolean mIsBoldForSelectedText;
        private int mNormalTextSize;
        private int mPlusIconPadding;
        @DrawableRes
        private int mPlusIconResId;
        private int mPlusIconSize;
        @ColorRes
        private int mSelectedColor;
        private int mSelectedTextSize;
        private int mTextSizeMode;
        @ColorRes
        private int mUnselectedColor;
        private int mUnselectedTextSize;
        /**
         * Plus-icon visibility, tab alignment and vertical alignment all start at 0, i.e.
         * TAB_ALIGN_LEFT and TAB_VERTICAL_ALIGN_BOTTOM for the two alignments.
         */
        private int mIsPlusIconVisibility = 0;
        private int mTabAlignMode = 0;
        private int mTabVerticalAlign = 0;
        private boolean mIsShowBottomLine = true;
        private boolean mIsShowClickTabScaleAnim = false;
        private int mTabTextAnimationDuration = 300;
        private boolean mIsSmoothScroll = false;
        private boolean mIsShowRightArea = true;
        /**
         * These three margins are read from dimension resources in the field initializers, so
         * FeedRuntime's app context must already exist whenever any Tab is constructed, including
         * by new Tab.Builder().
         */
        private int mTabMarginBoth = FeedRuntime.getAppContext().getResources().getDimensionPixelSize(R.dimen.feed_tab_margin_common);
        private int mFirstTabMarginLeft = FeedRuntime.getAppContext().getResources().getDimensionPixelSize(R.dimen.feed_tab_margin_left);
        private int mLastTabMarginRight = FeedRuntime.getAppContext().getResources().getDimensionPixelSize(R.dimen.feed_tab_margin_right);

        @Retention(RetentionPolicy.SOURCE)
        public @interface IndicatorWidthMode {
        }

        @Retention(RetentionPolicy.SOURCE)
        public @interface TabAlignMode {
        }

        @Retention(RetentionPolicy.SOURCE)
        public @interface TabTextSizeMode {
        }

        @Retention(RetentionPolicy.SOURCE)
        public @interface TabVerticalAlign {
        }

        /**
         * Double-checked locking: the volatile sInstance lets a thread that sees it non-null also
         * see a fully built Tab, and the second null check inside the lock stops two threads from
         * both creating one.
         */
        public static Tab get() {
            if (sInstance == null) {
                synchronized (Tab.class) {
                    if (sInstance == null) {
                        if (FeedConfig.sFeedConfigFactory != null) {
                            sInstance = FeedConfig.sFeedConfigFactory.createTabConfig();
                        }
                        // Fall back to defaults when the factory is missing or returns null
                        if (sInstance == null) {
                            sInstance = new Tab();
                        }
                    }
                }
            }
            return sInstance;
        }

        private Tab() {
        }

        public int getIndicatorColor() {
            return this.mIndicatorColor;
        }

        public int getIndicatorMargin() {
            return this.mIndicatorMargin;
        }

        public int getTabAlignMode() {
            return this.mTabAlignMode;
        }

        public int getTabVerticalAlign() {
            return this.mTabVerticalAlign;
        }

        public int getTabMarginBoth() {
            return this.mTabMarginBoth;
        }

        public int getFirstTabMarginLeft() {
            return this.mFirstTabMarginLeft;
        }

        public int getLastTabMarginRight() {
            return this.mLastTabMarginRight;
        }

        /**
         * Returns the value stored by setClickTabAnim's animDuration, 300 by default.
         */
        public int getClickTabAnimDuration() {
            return this.mTabTextAnimationDuration;
        }

        @ColorRes
        public int getSelectedColor() {
            return this.mSelectedColor;
        }

        public int getUnselectedColor() {
            return this.mUnselectedColor;
        }

        public int getTextSizeMode() {
            return this.mTextSizeMode;
        }

        public int getNormalTextSize() {
            return this.mNormalTextSize;
        }

        public int getSelectedTextSize() {
            return this.mSelectedTextSize;
        }

        public int getUnselectedTextSize() {
            return this.mUnselectedTextSize;
        }

        /**
         * Set from setTextUi's last argument, isFakeBoldText; false unless that call is made.
         */
        public boolean isBoldForSelectedText() {
            return this.mIsBoldForSelectedText;
        }

        public boolean isShowBottomLine() {
            return this.mIsShowBottomLine;
        }

        public boolean isShowRightArea() {
            return this.mIsShowRightArea;
        }

        /**
         * Backed by mIsShowClickTabScaleAnim, which setClickTabAnim sets; defaults to false.
         */
        public boolean isShowClickTabTextAnim() {
            return this.mIsShowClickTabScaleAnim;
        }

        public boolean isSmoothScroll() {
            return this.mIsSmoothScroll;
        }

        public int getPlusIconVisibility() {
            return this.mIsPlusIconVisibility;
        }

        public int getPlusIconPadding() {
            return this.mPlusIconPadding;
        }

        public int getPlusIconResId() {
            return this.mPlusIconResId;
        }

        public int getPlusIconSize() {
            return this.mPlusIconSize;
        }

        /**
         * Like Channel.Builder, it mutates one Tab made at Builder construction and build returns
         * that object itself rather than a copy.
         */
        public static class Builder {
            private Tab mTabConfig = new Tab();

            /**
             * Color resource id and margin are stored together; a Tab that never gets this call
             * keeps 0 for both.
             */
            public Builder setIndicatorUi(@ColorRes int indicatorColor, int indicatorMargin) {
                this.mTabConfig.mIndicatorColor = indicatorColor;
                this.mTabConfig.mIndicatorMargin = indicatorMargin;
                return this;
            }

            /**
             * Stores the plus icon's drawable id, size and padding as given; all three stay 0 when
             * this is not called.
             */
            public Builder setPlusUi(@DrawableRes int iconResId, int iconSize, int iconPadding) {
                this.mTabConfig.mPlusIconResId = iconResId;
                this.mTabConfig.mPlusIconSize = iconSize;
                this.mTabConfig.mPlusIconPadding = iconPadding;
                return this;
            }

            public Builder setTabAlign(int tabAlignMode) {
                this.mTabConfig.mTabAlignMode = tabAlignMode;
                return this;
            }

            public Builder setTabVerticalAlign(int alignMode) {
                this.mTabConfig.mTabVerticalAlign = alignMode;
                return this;
            }

            /**
             * Replaces the resource-derived margin taken in the field initializer; the first and
             * last tab margins below work the same way.
             */
            public Builder setTabMarginBoth(int margin) {
                this.mTabConfig.mTabMarginBoth = margin;
                return this;
            }

            public Builder setFirstTabMarginLeft(int margin) {
                this.mTabConfig.mFirstTabMarginLeft = margin;
                return this;
            }

            public Builder setLastTabMarginRight(int margin) {
                this.mTabConfig.mLastTabMarginRight = margin;
                return this;
            }

            public Builder setPlusIconVisibility(int isPlusIconVisibility) {
                this.mTabConfig.mIsPlusIconVisibility = isPlusIconVisibility;
                return this;
            }

            /**
             * Sets all seven text fields in one call, so passing only new colors still overwrites
             * the size mode and all three sizes; textSizeMode is meant to be TAB_TEXT_SIZE_EQUAL
             * or TAB_TEXT_SIZE_NOT_EQUAL.
             */
            public Builder setTextUi(@ColorRes int selectedColor, @ColorRes int unselectedColor, int textSizeMode, int normalSize, int selectedSize, int unselectedSize, boolean isFakeBoldText) {
                this.mTabConfig.mSelectedColor = selectedColor;
                this.mTabConfig.mUnselectedColor = unselectedColor;
                this.mTabConfig.mTextSizeMode = textSizeMode;
                this.mTabConfig.mNormalTextSize = normalSize;
                this.mTabConfig.mSelectedTextSize = selectedSize;
                this.mTabConfig.mUnselectedTextSize = unselectedSize;
                this.mTabConfig.mIsBoldForSelectedText = isFakeBoldText;
                return this;
            }

            /**
             * Enabling the animation, its duration and smooth scrolling are stored together; e.g.
             * (true, 200, true) makes isShowClickTabTextAnim and isSmoothScroll true and
             * getClickTabAnimDuration 200.
             */
            public Builder setClickTabAnim(boolean isShowAnim, int animDuration, boolean isSmoothScroll) {
                this.mTabConfig.mIsShowClickTabScaleAnim = isShowAnim;
                this.mTabConfig.mTabTextAnimationDuration = animDuration;
                this.mTabConfig.mIsSmoothScroll = isSmoothScroll;
                return this;
            }

            public Builder setShowBottomLine(boolean isShowBottomLine) {
                this.mTabConfig.mIsShowBottomLine = isShowBottomLine;
                return this;
            }

            public Builder setShowRightArea(boolean isShowRightArea) {
                this.mTabConfig.mIsShowRightArea = isShowRightArea;
                return this;
            }

            public Tab build() {
                return this.mTabConfig;
            }
        }
    }

    /**
     * A null factory is ignored, keeping any previously registered one; call this before the first
     * get() of any section the factory should shape.
     */
    public static void initialize(IFeedConfigFactory factory) {
        if (factory == null) {
            return;
        }
        sFeedConfigFactory = factory;
    }

    /**
     * Ad settings holding only a product id, which stays null on the default instance and on any
     * Builder that skips setProductID.
     */
    public static class AdConfig {
        private static AdConfig sInstance;
        private String productID;

        /**
         * Same lock-and-cache scheme as Channel.get: created once under the class lock, later
         * calls return the cached instance.
         */
        public static synchronized AdConfig get() {
            AdConfig adConfig;
            synchronized (AdConfig.class) {
                if (sInstance == null) {
                    if (FeedConfig.sFeedConfigFactory != null) {
                        sInstance = FeedConfig.sFeedConfigFactory.createAdConfig();
                    } else {
                        sInstance = new AdConfig();
                    }
                }
                adConfig = sInstance;
            }
            return adConfig;
        }

        private AdConfig() {
        }

        public String getProductID() {
            return this.productID;
        }

        public static class Builder {
            private AdConfig mAD = new AdConfig();

            public Builder setProductID(String productID) {
                this.mAD.productID = productID;
                return this;
            }

            public AdConfig build() {
                return this.mAD;
            }
        }
    }

    /**
     * Tracks the user's font size level and maps it to pixel sizes for several title styles; it
     * never consults the factory.
     */
    public static class Font {
        /**
         * Shared across the process and public; it stays -1 until the first Font is constructed
         * and then follows font change messages.
         */
        public static int FONT_LEVEL = -1;
        private static Font sInstance;

        public static synchronized Font get() {
            Font font;
            synchronized (Font.class) {
                if (sInstance == null) {
                    sInstance = new Font();
                }
                font = sInstance;
            }
            return font;
        }

        /**
         * Reads the current level before registering, so FONT_LEVEL is valid from construction on
         * even if no change message ever arrives.
         */
        private Font() {
            FONT_LEVEL = FontSizeConfig.getFontSize(FeedRuntime.getAppContext());
            registerEventBus();
        }

        private void registerEventBus() {
            // The singleton itself is the subscriber; since sInstance is never cleared, the
            // registration lasts for the life of the process.
            EventBusWrapper.lazyRegister(this, FontSizeChangeMessage.class, new Action1<FontSizeChangeMessage>() {
                @Override
                public void call(FontSizeChangeMessage fontSizeChangeMessage) {
                    Font.this.onEvent(fontSizeChangeMessage);
                }
            });
        }

        /**
         * Only messages with id 1 update the level; their content must be an Integer, and any
         * other type hits the ClassCastException branch, leaving FONT_LEVEL at its previous value
         * and printing the trace only in debug builds.
         */
        private void onEvent(FontSizeChangeMessage fontSizeChangeEvent) {
            if (fontSizeChangeEvent.messageId == 1) {
                try {
                    FONT_LEVEL = ((Integer) fontSizeChangeEvent.messageContent).intValue();
                } catch (ClassCastException e) {
                    if (FeedRuntime.GLOBAL_DEBUG) {
                        e.printStackTrace();
                    }
                }
            }
        }

        /**
         * Levels 0 to 3 pick the small, standard, big and very big dimension; any other value,
         * including the initial -1, falls back to standard. For example, FONT_LEVEL 2 gives
         * feed_font_size_big. The four getters below use the same mapping over their own dimension
         * sets.
         */
        public int getVideoTitleFontSize() {
            Resources res = FeedRuntime.getAppContext().getResources();
            switch (FONT_LEVEL) {
                case 0:
                    return res.getDimensionPixelSize(R.dimen.feed_font_size_small);
                case 1:
                    return res.getDimensionPixelSize(R.dimen.feed_font_size_standard);
                case 2:
                    return res.getDimensionPixelSize(R.dimen.feed_font_size_big);
                case 3:
                    return res.getDimensionPixelSize(R.dimen.feed_font_size_very_big);
                default:
                    return res.getDimensionPixelSize(R.dimen.feed_font_size_standard);
            }
        }

        /**
         * Same level mapping over the video-detail font dimensions; e.g. level 3 returns
         * feed_video_detail_font_size_very_big.
         */
        public int getVideoRecommendRealTitleFontSize() {
            Resources res = FeedRuntime.getAppContext().getResources();
            switch (FONT_LEVEL) {
                case 0:
                    return res.getDimensionPixelSize(R.dimen.feed_video_detail_font_size_small);
                case 1:
                    return res.getDimensionPixelSize(R.dimen.feed_video_detail_font_size_standard);
                case 2:
                    return res.getDimensionPixelSize(R.dimen.feed_video_detail_font_size_big);
                case 3:
                    return res.getDimensionPixelSize(R.dimen.feed_video_detail_font_size_very_big);
                default:
                    return res.getDimensionPixelSize(R.dimen.feed_video_detail_font_size_standard);
            }
        }

        /**
         * Same mapping over the star-template dimensions; e.g. level 0 gives
         * feed_template_star_font_size_small, and 7 gives the standard size.
         */
        public int getStarTitleFontSize() {
            Resources res = FeedRuntime.getAppContext().getResources();
            switch (FONT_LEVEL) {
                case 0:
                    return res.getDimensionPixelSize(R.dimen.feed_template_star_font_size_small);
                case 1:
                    return res.getDimensionPixelSize(R.dimen.feed_template_star_font_size_standard);
                case 2:
                    return res.getDimensionPixelSize(R.dimen.feed_template_star_font_size_big);
                case 3:
                    return res.getDimensionPixelSize(R.dimen.feed_template_star_font_size_very_big);
                default:
                    return res.getDimensionPixelSize(R.dimen.feed_template_star_font_size_standard);
            }
        }

        /**
         * Same mapping over the general template title dimensions.
         */
        public int getRealTitleFontSize() {
            Resources res = FeedRuntime.getAppContext().getResources();
            switch (FONT_LEVEL) {
                case 0:
                    return res.getDimensionPixelSize(R.dimen.feed_template_font_size_small);
                case 1:
                    return res.getDimensionPixelSize(R.dimen.feed_template_font_size_standard);
                case 2:
                    return res.getDimensionPixelSize(R.dimen.feed_template_font_size_big);
                case 3:
                    return res.getDimensionPixelSize(R.dimen.feed_template_font_size_very_big);
                default:
                    return res.getDimensionPixelSize(R.dimen.feed_template_font_size_standard);
            }
        }

        /**
         * Same mapping over the follow-template dimensions.
         */
        public int getFollowTitleFontSize() {
            Resources res = FeedRuntime.getAppContext().getResources();
            switch (FONT_LEVEL) {
                case 0:
                    return res.getDimensionPixelSize(R.dimen.feed_template_follow_font_size_small);
                case 1:
                    return res.getDimensionPixelSize(R.dimen.feed_template_follow_font_size_standard);
                case 2:
                    return res.getDimensionPixelSize(R.dimen.feed_template_follow_font_size_big);
                case 3:
                    return res.getDimensionPixelSize(R.dimen.feed_template_follow_font_size_very_big);
                default:
                    return res.getDimensionPixelSize(R.dimen.feed_template_follow_font_size_standard);
            }
        }
    }

    /**
     * Module switches: whether TTS is needed and which click/show reporting channels are active,
     * chosen by one strategy value.
     */
    public static class Module {
        /**
         * Strategy values: 0 selects only CMD reporting, 1 only UBC, 2 both; the two need methods
         * decode them.
         */
        public static final int CLK_SHOW_BOTH = 2;
        public static final int CLK_SHOW_CMD_ONLY = 0;
        public static final int CLK_SHOW_UBC_ONLY = 1;
        private static Module sInstance;
        /**
         * Defaults give TTS on and strategy 0, so a default Module reports through CMD only.
         */
        private boolean needTTS = true;
        private int mClkShowStrategy = 0;

        @Retention(RetentionPolicy.SOURCE)
        public @interface CDStrategy {
        }

        /**
         * Same lock-and-cache scheme as Channel.get, asking the factory only while no instance is
         * cached.
         */
        public static synchronized Module get() {
            Module module;
            synchronized (Module.class) {
                if (sInstance == null) {
                    if (FeedConfig.sFeedConfigFactory != null) {
                        sInstance = FeedConfig.sFeedConfigFactory.createModuleConfig();
                    } else {
                        sInstance = new Module();
                    }
                }
                module = sInstance;
            }
            return module;
        }

        private Module() {
        }

        public boolean isNeedTTS() {
            return this.needTTS;
        }

        public int getClkShowStrategy() {
            return this.mClkShowStrategy;
        }

        /**
         * True for strategies 0 and 2; e.g. with strategy 2 this and needUBCClkShow both return
         * true, and any value outside 0 to 2 makes both false.
         */
        public boolean needCMDClkShow() {
            int i = this.mClkShowStrategy;
            return i == 0 || i == 2;
        }

        /**
         * True for strategies 1 and 2; with the default 0 it returns false.
         */
        public boolean needUBCClkShow() {
            int i = this.mClkShowStrategy;
            return i == 1 || i == 2;
        }

        public static class Builder {
            private Module mToBuild = new Module();

            public Builder needTTSModule(boolean need) {
                this.mToBuild.needTTS = need;
                return this;
            }

            /**
             * Stores the value unchecked, so anything other than 0, 1 or 2 disables both CMD and
             * UBC reporting.
             */
            public Builder clkShowStrategy(int cdShowStrategy) {
                this.mToBuild.mClkShowStrategy = cdShowStrategy;
                return this;
            }

            public Module build() {
                return this.mToBuild;
            }
        }
    }

    /**
     * Page settings holding the loading container; it declares no private constructor, so besides
     * get() and Builder it can also be created directly.
     */
    public static class PageConfig {
        private static PageConfig sInstance;
        /**
         * Each new PageConfig creates its own DefaultFeedLoadingContainer, including the one
         * inside a Builder, even when setFeedLoadingContainer later replaces it.
         */
        private IFeedLoadingContainer mFeedLoadingContainer = new DefaultFeedLoadingContainer();

        /**
         * Same lock-and-cache scheme as the other sections; the first call decides between the
         * factory's instance and a default.
         */
        public static synchronized PageConfig get() {
            PageConfig pageConfig;
            synchronized (PageConfig.class) {
                if (sInstance == null) {
                    if (FeedConfig.sFeedConfigFactory != null) {
                        sInstance = FeedConfig.sFeedConfigFactory.createPageConfig();
                    } else {
                        sInstance = new PageConfig();
                    }
                }
                pageConfig = sInstance;
            }
            return pageConfig;
        }

        public IFeedLoadingContainer getFeedLoadingContainer() {
            return this.mFeedLoadingContainer;
        }

        public static class Builder {
            private PageConfig mPageConfig = new PageConfig();

            /**
             * Replaces the default container with the given one, stored as passed with no null
             * check.
             */
            public Builder setFeedLoadingContainer(IFeedLoadingContainer feedLoadingContainer) {
                this.mPageConfig.mFeedLoadingContainer = feedLoadingContainer;
                return this;
            }

            public PageConfig build() {
                return this.mPageConfig;
            }
        }
    }

    /**
     * Home-screen state that the app changes at runtime through setters; it is always created by
     * its own constructor and never by the factory.
     */
    public static class HomeConfig {
        /**
         * Icon choices for channelAddedIcon; the constructor starts it at 0, ICON_PLUS.
         */
        public static final int ICON_MENU = 1;
        public static final int ICON_PLUS = 0;
        private static HomeConfig sInstance;
        private int channelAddedIcon;
        @HomeMode
        private int homeMode;
        private String secondFloorLoadingText;
        /**
         * Home modes; the constructor and resetHomeMode both use 0, MODE_STANDARD_ACTIVE.
         */
        public static final int MODE_STANDARD_ACTIVE = 0;
        public static final int MODE_FORCE_TTS_ACTIVE = 1;
        public static final int MODE_NOT_ACTIVE = 2;

        public @interface HomeMode {
        }

        /**
         * Created once under the class lock with the default mode and icon; later calls return the
         * same mutable object, so a setter call made anywhere is seen by every later reader.
         */
        public static synchronized HomeConfig get() {
            HomeConfig homeConfig;
            synchronized (HomeConfig.class) {
                if (sInstance == null) {
                    sInstance = new HomeConfig();
                }
                homeConfig = sInstance;
            }
            return homeConfig;
        }

        private HomeConfig() {
            this.homeMode = 0;
            this.channelAddedIcon = 0;
        }

        /**
         * Stores the mode as given; the annotation documents the intended 0 to 2 values but
         * nothing here enforces them.
         */
        public void setHomeMode(@HomeMode int homeMode) {
            this.homeMode = homeMode;
        }

        public int getHomeMode() {
            return this.homeMode;
        }

        /**
         * Restores MODE_STANDARD_ACTIVE, the same value the constructor sets, undoing any earlier
         * setHomeMode.
         */
        public void resetHomeMode() {
            this.homeMode = 0;
        }

        public void setChannelAddedIcon(int channelAddedIcon) {
            this.channelAddedIcon = channelAddedIcon;
        }

        public int getChannelAddedIcon() {
            return this.channelAddedIcon;
        }

        public void setSecondFloorLoadingText(String text) {
            this.secondFloorLoadingText = text;
        }

        /**
         * Null until setSecondFloorLoadingText is called; whatever was last set is returned,
         * including null.
         */
        public String getSecondFloorLoadingText() {
            return this.secondFloorLoadingText;
        }
    }
}
