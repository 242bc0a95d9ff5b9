/*
 * Provides a LinearLayout base for feed item views that hands the FeedTemplate contract to a
 * FeedTemplateImpl helper built in the constructor. Model updates, clicks, night mode, font size,
 * divider and refresh-time calls go through that helper, while the view lifecycle hooks and
 * initialize are left empty for subclasses to fill. The measure, layout and draw passes are timed
 * and reported to RenderCostMonitor, keyed by the concrete class name, the pass name and the
 * helper's feed id. Once setOnPreDrawListener registers the view, pre-draw detection is done by
 * FeedUtil with the tab data manager for the channel given to setChannelId.
 */
package com.baidu.searchbox.feed.template;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.baidu.searchbox.feed.FeedConfig;
import com.baidu.searchbox.feed.FeedRuntime;
import com.baidu.searchbox.feed.base.FeedTemplate;
import com.baidu.searchbox.feed.controller.TabDataManagerFactory;
import com.baidu.searchbox.feed.model.FeedBaseModel;
import com.baidu.searchbox.feed.statistic.RenderCostMonitor;
import com.baidu.searchbox.feed.util.FeedUtil;
import com.baidu.searchbox.ui.common.IViewLifecycle;

import java.util.Map;

/**
 * LinearLayout style base ui
 */
public class FeedLinearLayout extends LinearLayout implements FeedTemplate,
        ViewTreeObserver.OnPreDrawListener, IViewLifecycle {

    /**
     * Shared helper holding the model, channel id and common behavior; the delegating methods
     * below assume it is non-null.
     */
    public FeedTemplateImpl mFeedTemplateImplBase;

    public FeedLinearLayout(Context context) {
        this(context, null);
    }

    public FeedLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The two shorter constructors chain here, so the helper is assigned before inflation
     * callbacks or any delegating method can run.
     */
    public FeedLinearLayout(Context context, AttributeSet attrs, int defStyle) {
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
        // The helper restyles itself first, then the hook receives the global night flag, so a
        // subclass override of onFeedNightModeChanged sees the current runtime mode.
        mFeedTemplateImplBase.applyFeedNightMode();
        onFeedNightModeChanged(FeedRuntime.getNightMode());
    }

    @Override
    public void applyFontSize() {
        mFeedTemplateImplBase.applyFontSize();
        // The size handed to the hook is the real title font size from the current font
        // configuration, not a raw setting.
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
        mFeedTemplateImplBase.onFeedNightModeChanged(isNightMode);
    }

    @Override
    public void onFontSizeChanged(int size) {
        mFeedTemplateImplBase.onFontSizeChanged(size);
    }

    /**
     * Final so subclasses cannot skip this step; initialize runs only after XML inflation has
     * added the children, so an override can look them up, but a view built in code never reaches
     * it here.
     */
    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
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

    /**
     * Timing draw rather than onDraw covers background, child dispatch and decorations in one
     * figure.
     */
    @Override
    public void draw(Canvas canvas) {
        long start = RenderCostMonitor.getTime();
        super.draw(canvas);
        long end = RenderCostMonitor.getTime();
        RenderCostMonitor.getInstance().updateStatistic(getClass().getName(), "draw", RenderCostMonitor.getElapsedTime(start, end), mFeedTemplateImplBase.getFeedId());
    }

    @Override
    public void setOnPreDrawListener() {
        // Nothing else in this class registers the listener, so onPreDraw only runs after this
        // call.
        getViewTreeObserver().addOnPreDrawListener(this);
    }

    @Override
    public boolean onPreDraw() {
        // Under the OnPreDrawListener contract, a false result cancels the current frame; the data
        // manager is looked up by the stored channel id, so setChannelId should come before
        // drawing.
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
        mFeedTemplateImplBase.update(baseModel, map);
    }

    @Override
    public void setChannelId(String channelId) {
        // Written straight onto the helper, where onPreDraw later reads it to find the tab data
        // manager.
        mFeedTemplateImplBase.mChannelId = channelId;
    }
}
