/*
 * Hands OrderConfirmActivity a goods card with only sku s6 set, signs in, adds an address on the
 * server and picks it, then checks the submit button's text and the toast its tap shows. The last
 * check reads the server's order counts and requires that none of them is nonzero.
 */
package com.baidu.fortunecat.ui.goods.order;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.StandInRule;
import com.baidu.fortunecat.model.GoodsCardEntity;
import com.baidu.fortunecat.ui.home.StandInApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A goods card handed to the order page that has sold out meanwhile (errno 50027): the page says so and places nothing. */
@RunWith(RobolectricTestRunner.class)
public class OrderSoldOutTest {

    @Rule
    public final StandInRule server = StandInRule.initialized();

    @Test
    public void aSoldOutGoodsIsNotPlaced() throws Exception {
        GoodsCardEntity card = new GoodsCardEntity();
        card.setSkuId("s6"); // stock 0
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderConfirmActivity.class).putExtra("goods_card", card);
        Activity confirm = Robolectric.buildActivity(OrderConfirmActivity.class, intent).setup().get();
        // Signs in after the page is built, using the page itself as the context.
        StandInApp.signIn(confirm, "13812345688");
        server.get("ma/address/add?user_name=Li&tel_number=13812345688&region=" + URLEncoder.encode("广东省 深圳市 南山区", "UTF-8") + "&detail_info=1");
        // Taps the chooser's bg view, then settle lets the resulting work finish before the
        // button's text is read.
        confirm.findViewById(R.id.address_chooser).findViewById(R.id.bg).performClick();
        StandInApp.settle();
        TextView submit = confirm.findViewById(R.id.tv_order_confirm);
        assertEquals("已售罄", submit.getText().toString());
        ShadowToast.reset(); // the server's answer said the same before
        submit.performClick();
        StandInApp.settle();
        assertEquals("宝贝已售完，看看其他的吧", ShadowToast.getTextOfLatestToast());
        String counts = server.get("gapi/business/ordercount").replace(" ", "");
        // (?s) lets .* cross newlines, and the pattern matches any "num" followed by a digit from
        // 1 to 9: "num":0 passes, while "num":1 or "num":12 fails. Spaces were stripped first, so
        // a value written as "num": 1 is caught as well.
        assertTrue(counts, !counts.matches("(?s).*\"num\":[1-9].*"));
    }
}
