package com.baidu.fortunecat.ui.my.personal;

import com.baidu.fortunecat.StandInRule;

import android.app.Activity;
import android.content.Intent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.baidu.fortunecat.ui.home.StandInApp.waitForText;
import static org.junit.Assert.assertNotNull;

/** A user's personal centre shows that user's name and page tabs as the server keeps them. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCenterActivityTest {

    @Rule
    public final StandInRule server = StandInRule.initialized();

    @Test
    public void showsTheUsersPage() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalCenterActivity.class).putExtra("id", "u2");
        Activity center = Robolectric.buildActivity(PersonalCenterActivity.class, intent).setup().get();
        assertNotNull(waitForText(center.getWindow().getDecorView(), "玉石老王"));
        assertNotNull(waitForText(center.getWindow().getDecorView(), "鉴定"));
    }
}
