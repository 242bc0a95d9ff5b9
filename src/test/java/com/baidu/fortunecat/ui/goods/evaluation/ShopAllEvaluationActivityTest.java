package com.baidu.fortunecat.ui.goods.evaluation;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.baidu.fortunecat.FrescoOnHost;
import com.baidu.fortunecat.R;
import com.baidu.fortunecat.StandInRule;
import com.baidu.fortunecat.ui.atlas.PicViewerFragment;
import com.baidu.fortunecat.ui.goods.detail.GoodsDetailActivity;
import com.baidu.fortunecat.ui.templates.MultiImageLayoutEvaluationTemplate;
import com.baidu.fortunecat.ui.templates.ShopAllEvaluationTemplate;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import static com.baidu.fortunecat.ui.home.StandInApp.findText;
import static com.baidu.fortunecat.ui.home.StandInApp.waitFor;
import static com.baidu.fortunecat.ui.home.StandInApp.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A goods detail's evaluations (its tab "评价" scrolls to them) open the goods' evaluations page, which lists those that the
 * server keeps for that SKU; a tapped picture of an evaluation, once fetched, opens that evaluation's pictures in the viewer.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopAllEvaluationActivityTest {

    @Rule
    public final StandInRule server = StandInRule.initialized();

    @Test
    public void theDetailsEvaluationsOpenTheList() throws Exception {
        Activity page = openEvaluations("s1", "和田玉籽料平安扣");
        View row = waitForText(page.getWindow().getDecorView(), "玉质细腻，包装用心。");
        assertNotNull(row);
        while (!(row instanceof ShopAllEvaluationTemplate)) {
            row = (View) row.getParent();
        }
        // the row shows the evaluation's time as the server sends it: a date
        assertEquals("2025-11-28 12:26:40", ((TextView) row.findViewById(R.id.tv_data)).getText().toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anEvaluationsPictureOpensItsPicturesInTheViewer() throws Exception {
        FrescoOnHost.useJavaBuffers();
        ShopAllEvaluationActivity page = openEvaluations("s4", "翡翠蛋面戒指");
        View row = waitForText(page.getWindow().getDecorView(), "戒面饱满");
        assertNotNull(row);
        while (!(row instanceof ShopAllEvaluationTemplate)) {
            row = (View) row.getParent();
        }
        MultiImageLayoutEvaluationTemplate pictures = row.findViewById(R.id.evaluation_images);
        assertEquals(2, pictures.getShowImageCount());
        Thread.sleep(600); // past the app's double-tap guard (isFastClick, on the wall clock)
        pictures.getTemplateImagesList().get(1).performClick(); // the viewer opens once this picture is decoded

        PicViewerFragment[] viewer = new PicViewerFragment[1];
        waitFor(() -> {
            for (Fragment f : page.getSupportFragmentManager().getFragments()) {
                viewer[0] = f instanceof PicViewerFragment ? (PicViewerFragment) f : viewer[0];
            }
            return viewer[0] != null;
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the enter animation
        assertEquals(2, viewer[0].getPictureInfoList().size());
        assertTrue(viewer[0].getPictureInfoList().get(1).getUrl().contains("img/ev_s4_1.png"));
        assertEquals(1, ((ViewPager) viewer[0].getView().findViewById(R.id.pic_viewpager)).getCurrentItem());
    }

    private ShopAllEvaluationActivity openEvaluations(String skuId, String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailActivity.class).putExtra("id", skuId);
        GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class, intent).setup().get();
        assertNotNull(waitForText(detail.getWindow().getDecorView(), title));
        View tab = findText(detail.findViewById(R.id.goods_detail_tab), "评价");
        while (!tab.hasOnClickListeners()) {
            tab = (View) tab.getParent(); // the tab around its title takes the tap
        }
        tab.performClick(); // scrolls the page to its evaluations
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the scroll, and past the app's double-tap guard (isFastClick)
        shadowOf(detail.getApplication()).clearNextStartedActivities();
        detail.findViewById(R.id.ll_shop_evaluation).performClick();

        Intent all = shadowOf(detail.getApplication()).getNextStartedActivity();
        assertEquals(ShopAllEvaluationActivity.class.getName(), all.getComponent().getClassName());
        return Robolectric.buildActivity(ShopAllEvaluationActivity.class, all).setup().get();
    }
}
