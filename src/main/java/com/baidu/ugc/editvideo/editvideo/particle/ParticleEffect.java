/*
 * Holds one recorded particle effect: its effect type and an ordered list of touch gestures, each
 * stored as a PositionContainer. Supports copying through clone and element-by-element comparison
 * through the typed equals.
 */
package com.baidu.ugc.editvideo.editvideo.particle;

import com.baidu.ugc.editvideo.magicmusic.EffectType;
import com.baidu.ugc.utils.BdLog;
import com.baidu.ugc.utils.ListUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ParticleEffect implements Serializable, Cloneable {
    public EffectType mType;
    public List<PositionContainer> mTouchList;

    @Override
    public Object clone() {
        ParticleEffect particleEffect = new ParticleEffect();
        try {
            particleEffect.mType = mType;
            // A null or empty source list leaves the copy's mTouchList null rather than empty.
            // Otherwise each container is cloned into a new list.
            if (!ListUtils.isEmpty(mTouchList)) {
                List<PositionContainer> touchList = new ArrayList<>();
                for (PositionContainer p : mTouchList) {
                    touchList.add((PositionContainer) p.clone());
                }
                particleEffect.mTouchList = touchList;
            }
        } catch (Exception e) {
            // If an exception occurs, the partly built copy is still returned, possibly with
            // mTouchList unset.
            BdLog.e(e);
        }
        return particleEffect;
    }

    public boolean equals(ParticleEffect particleEffect) {
        if (particleEffect == null) return false;

        if (particleEffect.mType != mType) return false;

        if (particleEffect.mTouchList == null && mTouchList == null) return true;

        if (particleEffect.mTouchList == null || mTouchList == null) return false;

        if (particleEffect.mTouchList.size() != mTouchList.size()) return false;

        int len = mTouchList.size();
        for (int i = 0; i < len; i++) {
            PositionContainer p1 = mTouchList.get(i);
            PositionContainer p2 = particleEffect.mTouchList.get(i);

            // A null entry matches only a null entry at the same index. Two non-null entries are
            // compared with PositionContainer.equals.
            if ((p1 != null || p2 != null)) {
                if ((p1 == null || p2 == null))
                    return false;
                else {
                    if (!p1.equals(p2)) {
                        return false;
                    }
                }
            }
        }

        return true;
    }

    public boolean isNullData() {
        return ListUtils.isEmpty(mTouchList);
    }

    /**
     * Leaves mTouchList null. The typed constructor starts it as an empty list, which the
     * manager's size() calls depend on.
     */
    public ParticleEffect() {
    }

    public ParticleEffect(EffectType type) {
        mType = type;
        mTouchList = new ArrayList<>();
    }
}
