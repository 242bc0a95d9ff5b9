/*
 * Holds the three effect lists and the time effect, and turns them to and from JSON with Gson;
 * parse gives null for empty or malformed text. clone, equals and hashCode all work through that
 * JSON form, so two objects are equal when their serialized fields match, and a copy shares no
 * list with the original. The static checks accept null data and count a null or empty list as no
 * effect.
 */
package com.baidu.ugc.editvideo.magicmusic;

import android.text.TextUtils;

import com.baidu.ugc.editvideo.editvideo.particle.ParticleEffect;
import com.baidu.ugc.editvideo.magicmusic.effect.BaseEffect;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The special effects laid on a video: the filter (magic) effects, the particle effects, the
 * transitions and the one time effect (reverse or repeat). It travels as JSON between the edit,
 * effect and publish screens and in drafts.
 */
public class VideoEffectData implements Serializable, Cloneable {

    /**
     * These field names are the JSON keys Gson writes and reads, so renaming one stops JSON saved
     * earlier from filling it.
     */
    private List<BaseEffect> magicEffectList;
    private List<ParticleEffect> particleEffect;
    private List<BaseEffect> transitionEffectList;
    private BaseEffect timeEffect;

    public static VideoEffectData parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new Gson().fromJson(json, VideoEffectData.class);
        } catch (JsonParseException e) {
            return null;
        }
    }

    public static String toJson(VideoEffectData data) {
        return data == null ? null : new Gson().toJson(data);
    }

    /** True when any effect is laid on the video. */
    public static boolean hasEffect(VideoEffectData data) {
        // A list counts as soon as it holds an entry, even a null one. A time effect counts only
        // when its type is set and is not NO.
        return data != null && (!isEmpty(data.magicEffectList) || !isEmpty(data.particleEffect)
                || !isEmpty(data.transitionEffectList) || isTimeEffect(data.timeEffect));
    }

    public static boolean hasReverseTimeEffect(VideoEffectData data) {
        return data != null && data.timeEffect != null && data.timeEffect.effectType == EffectType.TIME_REVERSE;
    }

    public static boolean hasRepeatTimeEffect(VideoEffectData data) {
        return data != null && data.timeEffect != null && data.timeEffect.effectType == EffectType.TIME_REPEAT;
    }

    private static boolean isTimeEffect(BaseEffect effect) {
        return effect != null && effect.effectType != null && effect.effectType != EffectType.NO;
    }

    private static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    public boolean hasParticleEffect() {
        return !isEmpty(particleEffect);
    }

    /** Drops the empty entries of the particle list. */
    public void cleanNullParticleData() {
        if (particleEffect == null) {
            return;
        }
        // Removal goes through the iterator, because removing from the list inside a for-each
        // would throw ConcurrentModificationException.
        for (Iterator<ParticleEffect> it = particleEffect.iterator(); it.hasNext(); ) {
            if (it.next() == null) {
                it.remove();
            }
        }
    }

    @Override
    public VideoEffectData clone() {
        // Copies by a JSON round trip, so the nested lists and effects are new objects. If parsing
        // fails, an empty instance comes back instead of null.
        VideoEffectData copy = parse(toJson(this));
        return copy == null ? new VideoEffectData() : copy;
    }

    @Override
    public boolean equals(Object o) {
        // Compares the JSON of both objects, so list order and every serialized field decide
        // equality.
        return o instanceof VideoEffectData && TextUtils.equals(toJson(this), toJson((VideoEffectData) o));
    }

    @Override
    public int hashCode() {
        // Hashes the same JSON that equals compares, which keeps the two consistent.
        return toJson(this).hashCode();
    }

    public List<BaseEffect> getMagicEffectList() {
        return magicEffectList;
    }

    public void setMagicEffectList(List<BaseEffect> list) {
        magicEffectList = list;
    }

    public List<ParticleEffect> getParticleEffect() {
        return particleEffect;
    }

    public void setParticleEffect(List<ParticleEffect> list) {
        particleEffect = list;
    }

    public List<BaseEffect> getTransitionEffectList() {
        // The list is created on first access, so callers can add transitions without a null
        // check. After this call the field is written to JSON as an empty array instead of being
        // left out.
        if (transitionEffectList == null) {
            transitionEffectList = new ArrayList<>();
        }
        return transitionEffectList;
    }

    public BaseEffect getTimeEffect() {
        return timeEffect;
    }

    public void setTimeEffect(BaseEffect effect) {
        timeEffect = effect;
    }
}
