/*
 * Registers, once per process, the HTTP task that maps the gift list command to its URL and
 * response class. GiftListManager sends its requests with that command.
 */
package com.baidu.livegift;

import com.baidu.live.msgext.task.TbHttpMessageTask;
import com.baidu.live.msgframework.MessageManager;
import com.baidu.livegift.giftlist.AlaSdkGetGiftListHttpResponseMessage;
import com.baidu.searchbox.live.data.LiveUrlConfigKt;

/** Sets the gift SDK up once: registers the gift list request (GiftListManager.CMD_GET_GIFT_LIST). */
public final class AlaGiftInitialize {
    private static boolean sInited;

    private AlaGiftInitialize() {
    }

    public static synchronized void init() {
        if (sInited) {
            return;
        }
        // The flag is set before registering, so a registration that throws is not tried again.
        sInited = true;
        TbHttpMessageTask task = new TbHttpMessageTask(GiftListManager.CMD_GET_GIFT_LIST,
                LiveUrlConfigKt.HOST_URL + "/ala/sdk/v1/open/giftList");
        // The gift list can be fetched without a logged-in user.
        task.setIsNeedLogin(false);
        task.setResponsedClass(AlaSdkGetGiftListHttpResponseMessage.class);
        MessageManager.getInstance().registerTask(task);
    }
}
