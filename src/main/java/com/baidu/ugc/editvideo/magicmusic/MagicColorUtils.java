/*
 * Maps an effect type to the ARGB color that MagicBar uses to paint its span. A few types use
 * framework Color constants; most read a color resource through the application instance returned
 * by MyApplication.get(), so each call performs a resource lookup, and MagicBar calls this for
 * every effect on every frame. Several types share one resource, so their spans look alike.
 */
package com.baidu.ugc.editvideo.magicmusic;

import android.graphics.Color;

import com.baidu.ugc.MyApplication;
import com.baidu.ugc.R;

public class MagicColorUtils {
    public static int getMagicColor(EffectType type){
        // Switching on a null enum value throws NullPointerException, so callers must pass a
        // non-null type.
        switch (type){
            case NO_MATCH:{
                // Transparent, so a NO_MATCH span leaves no visible mark.
                return Color.TRANSPARENT;
            }
            case HORIZONTAL_TRANSLATION:{
                return Color.DKGRAY;
            }
            case VERTICAL_TRANSLATION:{
                return Color.BLUE;
            }
            case SCALE_BIG:{
                return MyApplication.get().getResources().getColor(R.color.color_73e6ba);
            }
            case SCALE_SMALL:{
                // MagicBar also sets this type's color on the paint for every particle tile.
                return MyApplication.get().getResources().getColor(R.color.color_ff1e66);
            }
            case ROTATE:{
                return Color.GREEN;
            }
            case SOUL_OUT:{
                return MyApplication.get().getResources().getColor(R.color.color_ff6619);
            }
            case WHITE_BLACK:{
                // WHITE_BLACK, TIME_REPEAT and most transition types resolve to this same
                // resource, so their spans cannot be told apart by color.
                return MyApplication.get().getResources().getColor(R.color.color_2c87d8);
            }
            case TIME_REPEAT: {
                return MyApplication.get().getResources().getColor(R.color.color_2c87d8);
            }
            case TIME_REVERSE: {
                return MyApplication.get().getResources().getColor(R.color.color_b726ff);
            }
            case NO: {
                return MyApplication.get().getResources().getColor(R.color.color_ff1e66);
            }
            case TRANSITION_TRAN_LEFT: {
                return MyApplication.get().getResources().getColor(R.color.color_2c87d8);
            }
            case TRANSITION_TRAN_RIGHT: {
                return MyApplication.get().getResources().getColor(R.color.color_2c87d8);
            }
            case TRANSITION_TRAN_REPEAT: {
                return MyApplication.get().getResources().getColor(R.color.color_2c87d8);
            }
            case TRANSITION_ALPHA_ONE: {
                return MyApplication.get().getResources().getColor(R.color.color_2c87d8);
            }
            case TRANSITION_ALPHA_TWO: {
                return MyApplication.get().getResources().getColor(R.color.color_2c87d8);
            }
            case TRANSITION_ALPHA_REPEAT: {
                return MyApplication.get().getResources().getColor(R.color.color_2c87d8);
            }
            case TRANSITION_BOTH_SCREEN: {
                return MyApplication.get().getResources().getColor(R.color.color_ff1e66);
            }
            case TRANSITION_ONE: {
                return MyApplication.get().getResources().getColor(R.color.color_73e6ba);
            }
            case TRANSITION_TWO: {
                // TRANSITION_TWO is the only case that uses this resource.
                return MyApplication.get().getResources().getColor(R.color.color_00bfe6);
            }
            case TRANSITION_SHADOW: {
                return MyApplication.get().getResources().getColor(R.color.color_2c87d8);
            }
            case TRANSITION_BIG_SMALL_SCREEN: {
                return MyApplication.get().getResources().getColor(R.color.color_2c87d8);
            }
            // Covers every type without its own case, including all the particle types, which
            // therefore get white.
            default:{
                return Color.WHITE;
            }
        }
    }
}
