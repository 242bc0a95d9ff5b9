/*
 * Plain holder for a context, a source type string and two flags, where fromChatTab starts false.
 */
package com.baidu.live.giftshow.controller;

import android.content.Context;

public class AlaGiftInitConfig {
    public Context context;
    public boolean isFromMaster;
    public String fromType;
    public boolean fromChatTab = false;
}
