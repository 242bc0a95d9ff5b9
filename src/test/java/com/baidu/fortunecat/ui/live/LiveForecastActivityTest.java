/*
 * Each test opens LiveForecastActivity from a livebanner scheme whose p parameter is URL-encoded
 * JSON carrying gem_id and live_id. It then polls the page, because what happens next depends on
 * the live's state on the server. For l3, a live not yet begun, the page shows and a signed-in
 * subscribe turns the button to subscribed. A live u5 announces stays unsubscribed for a viewer
 * who never signed in. For l1, already live, the forecast finishes and hands off to the live SDK's
 * room list.
 */
package com.baidu.fortunecat.ui.live;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.StandInRule;
import com.baidu.fortunecat.ui.home.StandInApp;
import com.baidu.searchbox.live.list.LiveListActivity;

import org.json.JSONObject;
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A live's forecast from its banner scheme (gapi/live/detail of a live not begun): the page shows the live, and a
 * signed-in user's subscribe (a follow of the anchor) turns the button to subscribed.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveForecastActivityTest {

    @Rule
    public final StandInRule server = StandInRule.initialized();

    @Test
    public void subscribesToTheForecastLive() throws Exception {
        // Signing in first matters: the subscribe is a follow of the anchor, which a signed-out
        // user would not get.
        StandInApp.signIn(Robolectric.buildActivity(Activity.class).setup().get(), "13812345678");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveForecastActivity.class)
                .putExtra("scheme", "fortunecat://livebanner?p=" + URLEncoder.encode("{\"gem_id\":\"l3\",\"live_id\":\"503\"}", "utf-8"));
        LiveForecastActivity forecast = Robolectric.buildActivity(LiveForecastActivity.class, intent).setup().get();
        View page = forecast.getWindow().getDecorView();
        assertNotNull(StandInApp.waitForText(page, "明晚八点：瓷器专场"));

        page.findViewById(R.id.subscribe_btn).performClick();

        // The subscribed tip is waited for, not asserted at once, since the subscribe request
        // answers asynchronously.
        assertNotNull(StandInApp.waitForText(page, forecast.getString(R.string.live_forecast_subscribed_tips)));
    }

    /** Signed out, the user is nobody to the server: the forecast of a live by an anchor is not subscribed. */
    @Test
    public void aSignedOutUsersForecastIsNotSubscribed() throws Exception {
        // getAs makes u5 the announcer; the new live's gem_id comes back under data.gem_id.
        String gem = new JSONObject(server.getAs("u5", "standin/announce?type=3&title=" + URLEncoder.encode("翡翠专场预告", "utf-8")))
                .getJSONObject("data").getString("gem_id");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveForecastActivity.class).putExtra("scheme", "fortunecat://livebanner?p="
                + URLEncoder.encode("{\"gem_id\":\"" + gem + "\",\"live_id\":\"" + gem.substring(1) + "\"}", "utf-8"));
        LiveForecastActivity forecast = Robolectric.buildActivity(LiveForecastActivity.class, intent).setup().get();
        View page = forecast.getWindow().getDecorView();
        assertNotNull(StandInApp.waitForText(page, "翡翠专场预告"));

        // With no session, the button must keep the plain subscribe label once the page has
        // loaded.
        assertEquals(forecast.getString(R.string.subscribe), ((TextView) page.findViewById(R.id.subscribe_btn)).getText().toString());
    }

    @Test
    public void forecastOfALiveBegunEntersItsRoom() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveForecastActivity.class)
                .putExtra("scheme", "fortunecat://livebanner?p=" + URLEncoder.encode("{\"gem_id\":\"l1\",\"live_id\":\"501\"}", "utf-8"));
        LiveForecastActivity forecast = Robolectric.buildActivity(LiveForecastActivity.class, intent).setup().get();

        // Polls up to 100 rounds, each advancing the looper 100 ms and sleeping 50 ms so
        // background requests can answer: at most about 10 s of looper time before the assertion
        // fails.
        for (int i = 0; i < 100 && !forecast.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertTrue(forecast.isFinishing());
        // The room's intent is read from the application's shadow, not the forecast's; live 501
        // must map to room 9501.
        Intent room = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LiveListActivity.class.getName(), room.getComponent().getClassName());
        assertEquals("9501", room.getStringExtra("roomId"));
    }
}
