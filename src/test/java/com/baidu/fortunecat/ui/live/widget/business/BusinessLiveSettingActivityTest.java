package com.baidu.fortunecat.ui.live.widget.business;

import android.app.Activity;
import android.os.Looper;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.StandInRule;
import com.baidu.fortunecat.ui.home.StandInApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The merchant's live settings, confirmed by a signed-in user without live permission: the live server refuses to
 * create the live (gapi/live/create), so no live room opens and the user is told.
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
}
