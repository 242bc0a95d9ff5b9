// Stand-in for the BLM RTC SDK's engine (com.baidu.live.blmsdk.BLMRtcEngine): the voice-chat
// engine is a device here. It keeps its settings and listeners; with no RTC service to reach, a
// room cannot be joined (the join answers a failure), while leaving and rejecting succeed at once
// (result types 7 and 5, status 0).
package com.baidu.live.blmsdk;

import android.content.Context;
import android.view.View;

import com.baidu.live.blmsdk.listener.BLMEngineEventListener;
import com.baidu.live.blmsdk.listener.BLMJoinRoomListener;
import com.baidu.live.blmsdk.listener.BLMStatusListener;
import com.baidu.live.blmsdk.listener.rtc.IYYRtcGenTokenService;
import com.baidu.live.blmsdk.module.BLMUser;
import com.baidu.live.blmsdk.module.common.BLMError;
import com.baidu.live.blmsdk.module.rtc.BLMJoinRoomStage;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class BLMRtcEngine {
    private static final int RESULT_REJECT_ROOM = 5;
    private static final int RESULT_LEAVE_ROOM = 7;
    private static boolean sVerbose;

    private final Context mContext;
    private final Map<String, Object> mParams = new HashMap<>();
    private String mCloudRtcConfig;
    private BLMEngineEventListener mEventListener;
    private IYYRtcGenTokenService mTokenService;
    private String mYYRtcToken;
    private boolean mMicrophoneMuted;
    private final MediaDevice mMediaDevice = new MediaDevice();

    public BLMRtcEngine(Context context) {
        mContext = context;
    }

    public static void setVerboseEnable(boolean verbose) {
        sVerbose = verbose;
    }

    public void setCloudRtcConfig(String config) {
        mCloudRtcConfig = config;
    }

    public void configParamSetting(Map<String, Object> params) {
        if (params != null) {
            mParams.putAll(params);
        }
    }

    public void updateParamSetting(Map<String, Object> params) {
        configParamSetting(params);
    }

    public void setEventListener(BLMEngineEventListener listener) {
        mEventListener = listener;
    }

    public void setYYRtcGenTokenService(IYYRtcGenTokenService service) {
        mTokenService = service;
    }

    public void updateYYRtcToken(String token) {
        mYYRtcToken = token;
    }

    /** The signed-in user in the room; none, as no room is joined. */
    public BLMUser myself() {
        return null;
    }

    public void acceptRoom(String roomId, JSONObject ext, BLMJoinRoomListener listener) {
        if (listener != null) {
            BLMError error = new BLMError();
            error.code = -1;
            error.msg = "no RTC service to join room " + roomId;
            listener.onResult(-1, BLMJoinRoomStage.JOIN, error);
        }
    }

    public void leaveRoom(String roomId, JSONObject ext, BLMStatusListener listener) {
        if (listener != null) {
            listener.onResult(RESULT_LEAVE_ROOM, 0, null);
        }
    }

    public void rejectRoom(String roomId, JSONObject ext, BLMStatusListener listener) {
        if (listener != null) {
            listener.onResult(RESULT_REJECT_ROOM, 0, null);
        }
    }

    public void muteMicrophone(boolean mute) {
        mMicrophoneMuted = mute;
    }

    public MediaDevice getExternalMediaDevice() {
        return mMediaDevice;
    }

    public void onRelease() {
        mEventListener = null;
        mTokenService = null;
        mParams.clear();
    }

    /** The engine's render side: no remote user streams, so there is no view to show. */
    public static class MediaDevice {
        public View getRemoteDisplayViewForUser(BLMUser user) {
            return null;
        }
    }
}
