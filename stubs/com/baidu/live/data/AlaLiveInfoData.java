// Stand-in for the live SDK's AlaLiveInfoData (not served by any registry): one live's info as the
// live server sends it.
package com.baidu.live.data;

import org.json.JSONObject;

public class AlaLiveInfoData {
    public long live_id;
    public long room_id;
    public long user_id;
    public long group_id;
    public int live_type;
    public int live_status;
    public int close_type;
    public String closeReason;
    public String liveTitle;
    public String cover;
    public String share_url;
    public long play_count;
    public int zanCount;
    public long liveDuration;
    public long joinCount;
    public long ai_robot_num;
    public long chat_count;
    /** The video chat running in this live (0: none). */
    public long chatId;
    /** 2: landscape stream. */
    public int screen_direction;
    public boolean isQueueChatOpen;
    public AlaLiveMCastIds mCastIds;
    public AlaLiveStreamSessionInfo session_info;
    public JSONObject extraLiveInfo;

    public long getLiveID() {
        return live_id;
    }

    public String getSessionID() {
        return session_info == null ? null : session_info.mSessionId;
    }
}
