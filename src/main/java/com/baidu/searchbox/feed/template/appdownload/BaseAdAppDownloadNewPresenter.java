/*
 * Binds an ad download to its button through a presenter. update stores the download, creates its
 * listener and hands it to the fake-progress handler, then paints the button. Each click is
 * dispatched by the current status to pause, install, open, or start/resume. Each status change
 * ends in resetButtonStatus, which hands off to the subclass's updateUIStatus, and is usually
 * followed by setDirty to save the record.
 */
package com.baidu.searchbox.feed.template.appdownload;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.baidu.searchbox.ad.download.IDownloadPresenter;
import com.baidu.searchbox.ad.download.IDownloadView;
import com.baidu.searchbox.ad.download.data.AdDownload;
import com.baidu.searchbox.ad.download.data.AdDownloadBean;
import com.baidu.searchbox.ad.download.data.AdDownloadExtra;
import com.baidu.searchbox.ad.download.ioc.IAdDownloader;
import com.baidu.searchbox.ad.download.ioc.IFileDownloader;
import com.baidu.searchbox.ad.download.manager.AdDownloadSpControl;
import com.baidu.searchbox.feed.FeedRuntime;

/**
 * Joins an ad's download button to the download of the advertised app: a click starts, pauses,
 * resumes, installs or opens as the download's status says, and every change of the download
 * (its listener, the fake progress while it starts) comes back to the button's text and progress.
 */
public abstract class BaseAdAppDownloadNewPresenter<V extends IDownloadView, T extends AdDownload>
        implements IDownloadPresenter<T> {
    protected final V mDownloadView;
    protected final IDownloadPresenter.IAlsSender mAlsSender;
    public final IDownloadPresenter.IAdDownloadListener mAdDownloadListener;
    protected final AdDownloadBean mAdDownloadBean;
    private final Context mContext;
    /**
     * One handler per presenter; processDownload starts its fake progress, and pause, cancel and
     * unregisterDownloadListener stop it.
     */
    public final AdDownloadFakeProgressHandler mHandler = new AdDownloadFakeProgressHandler();
    /**
     * Set only by update; until then processDownload returns early, so a click before update
     * starts nothing.
     */
    public DownloadListener mListener;
    protected T mDownload;
    private IDataStateHandler mDataStateHandler;

    public BaseAdAppDownloadNewPresenter(V view, IDownloadPresenter.IAlsSender sender,
                                         IDownloadPresenter.IAdDownloadListener listener, AdDownloadBean bean) {
        this(view, sender, listener, bean, null);
    }

    public BaseAdAppDownloadNewPresenter(V view, IDownloadPresenter.IAlsSender sender,
                                         IDownloadPresenter.IAdDownloadListener listener, AdDownloadBean bean,
                                         Context context) {
        mDownloadView = view;
        mAlsSender = sender;
        mAdDownloadListener = listener;
        mAdDownloadBean = bean;
        mContext = context;
    }

    public Context getContext() {
        // Falls back to the application context when the four-argument constructor was used.
        return mContext != null ? mContext : FeedRuntime.getAppContext();
    }

    /** The button label of a status. */
    public static int resourceMap(AdDownloadExtra.STATUS status) {
        return CommonAdAppDownloadPresenter.resourceMap(status);
    }

    @Override
    public void update(T downloadData) {
        // Store the data first: the listener and the handler are built against it before the
        // button is painted.
        mDownload = downloadData;
        IAdDownloader.Impl.get().setDownloadBean(mAdDownloadBean, downloadData);
        mListener = new DownloadListener(this, downloadData);
        mHandler.updateDownload(this, downloadData);
        resetButtonStatus(downloadData);
    }

    /** Shows the download's present status on the button. */
    @SuppressWarnings("unchecked")
    public void resetButtonStatus(AdDownload data) {
        // A download without extra has no status to show, so the button is left unchanged.
        if (data != null && data.extra != null) {
            updateUIStatus((T) data);
        }
    }

    /** Marks the download as changed (or not) and keeps it for the next run. */
    public void setDirty(boolean dirty, AdDownload data) {
        if (data == null) {
            return;
        }
        // The timestamp is refreshed on every call, but only a dirty record is written to the
        // cache.
        data.isDrity = dirty;
        data.updateTime = System.currentTimeMillis();
        if (dirty) {
            AdDownloadSpControl.getInstance().saveDataToCache(data);
        }
    }

    /** Starts the download, or resumes it where it stopped. */
    public void processDownload(BaseAdAppDownloadNewPresenter presenter, AdDownload data) {
        if (data == null || data.extra == null || presenter.mListener == null) {
            return;
        }
        IAdDownloader downloader = IAdDownloader.Impl.get();
        Uri uri = data.extra.uri;
        // Resume only when the downloader says the uri can resume. A null result from resume keeps
        // the old uri. Otherwise a fresh download replaces the uri.
        if (uri != null && downloader.canDownloadResume(uri)) {
            Uri resumed = downloader.resumeDownload(uri, presenter.mListener);
            if (resumed != null) {
                data.extra.uri = resumed;
            }
        } else {
            data.extra.uri = downloader.startDownload(data, presenter.mListener);
        }
        // Set as soon as the request is made, so the button shows downloading while the fake
        // progress runs.
        data.extra.status = AdDownloadExtra.STATUS.STATUS_DOWNLOADING;
        presenter.mHandler.startFakeProgress();
        presenter.resetButtonStatus(data);
    }

    public void pauseDownload(BaseAdAppDownloadNewPresenter presenter, AdDownload data) {
        if (data == null || data.extra == null) {
            return;
        }
        // Fake progress stops first so it cannot push the button forward after the pause. With no
        // uri, only the status changes.
        presenter.mHandler.stopFakeProgress();
        if (data.extra.uri != null) {
            IAdDownloader.Impl.get().pauseDownload(data.extra.uri);
        }
        data.extra.status = AdDownloadExtra.STATUS.STATUS_PAUSED;
        presenter.resetButtonStatus(data);
    }

    @Override
    public boolean cancelDownload() {
        // Without a uri there is nothing to cancel, and false tells the caller nothing changed.
        if (mDownload == null || mDownload.extra == null || mDownload.extra.uri == null) {
            return false;
        }
        mHandler.stopFakeProgress();
        IAdDownloader.Impl.get().cancelDownload(mDownload.extra.uri);
        mDownload.extra.status = AdDownloadExtra.STATUS.STATUS_NONE;
        mDownload.extra.setPercent(0);
        setDirty(true, mDownload);
        resetButtonStatus(mDownload);
        return true;
    }

    @Override
    public void onClick(boolean isComplete) {
        if (mDownload != null && mDownload.extra != null) {
            onClick(mDownload.extra.status);
        }
    }

    @Override
    public boolean onClick(AdDownloadExtra.STATUS status) {
        if (mDownload == null || status == null) {
            return false;
        }
        // STATUS_DOWNLOADING pauses. STATUS_SUCCESS installs and STATUS_INSTALL_SUCCESS opens;
        // these two return their own result and skip setDirty. Any other status, such as
        // STATUS_NONE or STATUS_PAUSED, starts or resumes.
        switch (status) {
            case STATUS_DOWNLOADING:
                pauseDownload(this, mDownload);
                break;
            case STATUS_SUCCESS:
                return install();
            case STATUS_INSTALL_SUCCESS:
                return open();
            default:
                processDownload(this, mDownload);
                break;
        }
        setDirty(true, mDownload);
        return true;
    }

    private boolean install() {
        Uri uri = mDownload.extra.uri;
        if (uri == null) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The package-archive type routes the file to the system installer. NEW_TASK is needed
        // when the context is the application context. The read grant lets the installer open a
        // content uri.
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        getContext().startActivity(intent);
        return true;
    }

    private boolean open() {
        // Null when the package has no launchable activity or is not installed; then the click
        // reports false.
        Intent intent = getContext().getPackageManager().getLaunchIntentForPackage(mDownload.packageName);
        if (intent == null) {
            return false;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
        return true;
    }

    @Override
    public void registerAppStatusListener() {
        // Checks installation once at call time. When it finds the package installed it moves the
        // button to open.
        if (mDownload != null && mDownload.extra != null
                && IAdDownloader.Impl.get().hasInstalled(getContext(), mDownload.packageName)) {
            mDownload.extra.status = AdDownloadExtra.STATUS.STATUS_INSTALL_SUCCESS;
            resetButtonStatus(mDownload);
        }
    }

    @Override
    public void unregisterAppStatusListener() {
    }

    @Override
    public void registerDownloadListener() {
        if (mDownload != null) {
            IAdDownloader.Impl.get().updateObserverStatus(mDownload);
        }
    }

    @Override
    public void unregisterDownloadListener() {
        // Stops the fake progress even when no uri is known to unregister.
        mHandler.stopFakeProgress();
        if (mDownload != null && mDownload.extra != null && mDownload.extra.uri != null) {
            IAdDownloader.Impl.get().unregisterObserver(mDownload.extra.uri);
        }
    }

    @Override
    public void setDataStateHandler(IDataStateHandler stateHandler) {
        mDataStateHandler = stateHandler;
    }

    @Override
    public IFileDownloader.STATE getDownloadState(Uri fileId) {
        return IAdDownloader.Impl.get().getDownloadState(fileId);
    }
}
