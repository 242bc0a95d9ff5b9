/*
 * Moves a simulated download percentage forward one point per tick on this Handler's looper.
 * updateDownload must first bind the download and the presenter, and startFakeProgress then posts
 * the first tick at once. Each tick either reports fakePercent + 1 through the presenter's
 * listener and schedules the next tick, or stops the chain. Both objects are held weakly, so a
 * pending tick does not keep them alive. A cleared reference, the policy switch being off, no
 * network, a status other than downloading, or real progress passing the fake value all end the
 * ticking.
 */
package com.baidu.searchbox.feed.template.appdownload;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.baidu.android.util.devices.NetWorkUtils;
import com.baidu.searchbox.ad.download.data.AdDownload;
import com.baidu.searchbox.ad.download.data.AdDownloadExtra;
import com.baidu.searchbox.feed.ad.AdRuntimeHolder;
import com.baidu.searchbox.feed.controller.FeedPolicy;

import java.lang.ref.WeakReference;

public class AdDownloadFakeProgressHandler extends Handler {
    private static final String TAG = "AdFakeProgressHandler";
    private static final int WHAT_UPDATE_PROGRESS = 1;
    /**
     * Ceiling for the fake percent, read once from FeedPolicy when the handler is built.
     */
    private final int mMaxFakeProgress;
    /**
     * Total seconds over which the fake value climbs to mMaxFakeProgress, one step at a time.
     */
    private final int mMaxFakeProgressTime;
    private WeakReference<AdDownload> mDownloadReference;
    private WeakReference<BaseAdAppDownloadNewPresenter> mPresenterReference;

    public AdDownloadFakeProgressHandler() {
        super();
        mMaxFakeProgress = FeedPolicy.getAdFakeProgress();
        mMaxFakeProgressTime = FeedPolicy.getAdFakeProgressTime();
    }

    // Spreads the fake progress steps evenly over the configured time
    private void startFakeProgressDelayed(){
        Message message = new Message();
        message.what = WHAT_UPDATE_PROGRESS;
        // The per-step delay in milliseconds uses integer math. With a time of 10 and a ceiling of
        // 50, 1000 * 10 / 50 gives 200 ms, so 50 steps take about 10 seconds.
        sendMessageDelayed(message, 1000 * mMaxFakeProgressTime / mMaxFakeProgress);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case WHAT_UPDATE_PROGRESS:
                // updateDownload must have been called before the first tick, because both
                // reference fields are dereferenced here.
                AdDownload downloadReference = mDownloadReference.get();
                BaseAdAppDownloadNewPresenter presenterReference = mPresenterReference.get();
                if (downloadReference == null || presenterReference == null || presenterReference.mListener == null) {
                    stopFakeProgress();
                    if(AdRuntimeHolder.DEBUG){
                        Log.d(TAG, "fake stop ：回收" + (downloadReference == null) + " " + (presenterReference == null) + " " + (presenterReference == null || presenterReference.mListener == null));
                    }
                    return;
                }
                // When the policy switch is off, the fake percent is reset to 0 so no stale fake
                // value stays on the download.
                if(!FeedPolicy.getAdFakeProgressSwitch()){
                    downloadReference.extra.setFakePercent(0);
                    stopFakeProgress();
                    if (AdRuntimeHolder.DEBUG) {
                        Log.d(TAG, "fake stop ：命令停止 ");
                    }
                    return;
                }
                AdRuntimeHolder.getAdRuntime().context();
                boolean networkConnected = NetWorkUtils.isNetworkConnected();
                if(!networkConnected){
                    // Without a network, the real download is paused as well as the fake ticking.
                    presenterReference.pauseDownload(presenterReference, downloadReference);
                    stopFakeProgress();
                    if (AdRuntimeHolder.DEBUG) {
                        Log.d(TAG, "fake stop ：无网");
                    }
                    return;
                }

                if(downloadReference.extra.status != AdDownloadExtra.STATUS.STATUS_DOWNLOADING){
                    stopFakeProgress();
                    if (AdRuntimeHolder.DEBUG) {
                        Log.d(TAG, "fake stop ：非正在下载状态:" + downloadReference.extra.status);
                    }
                    return;
                }

                int fakePercent = downloadReference.extra.getFakePercent();
                // Ticking stops at the ceiling, or once the real percent has passed the fake one
                // (for example fake 30 with real 42), since the real value then leads.
                if(fakePercent >= mMaxFakeProgress || fakePercent < downloadReference.extra.getPercent()){
                    stopFakeProgress();
                    return;
                }
                if(AdRuntimeHolder.DEBUG){
                    Log.d(TAG, "fake handleMessage:" + downloadReference.extra+ " " + fakePercent + " " + presenterReference + " " + this);
                }
                // The handler does not store the new value itself; the next tick rereads
                // getFakePercent from extra.
                presenterReference.mListener.onFakeProgressChanged(downloadReference.extra.uri, fakePercent + 1);
                startFakeProgressDelayed();
                break;
            default:
                stopFakeProgress();
                if (AdRuntimeHolder.DEBUG) {
                    Log.d(TAG, "fake stop ：default");
                }
                break;
        }

    }

    public void startFakeProgress() {
        // Any pending tick is cleared first, so repeated starts never run two chains at once. The
        // first tick is sent without delay.
        stopFakeProgress();
        Message message = new Message();
        message.what = WHAT_UPDATE_PROGRESS;
        sendMessage(message);
    }

    public void stopFakeProgress() {
        removeMessages(WHAT_UPDATE_PROGRESS);
    }

    /**
     * Rebinds to a new download and presenter. A tick already queued reads the fields when it
     * runs, so it uses the new pair.
     */
    public void updateDownload(BaseAdAppDownloadNewPresenter presenter, AdDownload data){
        mDownloadReference = new WeakReference<>(data);
        mPresenterReference= new WeakReference<>(presenter);
    }
}
