package com.baidu.fortunecat.ui.templates.views;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.baidu.fortunecat.MainActivity;
import com.baidu.fortunecat.R;
import com.baidu.fortunecat.StandInRule;
import com.baidu.fortunecat.ui.home.StandInApp;
import com.baidu.fortunecat.ui.my.collect.CollectActivity;
import com.baidu.fortunecat.ui.tab.MainTabPages;
import com.baidu.fortunecat.ui.tab.MainTabView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Card actions: a goods card's collect button (GoodsInfoView, gapi/hudong/collect) in the collection that "我的"
 * opens: a tap takes the goods out of the server's collection, a second tap puts it back.
 */
@RunWith(RobolectricTestRunner.class)
public class GoodsCardCollectTest {

    @Rule
    public final StandInRule server = StandInRule.initialized();

    @Test
    public void theCollectButtonTakesTheGoodsOutAndBack() throws Exception {
        StandInApp.signInAs(Robolectric.buildActivity(Activity.class).setup().get(), "13812345691", server, "u1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((MainTabView) main.findViewById(R.id.main_tab_layout)).findViewWithTag(MainTabPages.PAGE_MINE).performClick();
        StandInApp.settle();
        Thread.sleep(600); // after the tab's tap: the app's double-tap guard reads the wall clock
        shadowOf(main.getApplication()).clearNextStartedActivities();
        main.findViewById(R.id.collect).performClick();
        Intent opened = shadowOf(main.getApplication()).getNextStartedActivity();
        assertEquals(CollectActivity.class.getName(), opened.getComponent().getClassName());

        CollectActivity collection = Robolectric.buildActivity(CollectActivity.class, opened).setup().get();
        View card = StandInApp.waitForText(collection.getWindow().getDecorView(), "翡翠平安扣 冰种"); // s3, collected by u1
        assertNotNull(card);
        while (!(card instanceof GoodsInfoView)) {
            card = (View) card.getParent();
        }
        View collect = card.findViewById(R.id.im_goods_collect);

        Thread.sleep(600); // after the entry's tap: the app's double-tap guard reads the wall clock
        collect.performClick();
        StandInApp.waitFor(() -> collection.getString(R.string.collect_cancel_success).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(server.get("gapi/user/collect").contains("翡翠平安扣 冰种"));

        Thread.sleep(600); // the app's double-tap guard reads the wall clock
        collect.performClick();
        StandInApp.waitFor(() -> collection.getString(R.string.collect_success).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.get("gapi/user/collect").contains("翡翠平安扣 冰种"));
    }
}
