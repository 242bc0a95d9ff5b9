package com.baidu.fortunecat.ui.live.widget.business;

import android.app.Activity;
import android.os.Looper;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.StandInRule;
import com.baidu.fortunecat.ui.home.StandInApp;
import com.baidu.lemon.live.LiveCreateKt;
import com.baidu.lemon.live.LiveEnterKt;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The merchant's live settings, confirmed by a signed-in user without live permission: the live server refuses to
 * create the live (gapi/live/create), so no live room opens and the user is told; confirmed by an anchor with the
 * permission: the server creates the live, takes its goods, and the live SDK is asked to open the host room for it.
 */
@RunWith(RobolectricTestRunner.class)
public class BusinessLiveSettingActivityTest {

    @Rule
    public final StandInRule server = StandInRule.initialized();

    @Test
    public void userWithoutLivePermissionIsRefused() throws Exception {
        StandInApp.signIn(Robolectric.buildActivity(Activity.class).setup().get(), "13812345678");
        BusinessLiveSettingActivity settings = Robolectric.buildActivity(BusinessLiveSettingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        settings.findViewById(R.id.btn_confirm).performClick();

        String refused = settings.getString(R.string.live_create_room_fail);
        for (int i = 0; i < 100 && !refused.equals(ShadowToast.getTextOfLatestToast()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertEquals(refused, ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(settings).getNextStartedActivity());
    }

    @Test
    public void anchorStartsTheLive() throws Exception {
        StandInApp.signIn(Robolectric.buildActivity(Activity.class).setup().get(), "13812345678");
        server.get("standin/bind?buid=u5"); // the signed-in account is the stand-in's anchor u5 (live types 1 and 3)
        BusinessLiveSettingActivity settings = Robolectric.buildActivity(BusinessLiveSettingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        settings.findViewById(R.id.btn_confirm).performClick();

        for (int i = 0; i < 100 && LiveCreateKt.getCreateLiveClientParams() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertEquals("{\"live_type\":3,\"live_goods_count\":0}", LiveCreateKt.getCreateLiveClientParams());
        assertTrue(LiveEnterKt.getLiveZcmExtra(), LiveEnterKt.getLiveZcmExtra().startsWith("zcm")); // the server's live
    }
}
