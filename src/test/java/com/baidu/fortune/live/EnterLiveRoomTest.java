package com.baidu.fortune.live;

import android.content.Intent;
import android.view.View;
import android.view.ViewParent;
import android.widget.TextView;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.StandInRule;
import com.baidu.fortunecat.ui.home.StandInApp;
import com.baidu.searchbox.live.list.LiveListActivity;
import com.baidu.searchbox.live.shopping.topbar.ShoppingTopbarAuthorViewComponent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLEncoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Entering a live room from the app (after the privacy consent's initialisation): a card's live
 * scheme opens the live SDK's room list on that room, the room asks the live server for itself and
 * shows the answer's title and anchor, in the room template that the server names for it.
 */
@RunWith(RobolectricTestRunner.class)
public class EnterLiveRoomTest {

    @Rule
    public final StandInRule server = StandInRule.initialized();

    @Test
    public void liveSchemeOpensTheRoomShowingTheServersAnswer() throws Exception {
        String p = URLEncoder.encode("{\"roomId\":\"9501\",\"source\":\"fortunecat\",\"roomType\":\"0\",\"templateId\":\"\"}", "utf-8");

        LiveKtKt.enterLiveRoom(RuntimeEnvironment.getApplication(), "fortunecat://liveroom?p=" + p);

        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LiveListActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("9501", opened.getStringExtra("roomId"));
        assertEquals("fortunecat", opened.getStringExtra("source"));

        LiveListActivity room = Robolectric.buildActivity(LiveListActivity.class, opened).setup().get();
        // the stored live l1 of room 9501 and its anchor u5
        View root = room.getWindow().getDecorView();
        View anchor = StandInApp.waitForText(root, "翡翠小铺");
        TextView title = root.findViewById(R.id.liveshow_title);
        assertTrue(anchor != null && anchor.isShown() && title.isShown());
        assertEquals("源头翡翠直播", title.getText().toString());
        // a signed-out enter request is answered for the stored viewer u1, who follows u5: no follow button
        assertEquals(View.GONE, root.findViewById(R.id.liveshow_host_follow_btn).getVisibility());
        // the scheme names no template: the server's (room 9501 sells goods: "2") opens it as a shopping room
        ViewParent bar = anchor.getParent();
        while (bar != null && !(bar instanceof ShoppingTopbarAuthorViewComponent.ShoppingAuthView)) {
            bar = bar.getParent();
        }
        assertNotNull(bar);
    }
}
