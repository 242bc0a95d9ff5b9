/*
 * Tests coupon choice in two ways. The first test goes through the order page: it signs in, adds
 * an address and receives coupon 301 through the rule's server, then triggers the page's pricing
 * and reads the discount and total. It then opens the coupon dialog, unticks the coupon, confirms,
 * and checks that the full price is back. The second test checks SelectCouponAdapter directly: it
 * binds only the first of two empty coupons and taps that row twice. StandInApp.settle runs after
 * each UI step so that queued requests and updates finish before views are read.
 */
package com.baidu.fortunecat.ui.goods.coupon;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.fortunecat.StandInRule;
import com.baidu.fortunecat.R;
import com.baidu.fortunecat.baseui.adapter.RecyclerAdapter;
import com.baidu.fortunecat.model.CouponEntity;
import com.baidu.fortunecat.ui.goods.adapter.SelectCouponAdapter;
import com.baidu.fortunecat.ui.goods.order.OrderConfirmActivity;
import com.baidu.fortunecat.ui.home.StandInApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.URLEncoder;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Coupons in the order (gapi/coupon/effective, gapi/business/calculate): the received coupon comes off the
 * price at once; unticking it in the coupon list puts the full price back. In the single coupon list, the first
 * coupon is unticked by a second tap like any other.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectCouponTest {

    @Rule
    public final StandInRule server = StandInRule.initialized();

    @Test
    public void aReceivedCouponComesOffAndCanBeLeftOut() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderConfirmActivity.class).putExtra("sku_id", "s1");
        Activity confirm = Robolectric.buildActivity(OrderConfirmActivity.class, intent).setup().get();
        StandInApp.signIn(confirm, "13812345673");
        // An address is added for the signed-in user, because the order page's pricing is checked
        // only after an address is chosen.
        server.get("ma/address/add?user_name=Li&tel_number=13812345673&region=" + URLEncoder.encode("广东省 深圳市 南山区", "UTF-8") + "&detail_info=1");
        server.get("gapi/coupon/receive?coupon_id=301&sku_id=s1"); // 满500减50
        // The tap goes to the chooser's "bg" child, which holds the listener. settle then lets the
        // requests that follow finish.
        confirm.findViewById(R.id.address_chooser).findViewById(R.id.bg).performClick();
        StandInApp.settle();
        TextView discount = confirm.findViewById(R.id.tv_discount);
        assertTrue(discount.getText().toString(), discount.getText().toString().startsWith("- ") && discount.getText().toString().contains("50"));
        TextView total = confirm.findViewById(R.id.tv_bottom_tips);
        // The full price is 1299, as the check at the end shows. Taking off the 50 from the coupon
        // gives 1249.
        assertTrue(total.getText().toString(), total.getText().toString().contains("1249"));

        discount.performClick();
        StandInApp.settle();
        Dialog coupons = ShadowDialog.getLatestDialog();
        View title = StandInApp.findText(coupons.getWindow().getDecorView(), "满500减50");
        assertNotNull("the coupon is listed", title);
        View item = title;
        // The row's listener sits on the view with id coupon_root, so the loop climbs by id and
        // not by listener.
        while (item.getId() != R.id.coupon_root) {
            item = (View) item.getParent();
        }
        item.performClick(); // unticks it
        StandInApp.settle();
        coupons.findViewById(R.id.btn_confirm).performClick();
        StandInApp.settle();
        // With no coupon chosen, the discount field shows the number of usable coupons instead of
        // a minus amount.
        assertEquals("有1张可用", discount.getText().toString());
        assertTrue(total.getText().toString(), total.getText().toString().contains("1299"));
    }

    @Test
    public void theFirstCouponOfTheSingleListCanBeUnticked() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StandInApp.signIn(activity, "13812345673");
        // The listener argument is null here because only the adapter's own selected position is
        // checked.
        SelectCouponAdapter adapter = new SelectCouponAdapter(Arrays.asList(new CouponEntity(), new CouponEntity()), null);
        RecyclerAdapter.RecyclerViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        adapter.onBindViewHolder(holder, 0);
        View first = holder.itemView.findViewById(R.id.coupon_root);
        first.performClick();
        assertEquals(0, adapter.getSelectedPosition());
        first.performClick();
        // The second tap on the selected row sets the position back to -1, the value for no
        // selection.
        assertEquals(-1, adapter.getSelectedPosition());
    }
}
