package com.baidu.ugc.editvideo.magicmusic;

/**
 * The special effects of the effect editor: none, the time effects (reverse, repeat), the filter
 * effects (scale, black and white, soul out) and the particle effects. getType() is the effect's
 * id, as the server's lists of effects name it.
 */
public enum EffectType {
    NO(0),
    TIME_REVERSE(1),
    TIME_REPEAT(2),
    SCALE_SMALL(11),
    SCALE_BIG(12),
    WHITE_BLACK(13),
    SOUL_OUT(14),
    PARTICLE_HEART(21),
    PARTICLE_SNOWFLAKE(22),
    PARTICLE_SNOW(23),
    PARTICLE_SAKULA(24),
    PARTICLE_PINKSTAR(25),
    PARTICLE_MAGICSTICK(26),
    PARTICLE_FLASH(27),
    PARTICLE_FLAME(28),
    PARTICLE_BOMB(29),
    PARTICLE_BANANA(30);

    private final int mType;

    EffectType(int type) {
        mType = type;
    }

    public int getType() {
        return mType;
    }
}
