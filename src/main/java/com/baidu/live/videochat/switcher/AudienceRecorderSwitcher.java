/*
 * Switches an audience member between watching the host's stream in a player and joining a video
 * chat through a camera-backed RTC recorder. switchToRtc stops the player, builds the recorder if
 * needed and starts RTC pushing only when the session carries a push URL; switchToNormal,
 * onQuitLiveRoom and onDestroy stop and release it. The recorder reference is the shared state:
 * chat status, the preview and remote views, and the camera, flash, mirror and mute callbacks all
 * read it, and fall back to false, null or no-op when it is absent. Recorder events update the RTC
 * connection state and push camera status to listeners registered through the ICameraOpAbility
 * object. setVideoChatConfig must run before the recorder is built for its camera facing to apply.
 */
package com.baidu.live.videochat.switcher;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.baidu.ala.helper.AlaLiveDebugInfo;
import com.baidu.ala.helper.AlaLiveRtcConfig;
import com.baidu.ala.recorder.AlaLiveRecorder;
import com.baidu.ala.recorder.RecorderCallback;
import com.baidu.ala.recorder.video.AlaLiveVideoConfig;
import com.baidu.ala.recorder.video.VideoBeautyType;
import com.baidu.ala.recorder.video.VideoRecorderType;
import com.baidu.live.utils.BdLog;
import com.baidu.live.utils.BdUtilHelper;
import com.baidu.live.data.AlaAvtsConfigInfo;
import com.baidu.live.data.AlaAvtsData;
import com.baidu.live.data.AlaLiveInfoData;
import com.baidu.live.data.AlaLiveStreamSessionInfo;
import com.baidu.live.liveroom.middleware.operation.ICameraOpAbility;
import com.baidu.live.liveroom.middleware.operation.IOperationCameraCallback;
import com.baidu.live.liveroom.middleware.operation.IOperationCameraListener;
import com.baidu.live.liveroom.middleware.operation.IOperationFlashingLightCallback;
import com.baidu.live.liveroom.middleware.operation.IOperationFlashingLightListener;
import com.baidu.live.liveroom.middleware.operation.IOperationMirrorCallback;
import com.baidu.live.liveroom.middleware.operation.IOperationMirrorListener;
import com.baidu.live.liveroom.middleware.operation.IOperationMuteCallback;
import com.baidu.live.liveroom.middleware.operation.IOperationMuteListener;
import com.baidu.live.player.IPlayerCallBack;
import com.baidu.live.player.ISdkLivePlayer;
import com.baidu.live.recorder.helper.LiveRecorderConfigHelper;
import com.baidu.live.sdk.R;
import com.baidu.live.utils.UtilHelper;
import com.baidu.live.videochat.LiveVideoChatConfig;
import com.baidu.live.videochat.model.AvtsStatusCallback;
import com.baidu.live.videochat.recorder.LiveRecorderHelper;

public class AudienceRecorderSwitcher implements AvtsStatusCallback {
    /**
     * These values are what onGetAvtsConn returns, so callers compare against 1 for connected and
     * 2 for not connected.
     */
    private static final int AVTS_NOT_READY = 2;
    private static final int AVTS_READY = 1;
    private Context mContext;
    private int mAvtsConn = 2; // 默认不可用，由 onRtcConnected 回调改变
    private boolean mIsFrontCamera = true;
    private ISdkLivePlayer mLivePlayer;
    private IPlayerCallBack mPlayerCallback;
    private AlaLiveRecorder mLiveRecorder;
    /**
     * Registered once per recorder in initRecorder. Only connection, error, camera, flash and
     * remote first-frame events are acted on; the rest are ignored.
     */
    private RecorderCallback mRecorderCallback = new RecorderCallback() {
        @Override
        public void onRtcConnected(int status) {
            // A status of 0 counts as connected. Any other code, for example -1, maps to
            // AVTS_NOT_READY (2).
            mAvtsConn = status == 0 ? AVTS_READY : AVTS_NOT_READY;
        }

        @Override
        public void onError(int errorCode, String msg) {
            BdLog.d("video chat rtc error=" + errorCode + "|msg=" + msg);
        }

        @Override
        public void streamStateReceived(int stat0, boolean b1, int stat, boolean b2) {
        }

        @Override
        public void streamLostPackageRateReceived(double lossRate) {
        }

        @Override
        public void onDebugInfo(AlaLiveDebugInfo debug) {
        }

        @Override
        public void cameraSwitched(boolean isBackCamera) {
            // Camera and flash switches can change what flash and mirror support, so all listeners
            // are refreshed together.
            notifyCameraStatusChanged();
        }

        @Override
        public void flashLightSwitched(boolean isFlashLightOn) {
            notifyCameraStatusChanged();
        }

        @Override
        public void onPKPlayerFirstFrame() {
            if (mPlayerCallback != null) {
                // Forwards the remote chat player's first frame to the player callback with the
                // value 1.
                mPlayerCallback.onFirstFrame(1);
            }
        }

        @Override
        public void onVideoCollectionStart(boolean isVideoCapture, int width, int height) {
        }

        @Override
        public void onVideoCollectionStop() {
        }

        @Override
        public void onAudioOpened(boolean isOpenSuccess) {
        }

        @Override
        public void onFaceUnityEvent(int what, int arg1, Object data) {
        }
    };

    public void setLivePlayer(ISdkLivePlayer player) {
        mLivePlayer = player;
    }

    public void setPlayerCallBack(IPlayerCallBack callback) {
        mPlayerCallback = callback;
    }

    /**
     * Does nothing until setLivePlayer has supplied a player.
     */
    public void startMasterLivePlayer(AlaLiveInfoData masterLiveInfo) {
        if (mLivePlayer != null) {
            mLivePlayer.startLivePlay(masterLiveInfo);
        }
    }

    /**
     * 切换到rtc录制开播
     */
    public boolean switchToRtc(AlaLiveInfoData arLiveInfoData, AlaAvtsData arAvtsData,
                                                AlaAvtsConfigInfo arConfigInfo) {
        // The player is used without a null check, so setLivePlayer must have run first. The host
        // stream is stopped before the camera recorder is created.
        mLivePlayer.stopLivePlayer(false);
        // The recorder is built before the URL check, so a false return still leaves it alive and
        // isRtcChatStarted true until switchToNormal releases it.
        initRecorder();
        String pushUrl = "";
        AlaLiveStreamSessionInfo sessionInfo;
        // A null live info or a null session leaves the URL empty, and the method then returns
        // false.
        if (arLiveInfoData != null && (sessionInfo = arLiveInfoData.session_info) != null) {
            pushUrl = sessionInfo.getPushUrl();
        }
        BdLog.e("VideoChat switch Rtc pushUrl=" + pushUrl);
        if (TextUtils.isEmpty(pushUrl)) {
            return false;
        }
        AlaLiveRtcConfig rtcConfig = LiveRecorderHelper.initRtcConfig(arAvtsData, arConfigInfo);
        // The result reflects whether the helper started RTC recording with the config built from
        // the AVTS data.
        return LiveRecorderHelper.startRtcRecord(mLiveRecorder, rtcConfig, pushUrl);
    }

    /**
     * 切到普通
     */
    public void switchToNormal() {
        stopRtcRecorder();
    }

    public AudienceRecorderSwitcher(Context context) {
        mContext = context;
    }

    /**
     * Builds only when no recorder exists, so repeated switchToRtc calls reuse one instance. The
     * camera facing is taken from mIsFrontCamera at build time.
     */
    private void initRecorder() {
        if (mLiveRecorder == null) {
            AlaLiveVideoConfig config = LiveRecorderConfigHelper.getInstance().genVideoConfig
                    (4, 1, false);
            mLiveRecorder = new AlaLiveRecorder(mContext, config,
                    VideoRecorderType.CAMERA, VideoBeautyType.BEAUTY_NONE);
            mLiveRecorder.resetCameraFace(mIsFrontCamera);
            mLiveRecorder.addRecorderCallback(mRecorderCallback);
        }
    }

    /**
     * The order is: restore the configured facing, stop, release, then null. Nulling marks the
     * chat as ended for isRtcChatStarted and turns every later call into a no-op. The next
     * initRecorder then builds a fresh recorder.
     */
    private void stopRtcRecorder() {
        if (mLiveRecorder != null) {
            mLiveRecorder.resetCameraFace(mIsFrontCamera);
            mLiveRecorder.stopRecord();
            mLiveRecorder.release();
            mLiveRecorder = null;
        }
    }

    /**
     * A null config keeps the previous facing. A new value takes effect the next time the recorder
     * is built or stopped.
     */
    public void setVideoChatConfig(LiveVideoChatConfig config) {
        if (config != null) {
            mIsFrontCamera = config.isFrontCamera;
        }
    }

    @Override
    public int onGetAvtsConn() {
        return mAvtsConn;
    }

    @Override
    public int onGetAvtsFail() {
        // Returns 0 when no chat is running; otherwise it returns the recorder's RTC stream
        // status.
        if (mLiveRecorder != null) {
            return mLiveRecorder.getRtcStreamStatus();
        }
        return 0;
    }

    public View getReceiverView() {
        if (mLiveRecorder != null) {
            // Asks the recorder to create its remote player view. This returns null before
            // switchToRtc.
            return mLiveRecorder.createPKPlayer();
        }
        return null;
    }

    public View getSenderView() {
        if (mLiveRecorder != null) {
            // The local camera preview, or null when no recorder exists.
            return mLiveRecorder.getPreview();
        }
        return null;
    }

    /**
     * 是否在连麦中
     */
    public boolean isRtcChatStarted() {
        return mLiveRecorder != null;
    }

    public void onEnterForeground() {
        if (mLiveRecorder != null) {
            // Resumes recording when a chat recorder exists; otherwise it does nothing.
            mLiveRecorder.startRecord();
        }
    }

    public void onEnterBackground() {
        // Recording stops only when the whole app is no longer in the foreground. A background
        // event while the app is still visible keeps the chat running.
        if (mLiveRecorder != null && !UtilHelper.isAppForeground()) {
            mLiveRecorder.stopRecord();
        }
    }

    public void onQuitLiveRoom() {
        // 退出房间释放掉cameraOpAbility的监听器
        if (cameraOpAbility != null) {
            // Tears down the listeners before the recorder so they are not called with a recorder
            // that is gone.
            cameraOpAbility.onDestroy();
        }
        stopRtcRecorder();
    }

    public void onDestroy() {
        // 销毁释放掉cameraOpAbility的监听器
        if (cameraOpAbility != null) {
            // Same teardown as onQuitLiveRoom: the listeners are cleared, then the recorder is
            // released.
            cameraOpAbility.onDestroy();
        }
        stopRtcRecorder();
    }

    public ICameraOpAbility getICameraOpAbility() {
        return cameraOpAbility;
    }

    /**
     * Holds the four UI listeners and hands out the callbacks that act on the recorder. The
     * listeners are read by notifyCameraStatusChanged and setPushMirror.
     */
    private ICameraOpAbility cameraOpAbility = new ICameraOpAbility() {

        public IOperationCameraListener cameraListener;
        public IOperationFlashingLightListener flashingLightListener;
        public IOperationMirrorListener mirrorListener;
        public IOperationMuteListener muteListener;

        @Override
        public IOperationCameraListener getOperationCameraListener() {
            return cameraListener;
        }

        @Override
        public void setOperationCameraListener(IOperationCameraListener listener) {
            this.cameraListener = listener;
        }

        @Override
        public IOperationCameraCallback getOperationCameraCallback() {
            return operationCameraCallback;
        }

        @Override
        public IOperationFlashingLightListener getOperationFlashingLightListener() {
            return flashingLightListener;
        }

        @Override
        public void setOperationFlashingLightListener(IOperationFlashingLightListener listener) {
            this.flashingLightListener = listener;
        }

        @Override
        public IOperationFlashingLightCallback getOperationFlashingLightCallback() {
            return operationFlashingLightCallback;
        }

        @Override
        public IOperationMuteListener getOperationMuteListener() {
            return muteListener;
        }

        @Override
        public void setOperationMuteListener(IOperationMuteListener listener) {
            this.muteListener = listener;
        }

        @Override
        public IOperationMuteCallback getOperationMuteCallback() {
            return operationMuteCallback;
        }

        @Override
        public IOperationMirrorListener getOperationMirrorListener() {
            return mirrorListener;
        }

        @Override
        public void setOperationMirrorListener(IOperationMirrorListener listener) {
            this.mirrorListener = listener;
        }

        @Override
        public IOperationMirrorCallback getOperationMirrorCallback() {
            return operationMirrorCallback;
        }

        // Each registered listener is told to destroy itself, then all are cleared so later status
        // pushes skip them.
        @Override
        public void onDestroy() {
            if (cameraListener != null) {
                cameraListener.onDestroy();
            }
            if (flashingLightListener != null) {
                flashingLightListener.onDestroy();
            }
            if (mirrorListener != null) {
                mirrorListener.onDestroy();
            }
            if (muteListener != null) {
                muteListener.onDestroy();
            }
            cameraListener = null;
            flashingLightListener = null;
            mirrorListener = null;
            muteListener = null;
        }
    };

    /**
     * With no recorder, isBackCamera reports false and switchCamera does nothing. A successful
     * switch comes back through cameraSwitched and refreshes the listeners.
     */
    private IOperationCameraCallback operationCameraCallback = new IOperationCameraCallback() {

        @Override
        public boolean isBackCamera() {
            if (mLiveRecorder == null) {
                return false;
            }
            return mLiveRecorder.isBackCamera();
        }

        @Override
        public void switchCamera() {
            if (mLiveRecorder != null) {
                mLiveRecorder.switchCamera();
            }
        }

    };

    private IOperationFlashingLightCallback operationFlashingLightCallback = new IOperationFlashingLightCallback() {

        @Override
        public boolean isFlashingLightEnable() {
            if (mLiveRecorder == null) {
                return false;
            }
            // Flash counts as available only while the back camera is active.
            return mLiveRecorder.isBackCamera();
        }

        @Override
        public boolean isFlashingLightOpen() {
            if (mLiveRecorder == null) {
                return false;
            }
            return mLiveRecorder.isFlashingLightOpen();
        }

        @Override
        public void switchFlashingLight() {
            if (mLiveRecorder != null) {
                mLiveRecorder.switchFlashingLight();
            }
        }

    };

    private IOperationMuteCallback operationMuteCallback = new IOperationMuteCallback() {

        @Override
        public boolean isMute() {
            if (mLiveRecorder == null) {
                return false;
            }
            return mLiveRecorder.isMute();
        }

        @Override
        public void setMute(boolean isMute) {
            // Muting is not supported here: any call only shows a toast, while isMute still
            // reports the recorder's state.
            BdUtilHelper.showToast(mContext, R.string.sdk_tb_err_not_support);
        }

    };

    private IOperationMirrorCallback operationMirrorCallback = new IOperationMirrorCallback() {

        @Override
        public boolean isMirrorEnable() {
            if (mLiveRecorder == null) {
                return false;
            }
            // Mirroring is offered only for the front camera, so its value is the inverse of
            // isBackCamera.
            return !mLiveRecorder.isBackCamera();
        }

        @Override
        public boolean isPushMirror() {
            if (mLiveRecorder == null) {
                return false;
            }
            return mLiveRecorder.isPushMirror();
        }

        @Override
        public void setPushMirror(boolean isMirror) {
            if (mLiveRecorder == null) {
                return;
            }
            mLiveRecorder.setPushMirror(isMirror);
            // After applying the setting, the mirror listener receives the front-camera flag and
            // the mirror state now read back from the recorder.
            if (cameraOpAbility.getOperationMirrorListener() != null) {
                cameraOpAbility.getOperationMirrorListener().onStatusChanged(!mLiveRecorder.isBackCamera(),
                        mLiveRecorder.isPushMirror());
            }
        }

    };

    /**
     * Called both from the recorder's camera and flash events and from outside. It sends each
     * registered camera, flash and mirror listener its current state read from the recorder. It
     * sends nothing when no recorder exists, and it never updates the mute listener.
     */
    public void notifyCameraStatusChanged() {
        if (mLiveRecorder != null) {
            if (cameraOpAbility.getOperationCameraListener() != null) {
                cameraOpAbility.getOperationCameraListener().onStatusChanged(mLiveRecorder.isBackCamera());
            }
            if (cameraOpAbility.getOperationFlashingLightListener() != null) {
                cameraOpAbility.getOperationFlashingLightListener().onStatusChanged(mLiveRecorder.isBackCamera(),
                        mLiveRecorder.isFlashingLightOpen());
            }
            if (cameraOpAbility.getOperationMirrorListener() != null) {
                cameraOpAbility.getOperationMirrorListener().onStatusChanged(!mLiveRecorder.isBackCamera(),
                        mLiveRecorder.isPushMirror());
            }
        }
    }
}
