/*
 * Holds, in one instance built when the class loads, the state the media processing code shares:
 * an application context, a cache folder path, a report channel and a callback. The setters only
 * store values. isAr, getResInputStream, getMiniRecordSdCardSize and generateAudioTranstFile
 * forward to the callback, and while none is set they answer false, null, 0 or null, so the
 * callback must be installed before their answers mean anything.
 */
package com.baidu.ugc;

import android.content.Context;

import com.baidu.ugc.api.IReport;

import java.io.File;
import java.io.InputStream;

/**
 * The media processing part's entry: the context, cache folder, report channel and the callback
 * that UgcSdk gives it; its questions (AR, resources, free space) go to that callback.
 */
public final class MediaProcessorSdk {

    private static final MediaProcessorSdk sInstance = new MediaProcessorSdk();

    private Context mContext;
    private String mCacheDir;
    private IReport mReport;
    private MediaProcessorSdkCallBack mCallBack;

    private MediaProcessorSdk() {
    }

    public static MediaProcessorSdk getInstance() {
        return sInstance;
    }

    public void initContext(Context context) {
        // Stores the application context rather than the one passed, so the long-lived instance
        // does not hold an activity; null clears it.
        mContext = context == null ? null : context.getApplicationContext();
    }

    public Context getContext() {
        return mContext;
    }

    public void setCacheDir(String cacheDir) {
        mCacheDir = cacheDir;
    }

    public String getCacheDir() {
        return mCacheDir;
    }

    public void setUgcSdkReportCallback(IReport report) {
        mReport = report;
    }

    public IReport getUgcSdkReportCallback() {
        return mReport;
    }

    public void setMediaProcessorSdkCallBack(MediaProcessorSdkCallBack callBack) {
        mCallBack = callBack;
    }

    public MediaProcessorSdkCallBack getMediaProcessorSdkCallBack() {
        return mCallBack;
    }

    public boolean isAr() {
        return mCallBack != null && mCallBack.isAr();
    }

    public InputStream getResInputStream(String name) {
        return mCallBack == null ? null : mCallBack.getResInputStream(name);
    }

    public long getMiniRecordSdCardSize() {
        return mCallBack == null ? 0 : mCallBack.getMiniRecordSdCardSize();
    }

    public File generateAudioTranstFile() {
        return mCallBack == null ? null : mCallBack.generateAudioTranstFile();
    }
}
