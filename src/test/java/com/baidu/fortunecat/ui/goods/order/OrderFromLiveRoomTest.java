/*
 * Places s1 from an OrderConfirmActivity opened with a live_room_url extra, then reads the follow
 * list from the server. Each test signs in with its own phone number and saves and picks an
 * address first. Leaving the follow box alone must follow 玉石老王, and tapping it once before
 * confirming must not, which shows the box starts ticked.
 */
package com.baidu.fortunecat.ui.goods.order;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.StandInRule;
import com.baidu.fortunecat.ui.home.StandInApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.URLEncoder;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * An order from a live room offers to follow the seller with it (gapi/business/orderplace auto_follow): ticked, the
 * seller is followed; unticked, not.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderFromLiveRoomTest {

    @Rule
    public final StandInRule server = StandInRule.initialized();

    @Test
    public void theTickedBoxFollowsTheSeller() throws Exception {
        // false leaves the box in the state the page gave it.
        place("13812345685", false);
        // The response is fetched again for the message, so a failure prints the list.
        assertTrue(follows(), follows().contains("玉石老王"));
    }

    @Test
    public void theUntickedBoxDoesNot() throws Exception {
        place("13812345686", true);
        assertFalse(follows(), follows().contains("玉石老王"));
    }

    /** Confirms s1 (shop of 玉石老王) as opened from a live room, the follow box unticked first if asked. */
    private void place(String phone, boolean untick) throws Exception {
        // The live_room_url extra makes this an order from a live room, and the follow box is
        // asserted to show for it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderConfirmActivity.class).putExtra("sku_id", "s1")
                .putExtra("live_room_url", "fortunecat://liveroom?contentId=502&ch=live&sch=room");
        Activity confirm = Robolectric.buildActivity(OrderConfirmActivity.class, intent).setup().get();
        StandInApp.signIn(confirm, phone);
        server.get("ma/address/add?user_name=Li&tel_number=" + phone + "&region=" + URLEncoder.encode("广东省 深圳市 南山区", "UTF-8") + "&detail_info=1");
        confirm.findViewById(R.id.address_chooser).findViewById(R.id.bg).performClick();
        StandInApp.settle();
        View follow = confirm.findViewById(R.id.tv_order_follow);
        assertTrue("the follow box shows for a live room's order", follow.isShown());
        if (untick) {
            // A single tap turns the box off.
            follow.performClick();
        }
        confirm.findViewById(R.id.tv_order_confirm).performClick();
        StandInApp.settle();
        // findText gives null when the text is absent, so a missing 订单已提交 notice fails here.
        assertTrue("placed", StandInApp.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "订单已提交") != null);
    }

    private String follows() throws Exception {
        // Returns the raw response text, which the tests only search for the seller's name.
        return server.get("gapi/user/follow");
    }
}
