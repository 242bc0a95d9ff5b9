/*
 * Keeps two corner ad views: one in the half-screen container and one in the full-screen
 * container. Both are driven from a single ad item. update() builds the views lazily on its first
 * valid call. It then either shows the item, sending the display reports once per item, or
 * dismisses it and passes reason 0 to the close callback. A click listener shared by both views
 * handles close taps (reason 2) and ad taps (routing plus click and charge reports). Two
 * bottom-margin fields are adjusted by control panel and danmaku events, so each view sits above
 * whatever covers the player bottom.
 */
package com.baidu.searchbox.feed.video.view;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.searchbox.Router;
import com.baidu.searchbox.feed.FeedRuntime;
import com.baidu.searchbox.feed.ad.Als;
import com.baidu.searchbox.feed.controller.FeedDataReportUtils;
import com.baidu.searchbox.feed.core.R;
import com.baidu.searchbox.feed.net.ADRequester;
import com.baidu.searchbox.feed.net.ParallelCharge;
import com.baidu.searchbox.feed.statistic.FeedDisplayReport;
import com.baidu.searchbox.feed.video.VideoCornerAdCloseCallback;
import com.baidu.searchbox.feed.video.VideoCornerAdPresenter;
import com.baidu.searchbox.feed.video.model.VideoCornerAdItem;
import com.baidu.searchbox.feed.video.proxy.BaseVideoCornerAdProxy;
import com.baidu.searchbox.feed.video.statistic.VideoAdStatisticUtil;
import com.baidu.searchbox.video.videoplayer.control.BarrageViewController;

public class VideoCornerAdViewHolder {
    private static final float MARGIN_ABOVE_BOTTOM = 15F; // 距离全屏/屏下方角标广告底部15dp
    private static final float MARGIN_ABOVE_PROCESS = 5F; // 距离弹幕/进度条5dp，进度条高度为ui35dp
    private static final float HEIGHT_DANMAKU_VIEW = 42F; // 弹幕高度42dp
    private static final float HEIGHT_PROCESS_VIEW = 35F; // 进度条高度为ui35dp
    public static final boolean DEBUG = FeedRuntime.GLOBAL_DEBUG;

    private VideoCornerAdPresenter mPresenter;
    private VideoCornerAdView mHalfView;
    private VideoCornerAdView mFullView;

    private FrameLayout mHalfContainer;
    private FrameLayout mFullContainer;
    /**
     * Guards init() so the two views are created and added to their containers only once per
     * holder.
     */
    private boolean mInit = false;

    private VideoCornerAdCloseCallback mAdCloseCallback;

    /**
     * Current bottom margins in dp, both starting at 15. onPanelVisibilityChanged overwrites them
     * outright, while onDanmakuSwitch shifts the full-screen one relative to its current value.
     */
    public float mBottomMarginFull = MARGIN_ABOVE_BOTTOM;
    public float mBottomMarginHalf = MARGIN_ABOVE_BOTTOM;

    public VideoCornerAdViewHolder(VideoCornerAdPresenter p, FrameLayout half, FrameLayout full) {
        mPresenter = p;
        mHalfContainer = half;
        mFullContainer = full;
    }

    /**
     * mHalfView and mFullView stay null until this runs. update() calls it before touching them,
     * and a repeat call returns at once so no container gets a second view from this holder.
     */
    private void init() {
        if (mInit) {
            return;
        }
        mHalfView = new VideoCornerAdView(mHalfContainer.getContext());
        mFullView = new VideoCornerAdView(mFullContainer.getContext());
        mHalfContainer.setVisibility(View.VISIBLE);
        mFullContainer.setVisibility(View.VISIBLE);
        mHalfContainer.addView(mHalfView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mFullContainer.addView(mFullView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // One listener serves both views. The item is always read from the half view's tag, even
        // when the full view was tapped, so both views are expected to carry the same item.
        mHalfView.mClickListener = mFullView.mClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In debug builds a missing view or a wrong tag type throws to surface the
                // problem; in release builds the click is silently ignored.
                if (mHalfView == null || mFullView == null) {
                    if (DEBUG) {
                        throw new NullPointerException("mHalfView or mFullView is null!");
                    }
                    return;
                }
                if (!(mHalfView.getTag() instanceof VideoCornerAdItem)) {
                    if (DEBUG) {
                        throw new NullPointerException("wrong type of tag!");
                    }
                    return;
                }
                VideoCornerAdItem item = (VideoCornerAdItem)mHalfView.getTag();
                // A close tap dismisses both views with false as the second argument and reports
                // reason 2 to the close callback. Any other tap in the view is treated as an ad
                // click.
                if (v.getId() == R.id.video_ad_corner_close) {
                    // 点击关闭广告
                    mHalfView.dismiss(item, false);
                    mFullView.dismiss(item, false);
                    if (mAdCloseCallback != null) {
                        mAdCloseCallback.onAdClose(item, 2);
                    }
                } else {
                    // 点击角标广告
                    if (!TextUtils.isEmpty(item.cmd)) {
                        Router.invoke(mHalfView.getContext(), item.cmd);
                    }
                    // The click is sent to several sinks in turn: the Als click log, the charge
                    // URL when present, the third-party monitor, and the feed click report.
                    mPresenter.reportAls(Als.LogType.CLICK, item, 3);
                    if (!TextUtils.isEmpty(item.chargeUrl)) {
                        ParallelCharge.charge(item.chargeUrl);
                    }
                    ADRequester.adThirdPartyMonitor(item.extData, Als.ADActionType.CLICK);
                    BaseVideoCornerAdProxy.VideoCornerAdContext videoCornerAdContext = mPresenter.getCornerAdContext();
                    // The last argument is -2 when business equals "video_landing" and -3
                    // otherwise. update() applies the same rule to the display report.
                    FeedDataReportUtils.reportAdClick(item.id, "clk", VideoAdStatisticUtil.generateFenRunExtLog(videoCornerAdContext.mVideoInfo, ""), item.business, TextUtils.equals("video_landing", item.business) ? -2 : -3);
                }
            }
        };
        mInit = true;
    }

    public void setAdCloseCallback(VideoCornerAdCloseCallback callback) {
        mAdCloseCallback = callback;
    }

    /**
     * 取消角标广告动画
     */
    public void cancelAnimation() {
        if (mHalfView != null) {
            mHalfView.cancelAnimation();
        }
        if (mFullView != null) {
            mFullView.cancelAnimation();
        }
    }

    /**
     * 隐藏角标广告
     */
    public void hideAll() {
        cancelAnimation();
        if (mHalfView != null) {
            mHalfView.setVisibility(View.INVISIBLE);
        }
        if (mFullView != null) {
            mFullView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 打开/关闭弹幕时重新调整角标广告的marginBottom
     */
    public void onDanmakuSwitch(boolean barrageOn) {
        // Only full-screen mode changes, and the half-screen margin is never touched. Because the
        // danmaku height is added to or subtracted from the current value, on and off calls are
        // expected to alternate: 15 becomes 57 when turned on and returns to 15 when turned off.
        if (mPresenter != null && mPresenter.isFullMode()) {
            if (barrageOn) {
                //开启弹幕
                mBottomMarginFull += HEIGHT_DANMAKU_VIEW;
            } else {
                //关闭弹幕
                mBottomMarginFull -= HEIGHT_DANMAKU_VIEW;
            }
            if (mFullView != null) {
                mFullView.updateBottomMargin(mBottomMarginFull);
            }
        }
    }

    /**
     * 夜间模式变化时切换view的样式
     */
    public void onNightModeChanged(boolean night) {
        if (mHalfView != null) {
            mHalfView.onNightModeChanged(night);
        }
        if (mFullView != null) {
            mFullView.onNightModeChanged(night);
        }
    }

    /**
     * 控制面板隐藏/出现时重新调整角标广告的marginBottom
     */
    public void onPanelVisibilityChanged(boolean isShow) {
        if (mPresenter == null) {
            return;
        }
        //距离底部的距离，面板呈现时，margin为40dp，面板隐藏时，margin为15dp
        float bottomMargin = isShow ?
                HEIGHT_PROCESS_VIEW + MARGIN_ABOVE_PROCESS : MARGIN_ABOVE_BOTTOM;
        // In full screen, the danmaku height is added only when the barrage switch is enabled,
        // barrage is on and the panel is shown: 35 + 5 + 42 = 82. Otherwise the margin is 40 with
        // the panel shown or 15 with it hidden. Half screen never adds the danmaku height.
        if (mPresenter.isFullMode()) {
            if (BarrageViewController.getBarrageSwitch() && BarrageViewController.isBarrageOn()
                     && isShow) {
                //开启弹幕且弹幕开关打开且UI上处于显示状态
                mBottomMarginFull = bottomMargin + HEIGHT_DANMAKU_VIEW;
            } else {
                mBottomMarginFull = bottomMargin;
            }
            if (mFullView != null) {
                mFullView.updateBottomMargin(mBottomMarginFull);
            }
        } else {
            mBottomMarginHalf = bottomMargin;
            if (mHalfView != null) {
                // bottomMargin here equals the mBottomMarginHalf just stored.
                mHalfView.updateBottomMargin(bottomMargin);
            }
        }
    }

    /**
     * Mode is compared with VIEW_ACTION_CREATE and VIEW_ACTION_DISMISS; any other value only
     * triggers init(). A null presenter throws in debug builds, and a null item or container
     * returns before init(), so the views are never built without both containers.
     */
    public void update(VideoCornerAdItem item, int mode) {
        if (mPresenter == null) {
            if (DEBUG) {
                throw new NullPointerException("mPresenter is null!");
            }
            return;
        }
        if (item == null || mHalfContainer == null || mFullContainer == null) {
            return;
        }
        init();
        if (mode == VideoCornerAdPresenter.VIEW_ACTION_CREATE) {
            // 展示广告
            if (!item.hasReport) {
                mPresenter.reportAls(Als.LogType.SHOW, item, 3);
                ADRequester.adThirdPartyMonitor(item.extData, Als.ADActionType.SHOW);
                BaseVideoCornerAdProxy.VideoCornerAdContext videoCornerAdContext = mPresenter.getCornerAdContext();
                FeedDisplayReport.getCommendUtil().reportAdDisplay(item.id, "display", VideoAdStatisticUtil.generateFenRunExtLog(videoCornerAdContext.mVideoInfo, item.adExt), item.business, TextUtils.equals("video_landing", item.business) ? -2 : -3);
                item.hasReport = true;
            }
            // Both views always receive the item. The boolean tells each one whether it belongs to
            // the current mode, and each gets its own stored margin.
            mHalfView.update(item, !mPresenter.isFullMode(), mBottomMarginHalf);
            mFullView.update(item, mPresenter.isFullMode(), mBottomMarginFull);
        } else if (mode == VideoCornerAdPresenter.VIEW_ACTION_DISMISS) {
            // 关闭广告
            mHalfView.dismiss(item, !mPresenter.isFullMode());
            // As with showing, both views are dismissed and only the current mode's view gets
            // true. The close callback then receives reason 0, unlike the 2 sent on a close tap.
            mFullView.dismiss(item, mPresenter.isFullMode());
            if (mAdCloseCallback != null) {
                mAdCloseCallback.onAdClose(item, 0);
            }
        }
    }
}
