/*
 * Collects effect type ids into an insertion-ordered set, so each id appears once, in the order
 * first seen. It prints them with org.json's JSONArray, and an empty set becomes [0], the id of
 * NO. Filter ids come before particle ids, and the time effect has an array of its own. Names are
 * the enum constant names in lower case, joined by commas, with repeats kept. In the lists,
 * entries that are null, have no type, or are NO are skipped.
 */
package com.baidu.ugc.editvideo.record.effectvideo;

import com.baidu.ugc.editvideo.editvideo.particle.ParticleEffect;
import com.baidu.ugc.editvideo.magicmusic.EffectType;
import com.baidu.ugc.editvideo.magicmusic.VideoEffectData;
import com.baidu.ugc.editvideo.magicmusic.effect.BaseEffect;

import org.json.JSONArray;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Turns a video's effects into what the publish request and the reports carry: the effect type
 * ids as a JSON array ("[0]" for none) and the effects' names.
 */
public class EffectConvertHelper {

    /** The ids of the filter and particle effects, each once, e.g. "[13,21]"; "[0]" when none. */
    public static String getVideoEffectIds(VideoEffectData data) {
        // LinkedHashSet drops repeats but keeps first-seen order. For example, filters 13, 13 and
        // a particle 21 give [13,21].
        Set<Integer> ids = new LinkedHashSet<>();
        if (data != null) {
            addIds(ids, data.getMagicEffectList());
            if (data.getParticleEffect() != null) {
                for (ParticleEffect effect : data.getParticleEffect()) {
                    if (effect != null && effect.mType != null && effect.mType != EffectType.NO) {
                        ids.add(effect.mType.getType());
                    }
                }
            }
        }
        return toJsonArray(ids);
    }

    /** The id of the time effect, e.g. "[1]"; "[0]" when none. */
    public static String getTimeEffectIds(VideoEffectData data) {
        Set<Integer> ids = new LinkedHashSet<>();
        // A repeat time effect gives [2]. Null data, no time effect or a NO type all fall through
        // to [0].
        if (data != null && data.getTimeEffect() != null && data.getTimeEffect().effectType != EffectType.NO) {
            ids.add(data.getTimeEffect().effectType.getType());
        }
        return toJsonArray(ids);
    }

    /** The names of all the video's effects, comma separated. */
    public static String getEffectNames(VideoEffectData data) {
        // Names are appended filters first, then particles, then the time effect. For example:
        // white_black,particle_heart,time_reverse.
        StringBuilder sb = new StringBuilder();
        if (data != null) {
            appendNames(sb, data.getMagicEffectList());
            if (data.getParticleEffect() != null) {
                for (ParticleEffect effect : data.getParticleEffect()) {
                    if (effect != null && effect.mType != null && effect.mType != EffectType.NO) {
                        append(sb, getEffectName(effect.mType));
                    }
                }
            }
            // Unlike the lists, this check does not test for a null type before asking for its
            // name.
            if (data.getTimeEffect() != null && data.getTimeEffect().effectType != EffectType.NO) {
                append(sb, getEffectName(data.getTimeEffect().effectType));
            }
        }
        return sb.toString();
    }

    public static String getEffectName(EffectType type) {
        // The lower-cased enum constant name, so SOUL_OUT becomes soul_out. Null gives an empty
        // string.
        return type == null ? "" : type.name().toLowerCase();
    }

    private static void addIds(Set<Integer> ids, List<BaseEffect> effects) {
        if (effects == null) {
            return;
        }
        for (BaseEffect effect : effects) {
            if (effect != null && effect.effectType != null && effect.effectType != EffectType.NO) {
                ids.add(effect.effectType.getType());
            }
        }
    }

    private static void appendNames(StringBuilder sb, List<BaseEffect> effects) {
        if (effects == null) {
            return;
        }
        for (BaseEffect effect : effects) {
            if (effect != null && effect.effectType != null && effect.effectType != EffectType.NO) {
                append(sb, getEffectName(effect.effectType));
            }
        }
    }

    private static void append(StringBuilder sb, String name) {
        // A comma goes only between names, so the result never starts with one.
        if (sb.length() > 0) {
            sb.append(',');
        }
        sb.append(name);
    }

    private static String toJsonArray(Set<Integer> ids) {
        JSONArray array = new JSONArray();
        // An empty set still prints one element, 0, so callers get [0] and never [].
        if (ids.isEmpty()) {
            array.put(0);
        }
        for (Integer id : ids) {
            array.put(id);
        }
        return array.toString();
    }
}
