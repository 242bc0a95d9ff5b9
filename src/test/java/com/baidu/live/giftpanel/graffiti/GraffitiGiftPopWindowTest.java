package com.baidu.live.giftpanel.graffiti;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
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
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The graffiti gift (涂鸦玉珠, 2 T-beans a bead) in the consult room 9502: the panel's graffiti door opens the drawing board;
 * a drawing of three beads costs 6 T-beans, which a viewer without T-beans has not, so its send opens the T-bean recharge,
 * whose payment is not made here (unpaid); once the payment is made (the test stands in for it: the live server credits
 * 100 T-beans and the room gets the payment's paid answer), the gift button tips the gifts (a first recharge), and the
 * drawing, one bead longer, places the graffiti's order: the live server takes its beads from the balance and tells the room
 * the drawing.
 */
@RunWith(RobolectricTestRunner.class)
public class GraffitiGiftPopWindowTest {

    @Rule
    public final StandInRule server = StandInRule.initialized();

    @Test
    public void drawingWithoutTBeansGoesToTheRechargeThenIsSent() throws Exception {
        LiveListActivity activity = LiveGiftRoom.enterConsultRoom();
        activity.findViewById(R.id.liveshow_bottom_bar_gift).performClick();
        View panel = LiveGiftRoom.shownPopup();
        LiveGiftRoom.pickGift(panel, "涂鸦玉珠");
        View door = panel.findViewById(R.id.gift_panel_placeholder);
        assertEquals(View.VISIBLE, door.getVisibility());

        door.performClick();
        View board = LiveGiftRoom.shownPopup();
        board.findViewById(R.id.graffiti_panel_operator_cancel).performClick(); // no shape: drawn by hand
        draw(board.findViewById(R.id.container_draw), 40, 240, 440);
        board.findViewById(R.id.graffiti_donate).performClick();

        View recharge = StandInApp.waitForText(LiveGiftRoom.shownPopup(), activity.getString(R.string.sdk_tbn_title)).getRootView();
        StandInApp.findExactText(recharge, activity.getString(R.string.sdk_tbn_pay)).performClick();
        assertEquals(activity.getString(R.string.sdk_tbn_unpaid), ShadowToast.getTextOfLatestToast());
        assertEquals(0, LiveGiftRoom.balance(server));

        LiveGiftRoom.payRecharge(activity, server, 100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // a first recharge of a viewer who has sent no gift: five seconds later the gift button tips the gifts
        assertNotNull(StandInApp.findText(LiveGiftRoom.shownPopup(), activity.getString(R.string.gift_guide_recharge_text)));
        draw(board.findViewById(R.id.container_draw), 640); // one bead more: the board counts again
        board.findViewById(R.id.graffiti_donate).performClick();

        StandInApp.waitFor(() -> LiveGiftRoom.balance(server) == 92); // four beads of 2 T-beans
        String cast = server.get("im/cast?mcast_id=502");
        assertTrue(cast, cast.contains("attach_new")); // the room is told the graffiti with its drawing
    }

    /** A finger's stroke across the board at the given x positions. */
    private static void draw(View board, int... xs) {
        long t = SystemClock.uptimeMillis();
        board.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, xs[0], 100, 0));
        for (int i = 1; i < xs.length; i++) {
            board.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, xs[i], 100, 0));
        }
        board.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, xs[xs.length - 1], 100, 0));
    }
}
