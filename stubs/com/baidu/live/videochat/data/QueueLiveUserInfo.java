// Stand-in for the live SDK's QueueLiveUserInfo (not served by any registry): a viewer in the
// host's video chat queue.
package com.baidu.live.videochat.data;

import org.json.JSONObject;

public class QueueLiveUserInfo {
    public long uid;
    public String userName;
    public String userNickName;
    public JSONObject userExtra;
    public JSONObject extra;
    public int rank;
}
