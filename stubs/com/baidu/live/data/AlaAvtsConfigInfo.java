// Stand-in for the live SDK's AlaAvtsConfigInfo (not served by any registry): the RTC (video chat) stream settings of a chat.
package com.baidu.live.data;

public class AlaAvtsConfigInfo {
    public int width;
    public int height;
    public int bitrate;
}
