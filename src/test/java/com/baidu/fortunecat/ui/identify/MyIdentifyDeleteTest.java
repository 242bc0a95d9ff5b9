package com.baidu.fortunecat.ui.identify;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.baidu.fortunecat.MainActivity;
import com.baidu.fortunecat.R;
import com.baidu.fortunecat.StandInRule;
import com.baidu.fortunecat.ui.home.StandInApp;
import com.baidu.fortunecat.ui.my.identify.MyIdentifyActivity;
import com.baidu.fortunecat.ui.my.identify.view.IdentifyItemView;
import com.baidu.fortunecat.ui.tab.MainTabPages;
import com.baidu.fortunecat.ui.tab.MainTabView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * "My appraisals" from the Me tab (gapi/user/appraisallist): a long press on an appraisal asks to delete it; "delete" deletes
 * it on the server (gapi/appraisal/del) and takes it off the list.
 */
@RunWith(RobolectricTestRunner.class)
public class MyIdentifyDeleteTest {

    @Rule
    public final StandInRule server = StandInRule.initialized();

    @Test
    public void aLongPressDeletesTheAppraisal() throws Exception {
        Activity first = Robolectric.buildActivity(Activity.class).setup().get();
        StandInApp.signInAs(first, "13812345693", server, "u1"); // u1 asked for ap1
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((MainTabView) main.findViewById(R.id.main_tab_layout)).findViewWithTag(MainTabPages.PAGE_MINE).performClick();
        StandInApp.settle();
        Thread.sleep(600); // past the Me tab's double-tap guard (isFastClick reads the wall clock)
        shadowOf(main.getApplication()).clearNextStartedActivities(); // what the main page opened by itself
        main.findViewById(R.id.my_authenticate).performClick();
        Intent mine = shadowOf(main.getApplication()).getNextStartedActivity();
        assertEquals(MyIdentifyActivity.class.getName(), mine.getComponent().getClassName());

        MyIdentifyActivity list = Robolectric.buildActivity(MyIdentifyActivity.class, mine).setup().get();
        View item = StandInApp.waitForText(list.getWindow().getDecorView(), "帮看看这块玉");
        assertNotNull(item);
        while (!(item instanceof IdentifyItemView)) {
            item = (View) item.getParent();
        }
        item.performLongClick();
        assertTrue(StandInApp.pressInDialog(list.getString(R.string.delete)));
        String left = "帮看看这块玉";
        for (int i = 0; i < 100 && left.contains("帮看看这块玉"); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50); // the stand-in server answers in real time
            left = server.get("gapi/user/appraisallist?buid=u1");
        }
        assertFalse(left, left.contains("帮看看这块玉"));
        StandInApp.waitFor(() -> list.getString(R.string.identify_delete_content_success).equals(ShadowToast.getTextOfLatestToast()));
        StandInApp.waitFor(() -> StandInApp.findText(list.getWindow().getDecorView(), "帮看看这块玉") == null); // off the list
    }
}
