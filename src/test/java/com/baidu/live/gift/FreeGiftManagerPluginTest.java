package com.baidu.live.gift;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.StandInRule;
import com.baidu.fortunecat.ui.home.StandInApp;
import com.baidu.live.giftpanel.LiveGiftRoom;
import com.baidu.searchbox.live.list.LiveListActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Free gifts in the consult room 9502 (its switch free_gift_conf: one free gift at most, one more every 120 s): the gift
 * panel's free gift shows the one the viewer has; sending it spends it (the live server takes the send, none is left)
 * and asks the viewer, who does not follow the anchor, to follow for one more; 120 s later the free gift is back.
 */
@RunWith(RobolectricTestRunner.class)
public class FreeGiftManagerPluginTest {

    @Rule
    public final StandInRule server = StandInRule.initialized();

    @Test
    public void sentFreeGiftComesBackAfterItsWait() throws Exception {
        LiveListActivity activity = LiveGiftRoom.enterConsultRoom();
        activity.findViewById(R.id.liveshow_bottom_bar_gift).performClick();
        View panel = LiveGiftRoom.shownPopup();
        String one = activity.getString(R.string.ala_gift_free_count, 1);
        String none = activity.getString(R.string.ala_gift_free_count, 0);
        assertNotNull(StandInApp.waitForText(panel, one)); // 小心心's cell: one free gift

        LiveGiftRoom.pickGift(panel, "小心心");
        panel.findViewById(R.id.donate).performClick();

        StandInApp.waitFor(() -> roomCastHas("小心心")); // the live server took the send
        assertNotNull(StandInApp.waitForText(panel, none));
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog(); // none left: follow the anchor for one more
        assertTrue(offer.isShowing());
        assertEquals("关注主播,立即获得1个免费礼物", shadowOf(offer).getMessage().toString());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120));
        assertNotNull(StandInApp.findText(panel, one));
    }

    @Test
    public void followRewardKeepsTheFreeGiftAtItsLimit() throws Exception {
        LiveListActivity activity = LiveGiftRoom.enterConsultRoom();
        activity.findViewById(R.id.liveshow_bottom_bar_gift).performClick();
        View panel = LiveGiftRoom.shownPopup();
        String one = activity.getString(R.string.ala_gift_free_count, 1);
        assertNotNull(StandInApp.waitForText(panel, one));
        LiveGiftRoom.pickGift(panel, "小心心");
        panel.findViewById(R.id.donate).performClick();
        assertNotNull(StandInApp.waitForText(panel, activity.getString(R.string.ala_gift_free_count, 0)));

        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // follow for one
        assertNotNull(StandInApp.waitForText(panel, one));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120)); // the wait begun by the send ends
        assertNotNull(StandInApp.findText(panel, one));
    }

    private boolean roomCastHas(String text) {
        try {
            return server.get("im/cast?mcast_id=502").contains(text);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
