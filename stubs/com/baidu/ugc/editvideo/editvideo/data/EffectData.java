// Stand-in for the edit SDK's effect item (com.baidu.ugc.editvideo.editvideo.data): an effect the
// effect editor offers: its icon, its group (1 filter, 2 time, 3 particle), name and type, the
// particle's own image (-1 none), and whether the video being followed uses it too (isSame).
package com.baidu.ugc.editvideo.editvideo.data;

import com.baidu.ugc.editvideo.magicmusic.EffectType;

public class EffectData {
    public int iconResId;
    public int group;
    public String name;
    public EffectType effectType;
    public int particleResId = -1;
    public boolean isSame;
    public boolean isSelected;

    public EffectData(int iconResId, int group, String name, EffectType effectType) {
        this.iconResId = iconResId;
        this.group = group;
        this.name = name;
        this.effectType = effectType;
    }

    public EffectData(int iconResId, int group, String name, EffectType effectType, int particleResId) {
        this(iconResId, group, name, effectType);
        this.particleResId = particleResId;
    }
}
