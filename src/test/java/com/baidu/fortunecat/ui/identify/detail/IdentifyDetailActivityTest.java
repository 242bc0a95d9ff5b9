package com.baidu.fortunecat.ui.identify.detail;

import android.content.Intent;

import com.baidu.fortunecat.StandInRule;
import com.baidu.fortunecat.ui.home.StandInApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertNotNull;

/** Appraisal detail (gapi/appraisal/detail): the appraiser's verdict on the pictures. */
@RunWith(RobolectricTestRunner.class)
public class IdentifyDetailActivityTest {

    @Rule
    public final StandInRule server = StandInRule.initialized();

    @Test
    public void showsTheVerdict() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IdentifyDetailActivity.class).putExtra("id", "ap1").putExtra("type", 5).putExtra("cardVersion", "1");
        IdentifyDetailActivity screen = Robolectric.buildActivity(IdentifyDetailActivity.class, intent).setup().get();
        assertNotNull(StandInApp.waitForText(screen.getWindow().getDecorView(), "鉴定为假"));
    }
}
