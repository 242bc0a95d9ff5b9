package com.baidu.fortunecat.ui.goods.detail;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.StandInRule;
import com.baidu.fortunecat.ui.home.StandInApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLEncoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The goods detail's delivery line: the address picked there (the sign-in SDK's address page, ma/address/detail) is priced
 * by the server (gapi/business/productfare): its postage shows; a region where the goods is not sold shows the tip, and
 * "buy now" then takes no tap.
 */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailPostageTest {

    @Rule
    public final StandInRule server = StandInRule.initialized();

    @Test
    public void thePickedAddressIsPriced() throws Exception {
        GoodsDetailActivity detail = pickAddress("s4", "翡翠蛋面戒指", "广东省 深圳市 南山区"); // no free postage
        TextView postage = detail.findViewById(R.id.goods_detail_postage);
        String expected = detail.getString(R.string.goods_detail_postage_info, "10.00"); // the server's 1000 fen
        StandInApp.waitFor(() -> expected.contentEquals(postage.getText()));
        assertEquals(View.GONE, detail.findViewById(R.id.tv_delivery_tip).getVisibility());
    }

    @Test
    public void aRegionWithoutSaleCannotBuy() throws Exception {
        GoodsDetailActivity detail = pickAddress("s7", "青花小碗 仿古", "新疆维吾尔自治区 乌鲁木齐市 天山区");
        View tip = detail.findViewById(R.id.tv_delivery_tip);
        StandInApp.waitFor(() -> tip.getVisibility() == View.VISIBLE);
        assertFalse("buy now takes no tap", detail.findViewById(R.id.tv_buy_now).hasOnClickListeners());
    }

    /** Signed in with one address in the region, the goods' detail, and its delivery line tapped. */
    private GoodsDetailActivity pickAddress(String skuId, String title, String region) throws Exception {
        Activity first = Robolectric.buildActivity(Activity.class).setup().get();
        StandInApp.signIn(first, "13812345694");
        server.get("ma/address/add?user_name=Li&tel_number=13812345694&region=" + URLEncoder.encode(region, "UTF-8") + "&detail_info=1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailActivity.class).putExtra("id", skuId);
        GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class, intent).setup().get();
        assertNotNull(StandInApp.waitForText(detail.getWindow().getDecorView(), title));
        detail.findViewById(R.id.goods_detail_delivery_info).performClick(); // the address page picks the default
        return detail;
    }
}
