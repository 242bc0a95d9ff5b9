// Stand-in for the capture SDK's photo theme (com.baidu.ugc.editvideo.record.entity): a theme of
// the photo video (id, name, icon), its effect and its music, read from the theme's config JSON
// (Gson) and kept in a draft as JSON; two themes are the same when their ids are.
package com.baidu.ugc.editvideo.record.entity;

import android.text.TextUtils;

import com.baidu.minivideo.effect.core.entity.AEffectEntity;
import com.google.gson.Gson;

public class EffectInfo {

    /** The music that goes with a theme. */
    public static class EffectMusicData {
        public String id;
        public String name;
        public String singer;
        public String cover;
        public String duration;
        public String localAssetsPath;
        public String sk;
        public int progress;
    }

    public String id;
    public String name;
    public String iconPath;
    public String themeType;
    public boolean isSelected;
    public AEffectEntity effect;
    public EffectMusicData music;

    public static EffectInfo parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new Gson().fromJson(json, EffectInfo.class);
        } catch (Exception e) {
            return null;
        }
    }

    public static String toJSON(EffectInfo info) {
        return info == null ? null : new Gson().toJson(info);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof EffectInfo && TextUtils.equals(id, ((EffectInfo) o).id);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}
