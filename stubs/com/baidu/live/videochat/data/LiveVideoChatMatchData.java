// Stand-in for the live SDK's LiveVideoChatMatchData (not served by any registry): a matched video chat
// with its RTC address and settings.
package com.baidu.live.videochat.data;

import com.baidu.live.data.AlaAvtsConfigInfo;
import com.baidu.live.data.AlaAvtsData;

public class LiveVideoChatMatchData {
    public long chatId;
    public AlaAvtsData avtsAddressInfo;
    public AlaAvtsConfigInfo avtsConfigInfo;
}
