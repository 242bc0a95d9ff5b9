// Stand-in for the Ala recorder's debug figures (com.baidu.ala.helper.AlaLiveDebugInfo).
package com.baidu.ala.helper;

public class AlaLiveDebugInfo {
    public int fps;
    public int bitrate;
}
