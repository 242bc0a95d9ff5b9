// Stand-in for the live SDK's LocationInfo (not served by any registry): where the device is.
package com.baidu.live.tbadk.location;

public class LocationInfo {
    public String prov;
    public String city;
    public String county;
    public String cityCode;
    public String street;
    public double latitude;
    public double longitude;
}
