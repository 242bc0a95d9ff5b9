/*
 * Defines a factory that builds a download presenter from a PresenterType, a view, an IAlsSender,
 * a download listener and a download bean, and exposes it through Impl.get(). get() returns the
 * creator supplied by AdRuntimeHolder. If that is null, get() throws in debug builds; otherwise it
 * caches and returns EMPTY. The presenters EMPTY builds ignore every argument: their actions do
 * nothing, cancel and status clicks return true, and every download is reported as NOT_START.
 */
package com.baidu.searchbox.ad.download.ioc;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.Nullable;

import com.baidu.searchbox.ad.Config;
import com.baidu.searchbox.ad.download.IDownloadPresenter;
import com.baidu.searchbox.ad.download.IDownloadView;
import com.baidu.searchbox.ad.download.data.AdDownload;
import com.baidu.searchbox.ad.download.data.AdDownloadBean;
import com.baidu.searchbox.ad.download.data.AdDownloadExtra;
import com.baidu.searchbox.feed.ad.AdRuntimeHolder;

public interface IDownloadPresenterCreator {

    /**
     * Chooses which presenter variant newInstance should build; the fallback Impl ignores it.
     */
    enum PresenterType {
        NormalPresenter,
        CircularPresenter,
        CommonPresenter,
        NoneViewPresenter
    }

    class Impl implements IDownloadPresenterCreator {

        /**
         * Looked up once, when Impl is initialized; get() may later overwrite a null value with
         * EMPTY for good.
         */
        private static IDownloadPresenterCreator sRealCreator = AdRuntimeHolder.getDownloadPresenterCreator();

        public static IDownloadPresenterCreator get() {
            if (sRealCreator == null) {
                // Debug builds fail fast so a missing creator is noticed. Release builds degrade
                // to presenters that do nothing.
                if (Config.DEBUG) throw new IllegalStateException("Got null download presenter creator!");
                sRealCreator = EMPTY;
            }
            return sRealCreator;
        }

        @Override
        public IDownloadPresenter<AdDownload> newInstance(PresenterType viewType, IDownloadView downloadView, IDownloadPresenter.IAlsSender alsSender, IDownloadPresenter.IAdDownloadListener commonDownloadListener, AdDownloadBean adDownloadBean) {
            // Each call creates a new anonymous presenter. It keeps no state and never touches the
            // view, sender, listener or bean it was given.
            IDownloadPresenter<AdDownload> presenter = new IDownloadPresenter<AdDownload>() {
                @Override
                public boolean cancelDownload() {
                    // Reports success although nothing is cancelled, so callers carry on as if the
                    // cancel went through.
                    return true;
                }

                @Override
                public void onClick(boolean isComplete) {
                }

                @Override
                public boolean onClick(AdDownloadExtra.STATUS status) {
                    // Returns true for every status without acting on it.
                    return true;
                }

                @Override
                public void registerAppStatusListener() {
                }

                @Override
                public void registerDownloadListener() {
                }

                @Override
                public void setDataStateHandler(IDataStateHandler stateHandler) {
                }

                @Override
                public void unregisterAppStatusListener() {
                }

                @Override
                public void unregisterDownloadListener() {
                }

                @Override
                public void update(AdDownload downloadData) {
                }

                @Override
                public void updateUIStatus(AdDownload downloadData) {
                }

                @Override
                public IFileDownloader.STATE getDownloadState(Uri fileId) {
                    // Every file id maps to NOT_START, whatever has actually been downloaded.
                    return IFileDownloader.STATE.NOT_START;
                }
            };
            return presenter;
        }

        @Override
        public IDownloadPresenter<AdDownload> newInstance(PresenterType viewType, IDownloadView downloadView, IDownloadPresenter.IAlsSender alsSender, IDownloadPresenter.IAdDownloadListener commonDownloadListener, AdDownloadBean adDownloadBean, @Nullable Context context) {
            // The Context overload drops the context and delegates, so both overloads yield the
            // same kind of no-op presenter.
            return newInstance(viewType, downloadView, alsSender, commonDownloadListener, adDownloadBean);
        }

    }

    IDownloadPresenter<AdDownload> newInstance(PresenterType viewType, IDownloadView downloadView, IDownloadPresenter.IAlsSender alsSender, IDownloadPresenter.IAdDownloadListener commonDownloadListener, AdDownloadBean adDownloadBean);

    IDownloadPresenter<AdDownload> newInstance(PresenterType viewType, IDownloadView downloadView, IDownloadPresenter.IAlsSender alsSender, IDownloadPresenter.IAdDownloadListener commonDownloadListener, AdDownloadBean adDownloadBean, @Nullable Context context);

    /**
     * Shared fallback creator returned by Impl.get() when AdRuntimeHolder supplies none.
     */
    IDownloadPresenterCreator EMPTY = new Impl();

}
