package com.baidu.searchbox.live.list;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.baidu.fortune.live.LiveKtKt;
import com.baidu.fortunecat.R;
import com.baidu.fortunecat.StandInRule;
import com.baidu.fortunecat.ui.home.StandInApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLEncoder;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * A signed-in viewer in a live room opened from a card's live scheme (room 9501, the shopping room of the stand-in's
 * living jade live): the top bar's follow button follows the anchor.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomViewerTest {

    @Rule
    public final StandInRule server = StandInRule.initialized();

    private LiveListActivity enterRoom() throws Exception {
        Activity first = Robolectric.buildActivity(Activity.class).setup().get();
        StandInApp.signIn(first, "13812345678");
        String p = URLEncoder.encode("{\"roomId\":\"9501\",\"source\":\"fortunecat\",\"roomType\":\"0\",\"templateId\":\"2\"}", "utf-8");
        LiveKtKt.enterLiveRoom(first, "fortunecat://liveroom?p=" + p);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        LiveListActivity room = Robolectric.buildActivity(LiveListActivity.class, opened).setup().get();
        assertNotNull(StandInApp.waitForText(room.getWindow().getDecorView(), "翡翠小铺"));
        return room;
    }

    @Test
    public void followsTheAnchorFromTheTopBar() throws Exception {
        View room = enterRoom().getWindow().getDecorView();
        View follow = room.findViewById(R.id.liveshow_host_follow_btn);
        assertEquals(View.VISIBLE, follow.getVisibility());

        follow.performClick();

        for (int i = 0; i < 100 && follow.getVisibility() == View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertEquals(View.GONE, follow.getVisibility()); // the anchor is followed
    }
}
