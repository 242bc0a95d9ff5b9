// Stand-in for the live SDK's AlaAvtsData (not served by any registry): the RTC (video chat) server address of a chat.
package com.baidu.live.data;

public class AlaAvtsData {
    public String ip;
    public int port;
    public String roomName;
}
