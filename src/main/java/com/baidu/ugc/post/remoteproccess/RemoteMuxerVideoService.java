/*
 * Hosts the video muxer in a Service and exposes it over Binder: onBind builds a RemoteMuxerVideo,
 * registers this service as its listener and returns a RemoteMuxerBinder. Client calls through
 * that binder set the remote listener and start or abort muxing, and the muxer's callbacks are
 * relayed back to that listener across processes. A static field holds the last bound instance for
 * get() until onDestroy clears it.
 */
package com.baidu.ugc.post.remoteproccess;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import androidx.annotation.Nullable;

import com.baidu.ugc.api.VideoMuxer;
import com.baidu.ugc.ui.manager.UgcFileManager;

public class RemoteMuxerVideoService extends Service implements VideoMuxer.OnMuxerListener {

    private static final String TAG = "RemoteMuxerVideoService";

    public static final String AR_TYPE = "ar_type";

    private RemoteMuxerListener mRemoteMuxerListener;
    private RemoteMuxerVideo mRemoteMuxerVideo;
    private RemoteMuxerBinder mRemoteMuxerBinder;

    /**
     * Set in onBind rather than onCreate, so get() returns null before the first bind and after
     * onDestroy.
     */
    private static RemoteMuxerVideoService mMuxerVideoService;

    public static RemoteMuxerVideoService get(){
        return mMuxerVideoService;
    }

    /**
     * 根据 intent 中的 AR 类型初始化合成器，返回控制合成的 Binder
     */
    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        // AR mode is chosen only when the extra equals 1; a missing extra defaults to -1 and so
        // gives false.
        boolean isArType = (1 == intent.getIntExtra(AR_TYPE, -1));
        mRemoteMuxerVideo = new RemoteMuxerVideo();
        mRemoteMuxerVideo.setOnMuxerListener(this);
        mRemoteMuxerVideo.onBind(this,isArType);
        // The binder reads mRemoteMuxerVideo from this service each time it is called, so start
        // and abort drive whichever muxer the latest onBind created.
        mRemoteMuxerBinder = new RemoteMuxerBinder();
        mMuxerVideoService = this;
        return mRemoteMuxerBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mMuxerVideoService = null;
    }

    @Override
    public void onMuxerMusicEnd() {

    }

    /**
     * Each relay below is skipped when no listener has been set. A RemoteException, such as one
     * from a client process that has died, is printed and not rethrown, so the muxer's callback
     * returns normally.
     */
    @Override
    public void onMuxerStart() {
        if (mRemoteMuxerListener != null) {
            try {
                mRemoteMuxerListener.onMuxerStart();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onMuxerProgress(int progress) {
        if (mRemoteMuxerListener != null) {
            try {
                mRemoteMuxerListener.onMuxerProgress(progress);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The muxer's end is reported to the client as onMuxerSuccess, with the same vid.
     */
    @Override
    public void onMuxerEnd(String vid) {
        if (mRemoteMuxerListener != null) {
            try {
                mRemoteMuxerListener.onMuxerSuccess(vid);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onMuxerFail(String msg) {
        // 合成失败时清除草稿文件路径
        UgcFileManager.setDraftFilePath(null);
        // The draft path above is cleared even when no listener is registered.
        if (mRemoteMuxerListener != null) {
            try {
                mRemoteMuxerListener.onMuxerFail(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onMuxerAbord() {
        // onMuxerAbord from the muxer is forwarded as onMuxerAbort.
        if (mRemoteMuxerListener != null) {
            try {
                mRemoteMuxerListener.onMuxerAbort();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Calls from another process arrive on Binder threads. This binder only stores the listener
     * and forwards start and abort to the muxer built in onBind.
     */
    public class RemoteMuxerBinder extends RemoteMuxerVideoAidlInterface.Stub {

        @Override
        public void setOnMuxerListner(RemoteMuxerListener listner) throws RemoteException {
            // Replaces any earlier listener; a null listener stops all relays.
            mRemoteMuxerListener = listner;
        }

        @Override
        public void startMuxer(String vid) throws RemoteException {
            mRemoteMuxerVideo.startMuxer(vid);
        }

        @Override
        public void abortMuxer() throws RemoteException {
            mRemoteMuxerVideo.interruptProcess();
        }
    }
}
