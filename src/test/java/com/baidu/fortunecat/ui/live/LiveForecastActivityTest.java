package com.baidu.fortunecat.ui.live;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.standin.StandInServer;
import com.baidu.fortunecat.ui.home.StandInApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLEncoder;

import static org.junit.Assert.assertNotNull;

/**
 * A live's forecast from its banner scheme (gapi/live/detail of a live not begun): the page shows the live, and a
 * signed-in user's subscribe (a follow of the anchor) turns the button to subscribed.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveForecastActivityTest {

    private StandInServer server;

    @Before
    public void start() throws Exception {
        server = StandInApp.start();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void subscribesToTheForecastLive() throws Exception {
        StandInApp.signIn(Robolectric.buildActivity(Activity.class).setup().get(), "13812345678");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveForecastActivity.class)
                .putExtra("scheme", "fortunecat://livebanner?p=" + URLEncoder.encode("{\"gem_id\":\"l3\",\"live_id\":\"503\"}", "utf-8"));
        LiveForecastActivity forecast = Robolectric.buildActivity(LiveForecastActivity.class, intent).setup().get();
        View page = forecast.getWindow().getDecorView();
        assertNotNull(StandInApp.waitForText(page, "明晚八点：瓷器专场"));

        page.findViewById(R.id.subscribe_btn).performClick();

        assertNotNull(StandInApp.waitForText(page, forecast.getString(R.string.live_forecast_subscribed_tips)));
    }
}
