package com.baidu.live.gift;

import android.content.Context;

import java.util.ArrayList;

/** Settings of the room's broadcast gift toasts: the page, where the room was entered from and the waiting toasts. */
public class AlaBroadcastGiftInitConfig {
    public Context context;
    public boolean isFromMaster;
    public String fromType;
    /** The room's queue of broadcast gift toasts, shown one after another. */
    public ArrayList<?> toastQueue;
}
