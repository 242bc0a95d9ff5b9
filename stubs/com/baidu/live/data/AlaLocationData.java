// Stand-in for the live SDK's AlaLocationData (not served by any registry): where a user is.
package com.baidu.live.data;

public class AlaLocationData {
    public String location;
    public String lng;
    public String lat;
    public String distance;
}
