package com.baidu.livegift.giftmanager;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.baidu.fortunecat.StandInRule;
import com.baidu.fortunecat.ui.home.StandInApp;
import com.baidu.live.giftdata.AlaGiftItem;
import com.baidu.live.runtime.BdPageContext;
import com.baidu.livegift.data.GiftSendImpl;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A paid gift from the gifts panel: the room's gift sender places the gift's order with the live
 * server, and when the payment is not made (no T-beans) the viewer is told what the server said.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveGiftSendListManagerTest {

    @Rule
    public final StandInRule server = StandInRule.initialized();

    @Test
    public void unpaidGiftOrderTellsTheViewer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StandInApp.signIn(Robolectric.buildActivity(Activity.class).setup().get(), "13812345678"); // a gift is a signed-in viewer's
        LiveGiftSendListManager sender = LiveGiftSendListManager.Companion.getInstance();
        sender.initManager(new BdPageContext<>(app));
        // a paid gift of the server's gift list (the panel's list)
        JSONArray gifts = new JSONObject(server.get("ala/sdk/v1/open/giftList")).getJSONObject("data").getJSONArray("gift_list");
        int i = 0;
        while (gifts.getJSONObject(i).optLong("price") <= 0) {
            i++;
        }
        AlaGiftItem paid = new AlaGiftItem();
        paid.parseJson(gifts.getJSONObject(i));

        // in room 9501 (live l1) of anchor u5
        sender.addSendGift(null, new GiftSendImpl(paid, 1, "", 1L, 1L, "501", "501", null),
                "u5", "翡翠小铺", "9501", "l1", "gift_panel");
        for (int k = 0; k < 250 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        sender.onDestroy();

        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
    }
}
