/*
 * Gives feed code one static access point to shared app-wide services: a main-thread Handler, the
 * application Context, the debug flag and night-mode state, plus a getter for each feed and ad
 * capability interface. The Handler, Context and debug flag are read once when the class is
 * initialized and then shared by every caller. getNightMode instead asks NightModeHelper again on
 * each call. initializeConfig sets up FeedConfig and then installs the factory FeedBaseModel uses
 * to build models. Every capability getter carries @Inject(force = false); in the bodies shown,
 * two return generated factory results and the rest return the interface's EMPTY constant.
 */
package com.baidu.searchbox.feed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.fortunecat.core.ioc.FeedContext_Factory;
import com.baidu.fortunecat.ui.feed.FDExternaPageViewFactory_Factory;
import com.baidu.pyramid.annotation.Autowired;
import com.baidu.pyramid.annotation.Inject;
import com.baidu.searchbox.common.runtime.AppRuntime;
import com.baidu.searchbox.config.AppConfig;
import com.baidu.searchbox.feed.ad.ioc.IAdCriusFactory;
import com.baidu.searchbox.feed.ad.ioc.IAdVideoSuffixProxyFactory;
import com.baidu.searchbox.feed.export.IFeedAtlasCallbacks;
import com.baidu.searchbox.feed.export.IFeedDetailCallbacks;
import com.baidu.searchbox.feed.export.IFeedPageViewFactory;
import com.baidu.searchbox.feed.ioc.IFeedAIFeature;
import com.baidu.searchbox.feed.ioc.IFeedAdTrueViewController;
import com.baidu.searchbox.feed.ioc.IFeedAps;
import com.baidu.searchbox.feed.ioc.IFeedDetailSpeedLogger;
import com.baidu.searchbox.feed.ioc.IFeedFavor;
import com.baidu.searchbox.feed.ioc.IFeedMiniVideo;
import com.baidu.searchbox.feed.ioc.IFeedMotionDetectorFactory;
import com.baidu.searchbox.feed.ioc.IFeedNews;
import com.baidu.searchbox.feed.ioc.IFeedNightMode;
import com.baidu.searchbox.feed.ioc.IFeedNovel;
import com.baidu.searchbox.feed.ioc.IFeedRouter;
import com.baidu.searchbox.feed.ioc.IFeedShare;
import com.baidu.searchbox.feed.ioc.IFeedSimCardHelper;
import com.baidu.searchbox.feed.ioc.IFeedSpeedStats;
import com.baidu.searchbox.feed.ioc.IFeedTalos;
import com.baidu.searchbox.feed.ioc.IFeedTtsMusic;
import com.baidu.searchbox.feed.ioc.IFeedVideo;
import com.baidu.searchbox.feed.model.FeedBaseModel;
import com.baidu.searchbox.feed.model.utils.FeedModelFactory;
import com.baidu.searchbox.skin.NightModeHelper;

import org.json.JSONObject;

@Autowired
public class FeedRuntime {
    /**
     * Public and not final, so it holds the AppConfig.isDebug() result from class initialization
     * unless some caller reassigns it.
     */
    public static boolean GLOBAL_DEBUG = AppConfig.isDebug();
    /**
     * Bound to the main looper, so anything posted through getFeedHandler runs on the UI thread
     * whichever thread posts it.
     */
    private static Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Captured once at class initialization; getAppContext returns this cached reference and never
     * asks AppRuntime again.
     */
    private static Context sAppContext = AppRuntime.getAppContext();

    public static Context getAppContext() {
        return sAppContext;
    }

    public static Handler getFeedHandler() {
        return mHandler;
    }

    /**
     * Not cached: each call reads the switcher state afresh, so a theme change shows up on the
     * next call.
     */
    public static boolean getNightMode() {
        return NightModeHelper.getNightModeSwitcherState();
    }

    /**
     * Runs two steps in order. FeedConfig first takes the caller's config factory. FeedBaseModel
     * is then given a factory that forwards both of its creation paths to FeedModelFactory.
     */
    public static void initializeConfig(IFeedConfigFactory configFactory) {
        FeedConfig.initialize(configFactory);
        FeedBaseModel.setFactory(new FeedBaseModel.FeedBaseModelFactory() {
            @Override
            public FeedBaseModel createNormalBaseModel() {
                return FeedModelFactory.createNormalBaseModel();
            }

            @Override
            public FeedBaseModel normalBaseModelFrom(@Nullable JSONObject json) {
                // json may be null per the annotation; it is passed through unchanged, so
                // FeedModelFactory decides what a null input yields.
                return FeedModelFactory.normalBaseModelFrom(json);
            }
        });
    }

    @Inject(force = false)
    public static IFeedContext getFeedContext() {
        // Unlike most getters here, this returns the generated FeedContext_Factory result rather
        // than an EMPTY constant.
        return FeedContext_Factory.get();
    }

    @NonNull
    @Inject(force = false)
    public static IFeedAps getIFeedAps() {
        // Returns the interface's shared EMPTY constant, so every call yields the same object.
        return IFeedAps.EMPTY;
    }

    @NonNull
    @Inject(force = false)
    public static IFeedPageViewFactory getExternaPageViewFactory() {
        // Like getFeedContext, this delegates to a generated factory instead of returning an EMPTY
        // constant.
        return FDExternaPageViewFactory_Factory.get();
    }

    @NonNull
    @Inject(force = false)
    public static IFeedAtlasCallbacks getFeedAtlasCallbacks() {
        return IFeedAtlasCallbacks.EMPTY;
    }

    @NonNull
    @Inject(force = false)
    public static IFeedDetailCallbacks getFeedDetailCallbacks() {
        return IFeedDetailCallbacks.EMPTY;
    }

    @NonNull
    @Inject(force = false)
    public static IFeedAdTrueViewController getFeedAdTrueViewController() {
        return IFeedAdTrueViewController.EMPTY;
    }

    @Inject(force = false)
    public static IFeedNews getFeedNews() {
        return IFeedNews.EMPTY;
    }

    @Inject(force = false)
    public static IFeedRouter getFeedRouter() {
        return IFeedRouter.EMPTY;
    }

    @Inject(force = false)
    public static IFeedNightMode getFeedNightMode() {
        return IFeedNightMode.EMPTY;
    }

    @Inject(force = false)
    public static IFeedShare getFeedShare() {
        return IFeedShare.EMPTY;
    }

    @Inject(force = false)
    public static IFeedSimCardHelper getFeedSimCardHelper() {
        return IFeedSimCardHelper.EMPTY;
    }

    @Inject(force = false)
    public static IFeedSpeedStats getFeedSpeedStats() {
        return IFeedSpeedStats.EMPTY;
    }

    @Inject(force = false)
    public static IFeedVideo getFeedVideo() {
        return IFeedVideo.EMPTY;
    }

    @Inject(force = false)
    public static IFeedMiniVideo getFeedMiniVideo() {
        return IFeedMiniVideo.EMPTY;
    }

    @Inject(force = false)
    public static IFeedNovel getFeedNovel() {
        return IFeedNovel.EMPTY;
    }

    @Inject(force = false)
    public static IFeedTtsMusic getFeedTtsMusic() {
        return IFeedTtsMusic.EMPTY;
    }

    @Inject(force = false)
    public static IFeedTalos getFeedTalos() {
        return IFeedTalos.EMPTY;
    }

    @Inject(force = false)
    public static IFeedAIFeature getFeedAIFeature() {
        return IFeedAIFeature.EMPTY;
    }

    @Inject(force = false)
    public static IFeedFavor getFeedFavor() {
        return IFeedFavor.EMPTY;
    }

    @Inject(force = false)
    public static IFeedDetailSpeedLogger getFeedDetailSpeedLogger() {
        return IFeedDetailSpeedLogger.EMPTY;
    }

    @NonNull
    @Inject(force = false)
    public static IAdCriusFactory getAdCriusFactory() {
        return IAdCriusFactory.EMPTY;
    }

    @NonNull
    @Inject(force = false)
    public static IAdVideoSuffixProxyFactory getAdVideoSuffixProxyFactory() {
        return IAdVideoSuffixProxyFactory.EMPTY;
    }

    @NonNull
    @Inject(force = false)
    public static IFeedMotionDetectorFactory getFeedMotionDetectorFactory() {
        return IFeedMotionDetectorFactory.EMPTY;
    }
}
