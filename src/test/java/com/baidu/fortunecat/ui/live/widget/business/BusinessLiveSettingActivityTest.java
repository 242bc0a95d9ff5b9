package com.baidu.fortunecat.ui.live.widget.business;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.StandInRule;
import com.baidu.fortunecat.model.GoodsCardEntity;
import com.baidu.fortunecat.ui.home.SelectLiveDialog;
import com.baidu.fortunecat.ui.home.StandInApp;
import com.baidu.lemon.live.LiveCreateKt;
import com.baidu.tieba.sdk.internal.HostLivePageActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The merchant's live settings, confirmed by a signed-in user without live permission: the live server refuses to
 * create the live (gapi/live/create), so no live room opens and the user is told. An anchor with the permission picks
 * the merchant live in the live chooser, confirms the settings: the server creates the live and takes its goods, the
 * live SDK's host page shows the app's host room (its cart from live/cartcount), its coupon button the sheet that hands a
 * coupon out, and closing it shows the end page.
 */
@RunWith(RobolectricTestRunner.class)
public class BusinessLiveSettingActivityTest {

    @Rule
    public final StandInRule server = StandInRule.initialized();

    @Test
    public void userWithoutLivePermissionIsRefused() throws Exception {
        StandInApp.signIn(Robolectric.buildActivity(Activity.class).setup().get(), "13812345678");
        BusinessLiveSettingActivity settings = Robolectric.buildActivity(BusinessLiveSettingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        settings.findViewById(R.id.btn_confirm).performClick();

        String refused = settings.getString(R.string.live_create_room_fail);
        for (int i = 0; i < 100 && !refused.equals(ShadowToast.getTextOfLatestToast()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertEquals(refused, ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(settings).getNextStartedActivity());
    }

    @Test
    public void anchorGoesLiveFromTheChooserAndEndsTheLive() throws Exception {
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        StandInApp.signInAs(home, "13812345678", server, "u5"); // the stand-in's anchor u5 (live types 1 and 3)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        SelectLiveDialog chooser = new SelectLiveDialog(home);
        chooser.show();

        chooser.findViewById(R.id.btn_business).performClick(); // merchant new goods: the live settings
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(BusinessLiveSettingActivity.class.getName(), next.getComponent().getClassName());
        BusinessLiveSettingActivity settings = Robolectric.buildActivity(BusinessLiveSettingActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        GoodsCardEntity picked = new GoodsCardEntity(); // as the add-goods screen leaves its pick: the anchor's shop's s3
        picked.setSkuId("s3");
        BusinessLiveSettingActivity.Companion.getSelectedGoods().add(picked);
        settings.findViewById(R.id.btn_confirm).performClick();

        Intent[] page = new Intent[1];
        StandInApp.waitFor(() -> (page[0] = shadowOf(settings).getNextStartedActivity()) != null);
        assertEquals("{\"live_type\":3,\"live_goods_count\":1}", LiveCreateKt.getCreateLiveClientParams());
        HostLivePageActivity host = Robolectric.buildActivity(HostLivePageActivity.class, page[0]).setup().get();
        TextView cartCount = host.findViewById(R.id.ivGoodCount);
        StandInApp.waitFor(() -> cartCount.getVisibility() == View.VISIBLE);
        assertEquals("1", cartCount.getText().toString()); // the host room's cart, from live/cartcount

        // the bottom bar's coupon button opens the host's coupon sheet, which hands a coupon out (gapi/live/couponsend)
        host.findViewById(R.id.iv_live_goods_coupon).performClick();
        ((EditText) host.findViewById(R.id.et_coupon_id)).setText("305");
        ((RadioButton) host.findViewById(R.id.btn_sky_falls_coupon)).setChecked(true);
        host.findViewById(R.id.btn_distribute).performClick();
        StandInApp.waitFor(() -> "发券成功".equals(ShadowToast.getTextOfLatestToast()));

        host.findViewById(R.id.live_room_close).performClick();
        assertTrue(StandInApp.pressInDialog(host.getString(R.string.live_room_exit_cancel)));
        StandInApp.waitFor(() -> host.findViewById(R.id.anchor_name) != null); // the host's end page
        assertEquals("翡翠小铺", ((TextView) host.findViewById(R.id.anchor_name)).getText().toString());
    }
}
