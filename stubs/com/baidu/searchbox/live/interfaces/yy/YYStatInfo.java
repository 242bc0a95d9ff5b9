// Stand-in for the live SDK bean YYStatInfo (com.baidu.searchbox.live.interfaces.yy): launch statistics the host
// hands to a live entry (cold launch, load type, its flow and stat objects).
package com.baidu.searchbox.live.interfaces.yy;

public class YYStatInfo {
    public boolean isColdLaunch;
    public String loadType = "";
    public Object flowObj;
    public Object statInfo;
}
