package com.baidu.searchbox.live.list;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.fortune.live.LiveKt;
import com.baidu.fortunecat.R;
import com.baidu.fortunecat.StandInRule;
import com.baidu.fortunecat.ui.home.StandInApp;
import com.baidu.searchbox.live.widget.LiveContainer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLEncoder;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The live list of a room opened from a card's live scheme (bdlive/room/slidelist): swiping up from the jade live
 * enters the next living room, which then asks for itself and shows its title and anchor.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveListActivityTest {

    @Rule
    public final StandInRule server = StandInRule.initialized();

    @Test
    public void swipingEntersTheNextLivingRoom() throws Exception {
        // The JSON is URL-encoded so it stays a single value of the scheme's p query parameter.
        String p = URLEncoder.encode("{\"roomId\":\"9501\",\"source\":\"fortunecat\",\"roomType\":\"0\",\"templateId\":\"2\"}", "utf-8");
        LiveKt.enterLiveRoom(RuntimeEnvironment.getApplication(), "fortunecat://liveroom?p=" + p);
        // enterLiveRoom starts an activity instead of returning one, so the intent is taken from
        // the application's started-activity record.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        LiveListActivity rooms = Robolectric.buildActivity(LiveListActivity.class, opened).setup().get();
        View shown = rooms.getWindow().getDecorView();
        assertNotNull(StandInApp.waitForText(shown, "源头翡翠直播"));

        ((RecyclerView) shown.findViewById(R.id.liveshow_cmp_recycler)).smoothScrollToPosition(1);

        // Waits because the next room asks for itself only after the scroll brings it in, and its
        // title shows once that answer arrives.
        assertNotNull(StandInApp.waitForText(shown, "和田玉鉴定连麦"));
        assertNotNull(StandInApp.findText(shown, "玉石老王"));
    }

    @Test
    public void anAudioRoomGetsItsRoomPage() throws Exception {
        // Room type 4 and no templateId, unlike the first test's type 0 with template 2.
        String p = URLEncoder.encode("{\"roomId\":\"9501\",\"source\":\"fortunecat\",\"roomType\":\"4\"}", "utf-8");
        LiveKt.enterLiveRoom(RuntimeEnvironment.getApplication(), "fortunecat://liveroom?p=" + p);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        LiveListActivity rooms = Robolectric.buildActivity(LiveListActivity.class, opened).setup().get();
        RecyclerView list = rooms.getWindow().getDecorView().findViewById(R.id.liveshow_cmp_recycler);
        // The list fills its pages after setup, so the child count is polled rather than read at
        // once.
        StandInApp.waitFor(() -> list.getChildCount() > 0);

        assertTrue(list.getChildAt(0) instanceof LiveContainer);
    }
}
