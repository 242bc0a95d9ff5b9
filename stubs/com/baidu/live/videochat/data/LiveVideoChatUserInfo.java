// Stand-in for the live SDK's LiveVideoChatUserInfo (not served by any registry): the other side of a video chat.
package com.baidu.live.videochat.data;

import com.baidu.live.data.AlaLiveUserInfoData;

public class LiveVideoChatUserInfo {
    public AlaLiveUserInfoData userInfo;
}
