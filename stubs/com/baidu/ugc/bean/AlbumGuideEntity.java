// Stand-in for the capture SDK's album guide setting (com.baidu.ugc.bean): whether the record
// screen points new users at the album, and for how many seconds, as the start data's
// "photo_movie.new_user_guide" says ({"switch": 1, "show_time": 3}).
package com.baidu.ugc.bean;

import com.baidu.ugc.UgcSdk;

import org.json.JSONObject;

public class AlbumGuideEntity {
    public boolean mSwitch;
    public int mShowTime = 3;

    public void parse(String json) {
        try {
            JSONObject o = new JSONObject(json);
            mSwitch = o.optInt("switch", 0) == 1;
            mShowTime = o.optInt("show_time", mShowTime);
        } catch (Exception ignored) {
            // a bad setting leaves the guide off
        }
    }

    public static boolean isShowAlbumGuideTips() {
        UgcSdk.StartData startData = UgcSdk.getInstance().getStartData();
        return startData != null && startData.albumGuideEntity != null && startData.albumGuideEntity.mSwitch;
    }
}
