/*
 * Static accessors give feed ad code its runtime services: the runtime context, landing-page
 * prefetch, device info, motion data, the light browser, downloaders, the download presenter
 * creator and dazzle parsing. Each accessor is marked @Inject(force = false), and all but
 * getAdRuntime are also marked @Singleton. The bodies shown return a non-null fallback, which is
 * mostly the interface's EMPTY constant.
 */
package com.baidu.searchbox.feed.ad;

import androidx.annotation.NonNull;

import com.baidu.pyramid.annotation.Autowired;
import com.baidu.pyramid.annotation.Inject;
import com.baidu.pyramid.annotation.Singleton;
import com.baidu.searchbox.ad.ILightBrowserProxy;
import com.baidu.searchbox.ad.dazzle.tools.IDazzleFactory;
import com.baidu.searchbox.ad.download.ioc.IAdDownloader;
import com.baidu.searchbox.ad.download.ioc.IDownloadPresenterCreator;
import com.baidu.searchbox.ad.download.ioc.IFileDownloader;
import com.baidu.searchbox.config.AppConfig;
import com.baidu.searchbox.feed.template.appdownload.DownloadPresenterCreator_Factory;

@Autowired
public class AdRuntimeHolder {

    /**
     * Read once when the class loads; AdUtil.isAdJson checks it to choose between throwing on
     * malformed JSON and returning false.
     */
    public static final boolean DEBUG = AppConfig.isDebug();

    @NonNull
    @Inject(force = false)
    public static IAdRuntime getAdRuntime() {
        // Unlike the others, this accessor has no @Singleton; AdUtil calls context() on its result
        // to route commands and reorder tasks.
        return IAdRuntime.EMPTY;
    }

    @NonNull
    @Inject(force = false)
    @Singleton
    public static IAdLandingPrefetchProxy getAdLandingPrefetchProxy() {
        return IAdLandingPrefetchProxy.EMPTY;
    }

    @NonNull
    @Inject(force = false)
    @Singleton
    public static IAdDeviceInfo getDeviceInfo() {
        return IAdDeviceInfo.EMPTY;
    }

    @NonNull
    @Inject(force = false)
    @Singleton
    public static IAIMotionGetter aiMotionGetter() {
        return IAIMotionGetter.EMPTY;
    }

    @NonNull
    @Inject(force = false)
    @Singleton
    public static ILightBrowserProxy getAdLightBrowserProxy() {
        return ILightBrowserProxy.EMPTY;
    }

    @NonNull
    @Inject(force = false)
    @Singleton
    public static IAdDownloader getAdDownloader() {
        return IAdDownloader.EMPTY;
    }

    @NonNull
    @Inject(force = false)
    @Singleton
    public static IDownloadPresenterCreator getDownloadPresenterCreator() {
        // This is the only accessor whose fallback is not an EMPTY constant: it returns the
        // instance from the generated factory.
        return DownloadPresenterCreator_Factory.get();
    }

    @NonNull
    @Inject(force = false)
    @Singleton
    public static IDazzleFactory getDazzleParser() {
        return IDazzleFactory.EMPTY;
    }

    @NonNull
    @Inject(force = false)
    @Singleton
    public static IFileDownloader getFileDownloader() {
        return IFileDownloader.EMPTY;
    }
}
