// Stand-in for the feed SDK's read-aloud contract ITTSAppContext (com.baidu.searchbox.feed.tts.interfaces): the host
// app's side for read-aloud: the notification's intent and text colour, and the free-data card.
package com.baidu.searchbox.feed.tts.interfaces;

import android.content.Context;
import android.content.Intent;

public interface ITTSAppContext {
    Intent getTTSNotificationPendingIntent(Context context);

    boolean isNotificationWhiteTextColor(Context context);

    boolean isInTTSFreeCard();
}
