package com.baidu.fortunecat.ui.identify.profile;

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

/** An appraiser's home page (gapi/user/info): the appraiser's title. */
@RunWith(RobolectricTestRunner.class)
public class IdentifierCenterActivityTest {

    @Rule
    public final StandInRule server = StandInRule.initialized();

    @Test
    public void showsTheAppraisersTitle() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IdentifierCenterActivity.class).putExtra("id", "u2");
        IdentifierCenterActivity screen = Robolectric.buildActivity(IdentifierCenterActivity.class, intent).setup().get();
        assertNotNull(StandInApp.waitForText(screen.getWindow().getDecorView(), "和田玉鉴定师"));
    }
}
