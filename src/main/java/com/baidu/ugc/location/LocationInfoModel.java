package com.baidu.ugc.location;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A place that a video can be tagged with (name, id, address, coordinates, sn, tag), as the
 * place search answers it; lists of them travel between screens as JSON (toJson/parseArray).
 */
public class LocationInfoModel {
    private String name;
    private String id;
    private String addr;
    private String lng;
    private String lat;
    private String sn;
    private String tag;

    /** True when no place is set. */
    public boolean isEmpty() {
        return TextUtils.isEmpty(name) && TextUtils.isEmpty(id);
    }

    public static String toJson(List<LocationInfoModel> list) {
        JSONArray array = new JSONArray();
        for (LocationInfoModel m : list) {
            array.put(m.toJson());
        }
        return array.toString();
    }

    /** This place as JSON (its name, id, address, longitude, latitude, sn and tag). */
    public JSONObject toJson() {
        JSONObject o = new JSONObject();
        try {
            o.putOpt("name", name);
            o.putOpt("id", id);
            o.putOpt("addr", addr);
            o.putOpt("lng", lng);
            o.putOpt("lat", lat);
            o.putOpt("sn", sn);
            o.putOpt("tag", tag);
        } catch (JSONException e) {
            // plain strings always go in
        }
        return o;
    }

    /** Takes the place written by toJson(); a malformed text leaves this place as it was. */
    public void parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            read(new JSONObject(json));
        } catch (JSONException e) {
            // keeps the current place
        }
    }

    private void read(JSONObject o) {
        name = o.optString("name", null);
        id = o.optString("id", null);
        addr = o.optString("addr", null);
        lng = o.optString("lng", null);
        lat = o.optString("lat", null);
        sn = o.optString("sn", null);
        tag = o.optString("tag", null);
    }

    public static List<LocationInfoModel> parseArray(String json) {
        List<LocationInfoModel> list = new ArrayList<>();
        if (TextUtils.isEmpty(json)) {
            return list;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.optJSONObject(i);
                if (o == null) {
                    continue;
                }
                LocationInfoModel m = new LocationInfoModel();
                m.read(o);
                list.add(m);
            }
        } catch (JSONException e) {
            // a malformed list gives the places read so far
        }
        return list;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
