// Stand-in for the live SDK's LocationInfo (com.baidu.searchbox.live.interfaces.location): a place as LiveLocationService
// reports it.
package com.baidu.searchbox.live.interfaces.location;

public class LocationInfo {
    public String province;
    public String city;
    public String county;
    public String district;
    public String street;
    public double latitude;
    public double longitude;
}
