package com.baidu.live.gift;

import android.view.View;

/** The room's broadcast gift toasts (a big gift sent in another room): the container they show in. */
public interface IAlaBroadcastGiftToastController {
    View getBroadcastGiftToastContainer();
}
