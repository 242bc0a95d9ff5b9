// Stand-in for the capture SDK's music search suggestion (com.baidu.ugc.feature.music.bean): the
// word and its highlighted form (HTML), from the suggestion answer's "list".
package com.baidu.ugc.feature.music.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

public class MusicSugBean {
    public String name;
    public String highlightString;

    public static ArrayList<MusicSugBean> parseArray(JSONObject data) {
        ArrayList<MusicSugBean> list = new ArrayList<>();
        JSONArray array = data == null ? null : data.optJSONArray("list");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.optJSONObject(i);
                if (o != null) {
                    MusicSugBean bean = new MusicSugBean();
                    bean.name = o.optString("word");
                    bean.highlightString = o.optString("highlight", bean.name);
                    list.add(bean);
                }
            }
        }
        return list;
    }
}
