/*
 * Fallback app context that supplies no notification intent (null), no white notification text and
 * no free-card state.
 */
package com.baidu.searchbox.feed.tts.core;

import android.content.Context;
import android.content.Intent;

import com.baidu.searchbox.feed.tts.interfaces.ITTSAppContext;

public class DefaultTTSAppContext implements ITTSAppContext {
    @Override
    public Intent getTTSNotificationPendingIntent(Context context) {
        return null;
    }

    @Override
    public boolean isNotificationWhiteTextColor(Context context) {
        return false;
    }

    @Override
    public boolean isInTTSFreeCard() {
        return false;
    }
}
