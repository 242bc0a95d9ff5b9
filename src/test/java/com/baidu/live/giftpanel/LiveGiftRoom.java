package com.baidu.live.giftpanel;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.baidu.fortune.live.LiveKt;
import com.baidu.fortunecat.StandInRule;
import com.baidu.fortunecat.ui.home.StandInApp;
import com.baidu.searchbox.live.list.LiveListActivity;
import com.baidu.searchbox.live.utils.FastClickHelper;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.time.Duration;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The gift tests' way into a living room: a signed-in viewer opens it from its card's live scheme, as LiveRoomViewerTest does. */
public final class LiveGiftRoom {

    private LiveGiftRoom() {
    }

    /** The consult room 9502 (玉石老王's live), whose plugins hold the gift guide, tips, free gifts, graffiti and T-beans. */
    public static LiveListActivity enterConsultRoom() throws Exception {
        Activity first = Robolectric.buildActivity(Activity.class).setup().get();
        StandInApp.signIn(first, "13812345678");
        String p = URLEncoder.encode("{\"roomId\":\"9502\",\"source\":\"fortunecat\",\"roomType\":\"0\",\"templateId\":\"3\"}", "utf-8");
        LiveKt.enterLiveRoom(first, "fortunecat://liveroom?p=" + p);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        LiveListActivity room = Robolectric.buildActivity(LiveListActivity.class, opened).setup().get();
        assertNotNull(StandInApp.waitForText(room.getWindow().getDecorView(), "玉石老王"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the bar's double-tap guard counts from boot
        Field lastTap = FastClickHelper.class.getDeclaredField("sLastClick");
        lastTap.setAccessible(true);
        lastTap.setLong(null, 0L);
        return room;
    }

    /** The content of the popup window shown last, once the room has run what is posted (its panels and guides open in popups). */
    public static View shownPopup() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle(); // the room's actions run posted
        for (int i = 0; i < 50; i++) {
            PopupWindow shown = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            if (shown != null && shown.isShowing()) {
                return shown.getContentView();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        throw new AssertionError("no popup shows");
    }

    /** Picks the gift of that name in the gift panel's grid (as a tap on it does). */
    public static void pickGift(View panel, String name) {
        View item = StandInApp.waitForText(panel, name);
        while (!(item.getParent() instanceof GridView)) {
            item = (View) item.getParent();
        }
        GridView grid = (GridView) item.getParent();
        grid.performItemClick(item, grid.getPositionForView(item), 0);
    }

    /**
     * The T-bean recharge that the room opened is paid: the test stands in for the payment service, which this host has
     * not (the app answers unpaid): the live server credits the viewer (standin/recharge), and the room gets the payment
     * page's paid answer with the T-beans bought, as the host hands an activity result to the room.
     */
    public static void payRecharge(Activity room, StandInRule server, long tdou) throws Exception {
        server.get("standin/recharge?tdou=" + tdou);
        Method result = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
        result.setAccessible(true);
        result.invoke(room, 99999999, Activity.RESULT_OK, new Intent().putExtra("t_bean_num", tdou));
    }

    /** The viewer's T-bean balance, as the live server keeps it. */
    public static long balance(StandInRule server) {
        try {
            return new JSONObject(server.get("ala/sdk/v1/open/getUserScore")).getJSONObject("data").getLong("tdou");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
