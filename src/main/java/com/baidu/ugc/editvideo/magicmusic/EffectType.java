package com.baidu.ugc.editvideo.magicmusic;

/**
 * The special effects of the effect editor: none, the time effects (reverse, repeat), the filter
 * effects (scale, black and white, soul out, shifts, rotation), the transitions and the particle
 * effects (NO_MATCH marks a span no effect covers). getType() is the effect's id, as the server's
 * lists of effects name it.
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
    PARTICLE_BANANA(30),
    HORIZONTAL_TRANSLATION(15),
    VERTICAL_TRANSLATION(16),
    ROTATE(17),
    TRANSITION_ONE(41),
    TRANSITION_TWO(42),
    TRANSITION_ALPHA_ONE(43),
    TRANSITION_ALPHA_TWO(44),
    TRANSITION_ALPHA_REPEAT(45),
    TRANSITION_TRAN_LEFT(46),
    TRANSITION_TRAN_RIGHT(47),
    TRANSITION_TRAN_REPEAT(48),
    TRANSITION_SHADOW(49),
    TRANSITION_BOTH_SCREEN(50),
    TRANSITION_BIG_SMALL_SCREEN(51),
    NO_MATCH(-1);

    private final int mType;

    EffectType(int type) {
        mType = type;
    }

    public int getType() {
        return mType;
    }
}
