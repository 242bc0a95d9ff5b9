// Stand-in for the capture SDK's music page bean (com.baidu.ugc.feature.music.bean): the songs of
// one page of a music list ("list" array) and its category ("category", 1 for a recommendation
// when the search found nothing exact).
package com.baidu.ugc.feature.music.bean;

import com.baidu.ugc.bean.MusicBaseBean;
import com.baidu.ugc.bean.MusicData;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

public class MusicCategoryBean {
    public int mCategory;
    public ArrayList<MusicBaseBean> list = new ArrayList<>();

    public static MusicCategoryBean parseNetArray(JSONObject data) {
        MusicCategoryBean bean = new MusicCategoryBean();
        if (data == null) {
            return bean;
        }
        bean.mCategory = data.optInt("category", 0);
        JSONArray array = data.optJSONArray("list");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.optJSONObject(i);
                MusicData music = o == null ? null : MusicData.parseNetBean(o);
                if (music != null) {
                    bean.list.add(music);
                }
            }
        }
        return bean;
    }
}
