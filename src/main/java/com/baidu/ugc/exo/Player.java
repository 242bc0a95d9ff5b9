/*
 * Final player class that binds APlayer's type parameter to Player itself, with returnThis handing
 * back this same instance.
 */
package com.baidu.ugc.exo;

import android.content.Context;

import androidx.annotation.NonNull;

public final class Player extends APlayer<Player> {

    public Player(@NonNull Context context) {
        super(context);
    }

    /**
     * Returns this instance, typed as Player to match the type argument given to APlayer.
     */
    @Override
    public Player returnThis() {
        return this;
    }

}
