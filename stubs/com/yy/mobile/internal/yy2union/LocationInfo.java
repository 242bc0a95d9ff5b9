// Stand-in for the YY live SDK's LocationInfo (com.yy.mobile.internal.yy2union): a location the
// host reports.
package com.yy.mobile.internal.yy2union;

public class LocationInfo {
    public String city = "";
    public String county = "";
    public String province = "";
    public String district = "";
    public String street = "";
    public float latitude;
    public float longitude;
}
