/*
 * Opens the detail of goods s1, waits for its title to load, taps share, then taps the copy-link
 * item in the newest dialog and checks the clipboard text: the title in 【】 followed by the
 * server's goods page address.
 */
package com.baidu.fortunecat.ui.goods.detail;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Intent;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.StandInRule;
import com.baidu.fortunecat.ui.home.StandInApp;
import com.baidu.fortunecat.ui.my.MeTab;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** The goods detail's share button opens the share panel on the goods' page (gapi/business/detail, share): its link copies. */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailShareTest {

    @Rule
    public final StandInRule server = StandInRule.initialized();

    @Test
    public void theGoodsPageIsShared() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailActivity.class).putExtra("id", "s1");
        GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class, intent).setup().get();
        // The share tap waits until the title shows, so the goods' data has arrived from the
        // server first.
        assertNotNull(StandInApp.waitForText(detail.getWindow().getDecorView(), "和田玉籽料平安扣"));
        MeTab.tap(detail, R.id.iv_goods_detail_share);
        // Lets pending work finish so the panel exists before the latest dialog is read.
        StandInApp.settle();
        Dialog panel = ShadowDialog.getLatestDialog();
        assertNotNull("the share panel opens", panel);
        panel.findViewById(R.id.id_menu_copy_url).performClick();
        ClipboardManager clipboard = detail.getSystemService(ClipboardManager.class);
        // Expected text is 【title】 + baseUrl + web/goods/ + id, so for s1 it ends in web/goods/s1.
        // If nothing was copied, getPrimaryClip returns null and the test throws instead of
        // reporting a mismatch.
        assertEquals("【和田玉籽料平安扣】" + server.baseUrl() + "web/goods/s1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
