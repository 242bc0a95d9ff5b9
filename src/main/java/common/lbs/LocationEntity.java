/*
 * Mutable holder for one place: latitude and longitude as doubles plus the names of the province,
 * city, district and street and a city code. Each has a plain getter and setter, and each is null
 * or zero until set.
 */
package common.lbs;

import android.text.TextUtils;

/** A place as the location SDK gives it: coordinates and the names of its province, city, district and street. */
public class LocationEntity {
    private double latitude;
    private double longitude;
    private String province;
    private String city;
    private String cityCode;
    private String district;
    private String street;

    /**
     * Empty only when city and province are both null or empty and both coordinates are exactly 0.
     * District, street and city code are not checked, so an entity with only a street still counts
     * as empty.
     */
    public boolean isEmpty() {
        return TextUtils.isEmpty(city) && TextUtils.isEmpty(province) && latitude == 0 && longitude == 0;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }
}
