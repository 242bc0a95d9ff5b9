/*
 * Provides a RelativeLayout base for feed item views that hands the FeedTemplate contract to a
 * FeedTemplateImpl helper built in the constructor, and times the measure, layout and draw passes
 * through RenderCostMonitor. Beyond plain delegation, each update first lets the helper take the
 * new model and then asks it to create the common views this layout needs, guided by a Config
 * built lazily through the overridable createConfig. A night-mode change also recolors the
 * helper's bottom divider when one exists. Pre-draw detection goes through FeedUtil with the tab
 * data manager of the channel stored on the helper, once setOnPreDrawListener has registered the
 * view.
 */
package com.baidu.searchbox.feed.template;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.searchbox.feed.FeedConfig;
import com.baidu.searchbox.feed.FeedRuntime;
import com.baidu.searchbox.feed.base.FeedTemplate;
import com.baidu.searchbox.feed.controller.TabDataManagerFactory;
import com.baidu.searchbox.feed.core.R;
import com.baidu.searchbox.feed.model.FeedBaseModel;
import com.baidu.searchbox.feed.statistic.RenderCostMonitor;
import com.baidu.searchbox.feed.util.FeedUtil;
import com.baidu.searchbox.ui.common.IViewLifecycle;

import java.util.Map;

/**
 * RelativeLayout style base ui
 */
public class FeedRelativeLayout extends RelativeLayout implements FeedTemplate,
        ViewTreeObserver.OnPreDrawListener, IViewLifecycle {

    /**
     * Shared helper holding the model, channel id, bottom divider and common behavior; the
     * delegating methods below assume it is non-null.
     */
    public FeedTemplateImpl mFeedTemplateImplBase;
    /**
     * 根据子类情况创建的配置项
     * 与子类非强相关，可以被公共层使用
     */
    public FeedTemplateImpl.Config mConfig;

    public FeedRelativeLayout(Context context) {
        this(context, null);
    }

    public FeedRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The two shorter constructors chain here, so the helper is assigned before inflation
     * callbacks or any delegating method can run.
     */
    public FeedRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mFeedTemplateImplBase = new FeedTemplateImpl(context);
    }

    @Override
    public FeedBaseModel getFeedModel() {
        return mFeedTemplateImplBase.getFeedModel();
    }

    @Override
    public void setOnChildViewClickListener(OnChildViewClickListener onChildViewClickListener) {
        mFeedTemplateImplBase.setOnChildViewClickListener(onChildViewClickListener);
    }

    @Override
    public void onViewStart() {
    }

    @Override
    public void onViewStop() {
    }

    @Override
    public void onViewResume() {
    }

    @Override
    public void onViewPause() {
    }

    @Override
    public void onViewCreate() {
    }

    @Override
    public void onViewDestroy() {
    }

    @Override
    public void applyFeedNightMode() {
        // The helper restyles itself first, then the hook receives the global night flag and also
        // recolors the divider.
        mFeedTemplateImplBase.applyFeedNightMode();
        onFeedNightModeChanged(FeedRuntime.getNightMode());
    }

    @Override
    public void applyFontSize() {
        mFeedTemplateImplBase.applyFontSize();
        onFontSizeChanged(FeedConfig.Font.get().getRealTitleFontSize());
    }

    @Override
    public void hideBottomDivider(boolean isHide) {
        mFeedTemplateImplBase.hideBottomDivider(isHide);
    }

    @Override
    public void applyRoundUiPolicy() {
    }

    @Override
    public void initialize(Context context) {
    }

    @Override
    public void onClick(View v) {
        mFeedTemplateImplBase.onClick(v);
    }

    @Override
    public void updateRefreshTime() {
        mFeedTemplateImplBase.updateRefreshTime();
    }

    @Override
    public void onFeedNightModeChanged(boolean isNightMode) {
        // The helper's own night-mode handling runs before the divider is recolored, so this
        // divider color is the one that sticks.
        mFeedTemplateImplBase.onFeedNightModeChanged(isNightMode);
        // Skipped when the helper has no bottom divider view.
        if (mFeedTemplateImplBase.mBottomDivider != null) {
            mFeedTemplateImplBase.mBottomDivider.setBackgroundColor(getResources().getColor(R.color.feed_divider_color_cu));
        }
    }

    @Override
    public void onFontSizeChanged(int size) {
        mFeedTemplateImplBase.onFontSizeChanged(size);
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        // Final so subclasses cannot skip this step; initialize runs only after XML inflation has
        // added the children, while a view built in code never reaches it here.
        initialize(getContext());
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The timestamps bracket only the superclass pass, so the reported cost excludes the
        // monitor's own bookkeeping.
        long start = RenderCostMonitor.getTime();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        long end = RenderCostMonitor.getTime();
        RenderCostMonitor.getInstance().updateStatistic(getClass().getName(), "onMeasure", RenderCostMonitor.getElapsedTime(start, end), mFeedTemplateImplBase.getFeedId());
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        long start = RenderCostMonitor.getTime();
        super.onLayout(changed, l, t, r, b);
        long end = RenderCostMonitor.getTime();
        RenderCostMonitor.getInstance().updateStatistic(getClass().getName(), "onLayout", RenderCostMonitor.getElapsedTime(start, end), mFeedTemplateImplBase.getFeedId());
    }

    @Override
    public void draw(Canvas canvas) {
        // Timing draw rather than onDraw covers background, child dispatch and decorations in one
        // figure.
        long start = RenderCostMonitor.getTime();
        super.draw(canvas);
        long end = RenderCostMonitor.getTime();
        RenderCostMonitor.getInstance().updateStatistic(getClass().getName(), "draw", RenderCostMonitor.getElapsedTime(start, end), mFeedTemplateImplBase.getFeedId());
    }

    @Override
    public void setOnPreDrawListener() {
        getViewTreeObserver().addOnPreDrawListener(this);
    }

    @Override
    public boolean onPreDraw() {
        // Under the OnPreDrawListener contract, a false result cancels the current frame; the
        // channel id should be set before drawing, because it selects the data manager.
        return FeedUtil.preDrawDetect(mFeedTemplateImplBase, this, this, TabDataManagerFactory.getDataManager(mFeedTemplateImplBase.mChannelId));
    }

    @Nullable
    @Override
    public FeedDividerPolicy getFeedDividerPolicy() {
        // Null means this base supplies no divider policy.
        return null;
    }

    @Override
    public void update(FeedBaseModel baseModel, Map<String, Object> map) {
        // The helper must hold the new model before the common views are built from it, so the
        // order of these two calls matters.
        mFeedTemplateImplBase.update(baseModel, map);
        // This layout is passed as the parent, and the first update also triggers createConfig
        // through getConfig.
        mFeedTemplateImplBase.initCommonViewsIfNeed(baseModel, this, getConfig());
    }

    @Override
    public void setChannelId(String channelId) {
        mFeedTemplateImplBase.mChannelId = channelId;
    }

    /**
     * Subclasses override this to describe their needs; getConfig calls it only while mConfig is
     * null, so it normally runs once per view.
     */
    @NonNull
    public FeedTemplateImpl.Config createConfig() {
        return new FeedTemplateImpl.Config();
    }

    /**
     * The config is cached after the first call, so later changes in what createConfig would
     * return do not reach updates unless mConfig is cleared.
     */
    public final FeedTemplateImpl.Config getConfig() {
        if (mConfig == null) {
            mConfig = createConfig();
        }
        return mConfig;
    }

}
