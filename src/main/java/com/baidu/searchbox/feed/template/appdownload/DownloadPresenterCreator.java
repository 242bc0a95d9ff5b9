/*
 * Builds the download presenter that matches a PresenterType: NormalPresenter yields
 * AdAppDownloadPresenter and CommonPresenter yields WithoutViewAppDownloadPresenter, each given
 * the same view, log sender, listener and bean. The two overloads differ only in the extra
 * Context, which reaches AdAppDownloadPresenter alone. Any other type throws in debug builds and
 * otherwise falls back to AdAppDownloadPresenter.
 */
package com.baidu.searchbox.feed.template.appdownload;

import android.content.Context;

import androidx.annotation.Nullable;

import com.baidu.pyramid.annotation.Service;
import com.baidu.pyramid.annotation.Singleton;
import com.baidu.searchbox.ad.download.IDownloadPresenter;
import com.baidu.searchbox.ad.download.IDownloadView;
import com.baidu.searchbox.ad.download.data.AdDownload;
import com.baidu.searchbox.ad.download.data.AdDownloadBean;
import com.baidu.searchbox.ad.download.ioc.IDownloadPresenterCreator;
import com.baidu.searchbox.feed.FeedRuntime;

/**
 * Factory to create IDownloadPresenter.
 */
@Service
@Singleton
public class DownloadPresenterCreator implements IDownloadPresenterCreator {
    /**
     * Builds the presenter without a Context; the returned raw IDownloadPresenter is handed back
     * as IDownloadPresenter<AdDownload> unchecked.
     */
    @Override
    public IDownloadPresenter<AdDownload> newInstance(PresenterType type, IDownloadView view,
                                                      IDownloadPresenter.IAlsSender alsSender,
                                                      IDownloadPresenter.IAdDownloadListener listener,
                                                      AdDownloadBean validData) {
        IDownloadPresenter presenter = null;
        switch (type) {
            case NormalPresenter:
                presenter = new AdAppDownloadPresenter(view, alsSender, listener, validData);
                break;
            case CommonPresenter:
                presenter = new WithoutViewAppDownloadPresenter(view, alsSender, listener, validData);
                break;
            // Unknown types are a programming error in debug builds; elsewhere they quietly get
            // the normal presenter.
            default:
                if (FeedRuntime.GLOBAL_DEBUG) {
                    throw new IllegalArgumentException("Invalid type found!");
                }
                presenter = new AdAppDownloadPresenter(view, alsSender, listener, validData);
                break;
        }
        return presenter;
    }

    /**
     * Same mapping as the overload above, with a Context that may be null.
     */
    @Override
    public IDownloadPresenter<AdDownload> newInstance(PresenterType type, IDownloadView view,
                                                      IDownloadPresenter.IAlsSender alsSender,
                                                      IDownloadPresenter.IAdDownloadListener listener,
                                                      AdDownloadBean validData, @Nullable Context context) {
        IDownloadPresenter presenter = null;
        switch (type) {
            case NormalPresenter:
                presenter = new AdAppDownloadPresenter(view, alsSender, listener, validData, context);
                break;
            case CommonPresenter:
                // The Context is not passed on for this type; its constructor takes none.
                presenter = new WithoutViewAppDownloadPresenter(view, alsSender, listener, validData);
                break;
            default:
                if (FeedRuntime.GLOBAL_DEBUG) {
                    throw new IllegalArgumentException("Invalid type found!");
                }
                // The fallback also drops the Context, unlike the NormalPresenter branch.
                presenter = new AdAppDownloadPresenter(view, alsSender, listener, validData);
                break;
        }
        return presenter;
    }
}
