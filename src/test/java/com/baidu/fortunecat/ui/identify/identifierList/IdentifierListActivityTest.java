package com.baidu.fortunecat.ui.identify.identifierList;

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

/** The appraiser list shows the appraisers that the server keeps. */
@RunWith(RobolectricTestRunner.class)
public class IdentifierListActivityTest {

    @Rule
    public final StandInRule server = StandInRule.initialized();

    @Test
    public void listsTheServersAppraisers() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IdentifierListActivity.class);
        Activity page = Robolectric.buildActivity(IdentifierListActivity.class, intent).setup().get();
        assertNotNull(waitForText(page.getWindow().getDecorView(), "瓷器李师傅"));
    }
}
