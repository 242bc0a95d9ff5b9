/*
 * The first test goes from the mall tab's goods card to the detail page built from the captured
 * intent. There a tap on the first top picture opens GoodsDetailFullScreenFragment. The test
 * checks the page counter as the pager moves, then long-presses the picture, chooses save in the
 * dialog, and checks the saved file's source and size. The second test makes a detail request for
 * an unknown goods and waits until it leaves a sticky RequestFailEvent on EventBus. It then opens
 * s1 and checks that this page stays on its skeleton until its own request answers. Native
 * graphics mode lets the saved picture be decoded for real.
 */
package com.baidu.fortunecat.ui.goods.detail;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.baidu.fortunecat.FrescoOnHost;
import com.baidu.fortunecat.MainActivity;
import com.baidu.fortunecat.R;
import com.baidu.fortunecat.StandInRule;
import com.baidu.fortunecat.ui.atlas.LightPictureBrowseView;
import com.baidu.fortunecat.ui.goods.detail.fullscreen.GoodsDetailFullScreenFragment;
import com.baidu.fortunecat.ui.home.StandInApp;
import com.baidu.fortunecat.ui.tab.MainTabPages;
import com.baidu.fortunecat.ui.tab.MainTabView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A goods detail opened from the mall tab: a tap on its top pictures opens them full screen, and a long press on the
 * shown one saves that picture, fetched and decoded, to the phone's camera folder. A failed load of another goods
 * is not taken for this one's.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GoodsDetailPicturesTest {

    @Rule
    public final StandInRule server = StandInRule.initialized();

    @Test
    public void theTopPicturesOpenFullScreenAndTheShownOneIsSaved() throws Exception {
        // This runs before any page is built, so picture loading is set up before the first
        // picture is requested.
        FrescoOnHost.useJavaBuffers();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((MainTabView) main.findViewById(R.id.main_tab_layout)).findViewWithTag(MainTabPages.PAGE_GOODS).performClick();
        View goods = StandInApp.waitForText(main.getWindow().getDecorView(), "和田玉籽料平安扣");
        while (!goods.hasOnClickListeners()) {
            goods = (View) goods.getParent(); // the goods card takes the tap
        }
        shadowOf(main.getApplication()).clearNextStartedActivities();
        goods.performClick();
        Intent opened = shadowOf(main.getApplication()).getNextStartedActivity();
        GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class, opened).setup().get();
        assertNotNull(StandInApp.waitForText(detail.getWindow().getDecorView(), "和田玉籽料平安扣"));

        ViewPager top = detail.findViewById(R.id.goods_detail_view_pager);
        top.getChildAt(0).performClick();
        // The wait also lets the fragment transaction complete, so the full-screen fragment is in
        // the fragment manager.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the enter fade
        View full = null;
        // The loop scans the detail's fragments and keeps the view of the last full-screen
        // fragment it finds.
        for (Fragment fragment : detail.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof GoodsDetailFullScreenFragment) {
                full = fragment.getView();
            }
        }
        assertNotNull("the full-screen pictures", full);
        ViewPager pager = full.findViewById(R.id.view_pager);
        TextView count = full.findViewById(R.id.tv_pic_count);
        assertEquals(3, pager.getAdapter().getCount()); // s1's three pictures
        // The counter is 1-based as "current/total", so item 0 of three shows "1/3" and
        // setCurrentItem(1) gives "2/3" once the looper idles.
        assertEquals("1/3", count.getText().toString());
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2/3", count.getText().toString());

        // Storage permissions are granted before the long press, so saving the picture is not
        // stopped by a permission request.
        shadowOf(detail.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ((LightPictureBrowseView) pager.getChildAt(0)).getImageView().performLongClick();
        // pressInDialog returns true only when a dialog button with this text was found and
        // pressed.
        assertTrue(StandInApp.pressInDialog("保存"));
        // the shown (second) picture: the stand-in's PNG is 600 x 600
        StandInApp.assertSavedStandInPicture("img/goods_s1_1.png", 600);
    }

    @Test
    public void anotherGoodsFailureIsNotThisOnes() {
        GoodsDetailRequestManager.INSTANCE.requestGoodsDetailInfo("s404"); // a goods the server does not have
        // The failed request leaves a sticky event that any detail page created later can receive
        // at once.
        StandInApp.waitFor(() -> EventBus.getDefault().getStickyEvent(RequestFailEvent.class) != null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailActivity.class)
                .putExtra("id", "s1").putExtra("from", "goods_tab");
        GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class, intent).setup().get();
        // The skeleton stays visible, which shows the page did not treat the earlier failure for
        // s404 as its own.
        assertEquals("still loading", View.VISIBLE, detail.findViewById(R.id.skeleton_loading_View).getVisibility());
        // The page waits for the manager's answer for its own id and does not make this request
        // itself here.
        GoodsDetailRequestManager.INSTANCE.requestGoodsDetailInfo("s1"); // as the mall tab's card does
        assertNotNull(StandInApp.waitForText(detail.getWindow().getDecorView(), "和田玉籽料平安扣"));
    }
}
