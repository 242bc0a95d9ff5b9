/*
 * Runs video muxing in a separate service through Binder. startMuxer stores the VideoMuxerData. If
 * no service proxy is held yet, it starts and binds the service, and the real start waits for
 * onServiceConnected; otherwise it calls the service at once. invokeMuxerService turns the data
 * into JSON and passes it to the remote startMuxer along with the InnerMuxerListener stub, whose
 * callbacks come back from the service and are relayed to the outer listener. isMuxering is set
 * before the remote start and cleared on success, failure, abort or disconnection, and it keeps
 * one job from being started twice.
 */
package com.baidu.ugc.post.remoteproccess;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.baidu.ugc.Application;
import com.baidu.ugc.UgcSdk;
import com.baidu.ugc.ar.ArSettings;
import com.baidu.ugc.editvideo.data.VideoMuxerData;
import com.baidu.ugc.log.ErrorLogInfo;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class RemoteMuxerClient {
    private OnOuterRemoteMuxerListener mOnOuterRemoteMuxerListener;
    private VideoMuxerData mVideoMuxerData;

    /**
     * 合成中
     */
    private volatile boolean isMuxering = false;

    /**
     * Proxy to the remote service. It is null until onServiceConnected and again after a
     * disconnect, and startMuxer uses that null to decide whether it must bind first.
     */
    private RemoteMuxerVideoAidlInterface mMuxerVideoService;

    /**
     * These callbacks fire when binding completes or the service goes away. A job that startMuxer
     * stored before the bind finished is started here.
     */
    private ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // asInterface returns either the local object or a Binder proxy, so the calls below
            // work whether or not the service shares this process.
            mMuxerVideoService = RemoteMuxerVideoAidlInterface.Stub.asInterface(service);
            if (mVideoMuxerData != null) {
                invokeMuxerService();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mMuxerVideoService = null;
            // Only a job that was actually running is reported as failed. An idle disconnect just
            // drops the proxy, so the next startMuxer binds again.
            if (isMuxering) {
                notifyMuxerFail("remote muxer service disconnected during muxing");
            }
        }
    };

    private InnerMuxerListener mInnerMuxerListener = new InnerMuxerListener();

    /**
     * 绑定服务
     */
    private void bindService() {
        Intent intent = new Intent(UgcSdk.getInstance().getContext(), RemoteMuxerVideoService.class);
        intent.putExtra("ar_type", ArSettings.getArBrandType());
        // With BIND_AUTO_CREATE the service is created if needed, but the proxy only arrives later
        // in onServiceConnected, not when this call returns.
        UgcSdk.getInstance().getContext().bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
    }

    private void unbindService() {
        // Unbinding is attempted only while a proxy is held, that is after a connection succeeded.
        if (mMuxerVideoService != null) {
            Application.get().unbindService(mServiceConnection);
        }
    }

    /**
     * 将合成信息序列化后交给远程服务开始合成
     */
    private void invokeMuxerService() {
        if (mVideoMuxerData != null) {
            // A second call while a job runs does nothing, so a reconnect or a repeated startMuxer
            // cannot start the same data twice.
            if (!isMuxering) {
                // serializeSpecialFloatingPointValues lets NaN or Infinity fields in the muxer
                // data be written as they are; without it, Gson's toJson throws on them.
                Gson gson = new GsonBuilder()
                        .serializeSpecialFloatingPointValues().create();
                String muxerDataJson = gson.toJson(mVideoMuxerData);
                try {
                    // The flag is set before the remote calls, so a disconnect during them is
                    // reported as a failure. The listener is registered before startMuxer so the
                    // service already has somewhere to send start and progress callbacks.
                    isMuxering = true;
                    mMuxerVideoService.setOnMuxerListner(mInnerMuxerListener);
                    mMuxerVideoService.startMuxer(muxerDataJson);

                } catch (RemoteException e) {
                    e.printStackTrace();
                    // notifyMuxerFail clears both the flag and the stored data, so the next
                    // startMuxer begins from a clean state.
                    notifyMuxerFail("remote muxer service call failed: " + e);
                }

            }
        } else {
            // Without stored data no remote call is made. Only the outer listener hears of it, as
            // a type 7 report, and isMuxering is left as it was.
            if (mOnOuterRemoteMuxerListener != null) {
                ErrorLogInfo errorLogInfo = new ErrorLogInfo();
                errorLogInfo.type = 7;
                errorLogInfo.doReport = true;
                errorLogInfo.name = "error_mixtrue";
                errorLogInfo.msg = "开始预处理合成视频,合成信息丢失 mVideoMuxerData: " + mVideoMuxerData;
                mOnOuterRemoteMuxerListener.onMuxerFail(errorLogInfo);
            }

        }
    }


    private void notifyMuxerFail(String msg) {
        // State is reset before the listener is told, so a listener that calls startMuxer again at
        // once is not blocked by the isMuxering guard.
        isMuxering = false;
        mVideoMuxerData = null;
        if (mOnOuterRemoteMuxerListener != null) {
            ErrorLogInfo errorLogInfo = new ErrorLogInfo();
            errorLogInfo.type = 7;
            errorLogInfo.doReport = true;
            errorLogInfo.name = "error_mixtrue";
            errorLogInfo.msg = msg;
            mOnOuterRemoteMuxerListener.onMuxerFail(errorLogInfo);
        }
    }

    public void abortMuxer() {
        // The local flag is cleared first, so a later startMuxer is allowed even if the remote
        // abort call throws. With no proxy, only the flag changes.
        isMuxering = false;
        if (mMuxerVideoService != null) {
            try {
                mMuxerVideoService.abortMuxer();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }


    public InnerMuxerListener getInnerMuxerListener() {
        return mInnerMuxerListener;
    }

    public void setOnOuterRemoteMuxerListener(OnOuterRemoteMuxerListener mOnOuterRemoteMuxerListener) {
        this.mOnOuterRemoteMuxerListener = mOnOuterRemoteMuxerListener;
    }

    /**
     * 通过远程服务合成，未连接时先启动并绑定服务
     *
     * @param videoMuxerData
     */
    public void startMuxer(VideoMuxerData videoMuxerData) {
        // A null argument is ignored and produces no callback. Non-null data replaces any data
        // stored by an earlier call.
        if (videoMuxerData != null) {//保存传递的合成信息
            mVideoMuxerData = videoMuxerData;
            if (mMuxerVideoService == null) {
                startService();
                bindService();
            } else {
                invokeMuxerService();
            }
        }
    }

    /**
     * 启动合成服务
     */
    private void startService() {
        // The service is started as well as bound, so it runs independently of the binding. The
        // intent is addressed by action name and limited to this app's package.
        Intent intent = new Intent("com.baidu.ugc.post.remoteproccess.RemoteMuxerVideoService");
        intent.setPackage(Application.get().getPackageName());
        Application.get().startService(intent);
    }


    public interface OnOuterRemoteMuxerListener {
        void onMuxerStart();

        void onMuxerSuccess(String videoDir);

        void onMuxerFail(ErrorLogInfo errorInfo);

        void onMuxerAbort();

        void onMuxerProgress(int progress);
    }


    /**
     * This is the Binder stub handed to the service. Calls that come from another process run on
     * Binder threads, which is why isMuxering is volatile. Start and progress leave the flag
     * alone; success, failure and abort clear it.
     */
    public class InnerMuxerListener extends RemoteMuxerListener.Stub {

        @Override
        public void onMuxerSuccess(String video) throws RemoteException {
            isMuxering = false;
            if (mOnOuterRemoteMuxerListener != null) {
                mOnOuterRemoteMuxerListener.onMuxerSuccess(video);
            }
        }

        @Override
        public void onMuxerProgress(int progress) throws RemoteException {
            if (mOnOuterRemoteMuxerListener != null) {
                mOnOuterRemoteMuxerListener.onMuxerProgress(progress);
            }
        }

        @Override
        public void onMuxerStart() throws RemoteException {
            if (mOnOuterRemoteMuxerListener != null) {
                mOnOuterRemoteMuxerListener.onMuxerStart();
            }
        }

        @Override
        public void onMuxerFail(String json) throws RemoteException {
            isMuxering = false;
            if (mOnOuterRemoteMuxerListener != null) {
                Gson gson = new Gson();
                // The failure report arrives as JSON and is rebuilt into an ErrorLogInfo here. It
                // is parsed only when an outer listener exists.
                ErrorLogInfo errorLogInfo = gson.fromJson(json, ErrorLogInfo.class);
                mOnOuterRemoteMuxerListener.onMuxerFail(errorLogInfo);
            }
        }

        @Override
        public void onMuxerAbort() throws RemoteException {
            isMuxering = false;
            if (mOnOuterRemoteMuxerListener != null) {
                mOnOuterRemoteMuxerListener.onMuxerAbort();
            }
        }
    }
}
