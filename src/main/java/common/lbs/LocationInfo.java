/*
 * Keeps one process-wide province string in a static field that starts empty; callers read and
 * overwrite it through the static getter and setter.
 */
package common.lbs;

public class LocationInfo {
    private static String province = "";

    public static String getProvince() {
        return province;
    }

    public static void setProvince(String province) {
        LocationInfo.province = province;
    }

    private static final String TAG_PROVINCE = "province";
    private static final String TAG_CITY = "city";
    private static final String TAG_COUNTY = "county";
}
