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
import com.baidu.fortunecat.ui.home.SelectLiveDialog;
import com.baidu.fortunecat.ui.home.StandInApp;
import com.baidu.fortunecat.ui.live.widget.dialog.LivePreviewDialog;
import com.baidu.fortunecat.ui.live.widget.goods.LiveRoomGoodsListTemplate;
import com.baidu.lemon.live.LiveCreateKt;
import com.baidu.lemon.live.LiveEnterKt;
import com.baidu.tieba.sdk.internal.HostLivePageActivity;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The merchant's live settings, confirmed by a signed-in user without live permission: the live server refuses to
 * create the live (gapi/live/create), so no live room opens and the user is told. An anchor with the permission picks
 * the merchant live in the live chooser, confirms the settings: the server creates the live and takes its goods, the
 * live SDK's host page shows the app's host room (its cart from live/cartcount), its coupon button the sheet that hands a
 * coupon out, and closing it shows the end page. The add-goods screen still lists the shop's goods after a rotation.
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
        // the category button opens the live's categories (gapi/live/cate); the pick comes back to the settings
        StandInApp.waitFor(() -> BusinessLiveSettingActivity.Companion.getShops() != null); // gapi/live/cate answered
        settings.findViewById(R.id.btn_category).performClick();
        Intent pick = shadowOf(settings).getNextStartedActivity();
        LiveTypeSelectorActivity categories = Robolectric.buildActivity(LiveTypeSelectorActivity.class, pick).setup().get();
        View bangle = StandInApp.waitForText(categories.getWindow().getDecorView(), "手镯");
        while (!bangle.hasOnClickListeners()) {
            bangle = (View) bangle.getParent();
        }
        bangle.performClick();
        shadowOf(settings).receiveResult(pick, shadowOf(categories).getResultCode(), shadowOf(categories).getResultIntent());
        assertEquals("手镯", ((TextView) settings.findViewById(R.id.tv_category)).getText().toString());
        // the add-goods screen lists the anchor's shop's goods (gapi/live/productlist): s3 picked and confirmed
        settings.findViewById(R.id.btn_add).performClick();
        Intent add = shadowOf(settings).getNextStartedActivity();
        BusinessLiveAddGoodsActivity adding = Robolectric.buildActivity(BusinessLiveAddGoodsActivity.class, add).setup().get();
        goodsRow(adding.getWindow().getDecorView(), "翡翠平安扣 冰种", BusinessSettingGoodsItemView.class).performClick();
        adding.findViewById(R.id.btn_confirm).performClick();
        assertEquals("s3", BusinessLiveSettingActivity.Companion.getSelectedGoods().get(0).getSkuId());
        settings.findViewById(R.id.btn_confirm).performClick();

        Intent[] page = new Intent[1];
        StandInApp.waitFor(() -> (page[0] = shadowOf(settings).getNextStartedActivity()) != null);
        assertEquals("{\"live_type\":3,\"live_goods_count\":1}", LiveCreateKt.getCreateLiveClientParams());
        HostLivePageActivity host = Robolectric.buildActivity(HostLivePageActivity.class, page[0]).setup().get();
        TextView cartCount = host.findViewById(R.id.ivGoodCount);
        StandInApp.waitFor(() -> cartCount.getVisibility() == View.VISIBLE);
        assertEquals("1", cartCount.getText().toString()); // the host room's cart, from live/cartcount
        String live = String.valueOf(LiveEnterKt.getEnterLiveId());

        // the bottom bar's add imports another goods of the shop into the live (gapi/live/productimport)
        host.findViewById(R.id.iv_live_goods_add).performClick();
        BusinessSettingGoodsItemView ring = goodsRow(host.getWindow().getDecorView(), "翡翠蛋面戒指", BusinessSettingGoodsItemView.class);
        ring.getTvImport().performClick();
        StandInApp.waitFor(() -> host.getString(R.string.import_goods_success).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.get("gapi/live/cartcount?live_id=" + live), server.get("gapi/live/cartcount?live_id=" + live).contains("\"count\":2"));

        // the bottom bar's cart lists the live's goods; the anchor pins the ring (gapi/live/producttop), then unpins it
        host.findViewById(R.id.flLiveHostGoods).performClick();
        View list = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        View pin = goodsRow(list, "翡翠蛋面戒指", LiveRoomGoodsListTemplate.class).findViewById(R.id.goods_button);
        pin.performClick();
        StandInApp.waitFor(() -> host.getString(R.string.set_list_top_success).equals(ShadowToast.getTextOfLatestToast()));
        JSONObject first = new JSONObject(server.get("gapi/live/cart?live_id=" + live)).getJSONObject("data").getJSONArray("list").getJSONObject(0);
        assertTrue(first.toString(), "s4".equals(first.getString("sku_id")) && first.getBoolean("is_top"));
        View unpin = goodsRow(list, "翡翠蛋面戒指", LiveRoomGoodsListTemplate.class).findViewById(R.id.goods_button);
        assertEquals(host.getString(R.string.live_room_goods_cancel_top), ((TextView) unpin).getText().toString());
        unpin.performClick();
        StandInApp.waitFor(() -> host.getString(R.string.cancel_list_top_success).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(server.get("gapi/live/cart?live_id=" + live).contains("\"is_top\":true"));
        ShadowDialog.getLatestDialog().dismiss();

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

    /**
     * G5's prepare: an anchor who announced a live is first offered it (gapi/live/prepare: its preview card); declining
     * the card goes live as without one (gapi/live/create), and the live SDK's host page opens.
     */
    @Test
    public void anchorIsOfferedTheAnnouncedLiveFirst() throws Exception {
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        StandInApp.signInAs(home, "13812345678", server, "u5");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        server.get("standin/announce?type=1&title=" + URLEncoder.encode("周末翡翠专场", "utf-8"));
        SelectLiveDialog chooser = new SelectLiveDialog(home);
        chooser.show();

        chooser.findViewById(R.id.btn_normal).performClick();
        LivePreviewDialog[] card = new LivePreviewDialog[1];
        StandInApp.waitFor(() -> ShadowDialog.getLatestDialog() instanceof LivePreviewDialog
                && StandInApp.findText((card[0] = (LivePreviewDialog) ShadowDialog.getLatestDialog()).getWindow().getDecorView(), "周末翡翠专场") != null);
        card[0].findViewById(R.id.negativeBtn).performClick();

        Intent[] page = new Intent[1];
        StandInApp.waitFor(() -> (page[0] = shadowOf(home).getNextStartedActivity()) != null);
        assertEquals(HostLivePageActivity.class.getName(), page[0].getComponent().getClassName());
    }

    @Test
    public void addGoodsScreenSurvivesRotation() throws Exception {
        StandInApp.signInAs(Robolectric.buildActivity(FragmentActivity.class).setup().get(), "13812345678", server, "u5");
        BusinessLiveSettingActivity settings = Robolectric.buildActivity(BusinessLiveSettingActivity.class).setup().get();
        StandInApp.waitFor(() -> BusinessLiveSettingActivity.Companion.getShops() != null);
        settings.findViewById(R.id.btn_add).performClick();
        ActivityController<BusinessLiveAddGoodsActivity> adding =
                Robolectric.buildActivity(BusinessLiveAddGoodsActivity.class, shadowOf(settings).getNextStartedActivity()).setup();
        goodsRow(adding.get().getWindow().getDecorView(), "翡翠平安扣 冰种", BusinessSettingGoodsItemView.class);
        adding.recreate();
        goodsRow(adding.get().getWindow().getDecorView(), "翡翠平安扣 冰种", BusinessSettingGoodsItemView.class);
    }

    /** The row (of the given view type) that shows the goods' title, once its list has it. */
    private static <T extends View> T goodsRow(View root, String title, Class<T> type) {
        View[] name = new View[1];
        StandInApp.waitFor(() -> (name[0] = StandInApp.findText(root, title)) != null);
        View row = name[0];
        while (!type.isInstance(row)) {
            row = (View) row.getParent();
        }
        return type.cast(row);
    }
}
