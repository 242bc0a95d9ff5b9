// Stand-in for the live SDK's multicast ids of a live (not served by any registry).
package com.baidu.live.data;

public class AlaLiveMCastIds {
    public long chatMCastId;
}
