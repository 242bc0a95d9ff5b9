// Stand-in for the capture SDK's picked-pictures record (com.baidu.ugc.localfile.entity): the
// pictures picked for a photo video and the album they came from (key, e.g. "local_images"), as
// kept in a draft as JSON.
package com.baidu.ugc.localfile.entity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class LocalAlbumListInfo {
    public String key;
    public ArrayList<LocalAlbumInfo> localAlbumList = new ArrayList<>();

    public static String toJSON(String key, List<? extends LocalAlbumInfo> list) {
        JSONObject o = new JSONObject();
        try {
            o.put("key", key);
            JSONArray array = new JSONArray();
            if (list != null) {
                for (LocalAlbumInfo info : list) {
                    JSONObject item = new JSONObject();
                    item.put("imageId", info.imageId);
                    item.put("path", info.path);
                    item.put("uri", info.uri);
                    item.put("size", info.size);
                    item.put("width", info.width);
                    item.put("height", info.height);
                    item.put("date", info.date);
                    item.put("duration", info.duration);
                    item.put("faceNum", info.faceNum);
                    array.put(item);
                }
            }
            o.put("list", array);
        } catch (Exception ignored) {
            // plain values always go in
        }
        return o.toString();
    }

    public static LocalAlbumListInfo parse(String json) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            JSONObject o = new JSONObject(json);
            LocalAlbumListInfo info = new LocalAlbumListInfo();
            info.key = o.optString("key");
            JSONArray array = o.optJSONArray("list");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.optJSONObject(i);
                    if (item == null) {
                        continue;
                    }
                    LocalAlbumInfo a = new LocalAlbumInfo();
                    a.imageId = item.optInt("imageId");
                    a.path = item.optString("path", null);
                    a.uri = item.optString("uri", null);
                    a.size = item.optLong("size");
                    a.width = item.optInt("width");
                    a.height = item.optInt("height");
                    a.date = item.optLong("date");
                    a.duration = item.optLong("duration");
                    a.faceNum = item.optInt("faceNum");
                    info.localAlbumList.add(a);
                }
            }
            return info;
        } catch (Exception e) {
            return null;
        }
    }
}
