// Stand-in for the live SDK's LiveVideoChatWrapData (not served by any registry): one side of a
// video chat with its user and the chat's result.
package com.baidu.live.videochat.data;

import com.baidu.live.data.AlaLiveInfoData;
import com.baidu.live.data.AlaLiveUserInfoData;

public class LiveVideoChatWrapData {
    public AlaLiveUserInfoData userInfo;
    public AlaLiveInfoData liveInfo;
    public String resultInfo;
}
