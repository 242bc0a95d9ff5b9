// Stand-in for the BLM RTC SDK's engine events (com.baidu.live.blmsdk.listener.BLMEngineEventListener).
package com.baidu.live.blmsdk.listener;

import com.baidu.live.blmsdk.module.BLMUser;
import com.baidu.live.blmsdk.module.rtc.BLMMessageInfo;
import com.baidu.live.blmsdk.module.rtc.BLMStream;
import com.baidu.live.blmsdk.module.rtc.BLMStreamState;

import org.json.JSONObject;

public interface BLMEngineEventListener {
    String getLogResId();

    void leavedForSeconds(BLMStream stream, int sec);

    void onLogReport(String resId, JSONObject content, JSONObject ext);

    void onReceiveRtcMsgInfo(BLMMessageInfo msgInfo);

    void onRoomClosed(String roomId);

    void onRoomReceivedInvite(String roomId, BLMUser user, JSONObject ext);

    void onRoomReceivedInviteAccept(String roomId, BLMUser user, JSONObject ext);

    void onRoomReceivedInviteCancel(String roomId, BLMUser user, JSONObject ext);

    void onRoomReceivedInviteReject(String roomId, BLMUser user, JSONObject ext);

    void onRoomReceivedInviteTimeout(String roomId, BLMUser user);

    void onRoomReceivedRing(String roomId, BLMUser user, JSONObject ext);

    void onRoomUserDisshutuped(String roomId, BLMUser user);

    void onRoomUserJoined(String roomId, BLMUser user);

    void onRoomUserKickoffed(String roomId, BLMUser user);

    void onRoomUserLeaved(String roomId, BLMUser user);

    void onRoomUserShutuped(String roomId, BLMUser user);

    void onStreamStateChanged(BLMStream stream, BLMStreamState streamState);

    void onErrorEventUpdated(int errorCode, String msg);
}
