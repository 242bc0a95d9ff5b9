// Stand-in for the capture SDK's music menu bean (com.baidu.ugc.feature.music.bean): one music
// category of the menu (id, name, cover), read from the music list's "menu" array and passed
// between screens as JSON.
package com.baidu.ugc.feature.music.bean;

import com.baidu.ugc.bean.MusicBaseBean;
import com.baidu.ugc.feature.music.holder.MusicStyle;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

public class MusicMenuBean extends MusicBaseBean {
    private String mID;
    private String mName;
    private String mCover;

    public MusicMenuBean() {
        type = MusicStyle.MENU.value();
    }

    public String getmID() {
        return mID;
    }

    public String getName() {
        return mName;
    }

    public String getCover() {
        return mCover;
    }

    @Override
    public int getSpanSize() {
        return 1;
    }

    public static MusicMenuBean parseBean(JSONObject o) {
        MusicMenuBean bean = new MusicMenuBean();
        bean.mID = o.optString("id");
        bean.mName = o.optString("name");
        bean.mCover = o.optString("cover");
        return bean;
    }

    public static ArrayList<MusicMenuBean> parseArray(JSONObject data) {
        ArrayList<MusicMenuBean> list = new ArrayList<>();
        JSONArray array = data == null ? null : data.optJSONArray("menu");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.optJSONObject(i);
                if (o != null) {
                    list.add(parseBean(o));
                }
            }
        }
        return list;
    }

    public static String toJSON(MusicMenuBean bean) {
        JSONObject o = new JSONObject();
        try {
            o.put("id", bean.mID);
            o.put("name", bean.mName);
            o.put("cover", bean.mCover);
        } catch (Exception ignored) {
            // the three strings always go in
        }
        return o.toString();
    }
}
