package com.baidu.fortunecat.ui.live.widget.goods;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.StandInRule;
import com.baidu.fortunecat.model.GoodsCardEntity;
import com.baidu.lemon.live.model.LiveGoodsMessageEntity;
import com.baidu.lemon.live.model.LiveUserInfoEntity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The live room's buy messages: each message of a batch slides in, shows and fades in turn; after the room is left
 * mid-message, the next room's batch is shown whole, and so is a batch that comes after the view left its window while a
 * message waited and came back. The room's top goods: one that comes after the room was left mid-show is shown.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomGoodsMessageViewTest {

    @Rule
    public final StandInRule server = StandInRule.initialized();

    @Test
    public void theNextRoomsBatchIsShownWholeAfterLeavingMidMessage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LiveRoomGoodsMessageView view = new LiveRoomGoodsMessageView(activity);
        activity.setContentView(view);
        TextView name = view.findViewById(R.id.tv_message_goods_buy_name);
        view.addLatestGoodsMessageList(Arrays.asList(buyer("甲"), buyer("乙")));
        showsWithin(name, "乙");
        view.clearGoodsMessageList(); // the room is left
        view.addLatestGoodsMessageList(Arrays.asList(buyer("丙"), buyer("丁")));
        assertEquals("丙", name.getText().toString());
        showsWithin(name, "丁");
    }

    @Test
    public void aBatchAfterTheViewLeftMidWaitAndCameBackIsShown() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LiveRoomGoodsMessageView view = new LiveRoomGoodsMessageView(activity);
        activity.setContentView(view);
        TextView name = view.findViewById(R.id.tv_message_goods_buy_name);
        view.addLatestGoodsMessageList(Arrays.asList(buyer("甲")));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // slid in, shown 2 s, now waits for more
        activity.setContentView(new FrameLayout(activity));
        activity.setContentView(view);
        view.addLatestGoodsMessageList(Arrays.asList(buyer("乙")));
        assertEquals("乙", name.getText().toString());
    }

    @Test
    public void topGoodsAfterLeavingTheRoomMidShowIsShown() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LiveRoomTopGoodsView top = new LiveRoomTopGoodsView(activity);
        activity.setContentView(top);
        top.addLatestGoodsTopGoods(goods("翡翠手镯"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // still opening
        top.clearTopMessageList(); // the room is left
        top.addLatestGoodsTopGoods(goods("和田玉"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, top.getVisibility());
        assertEquals("和田玉", ((TextView) top.findViewById(R.id.goods_name)).getText().toString());
    }

    private static GoodsCardEntity goods(String title) {
        GoodsCardEntity goods = new GoodsCardEntity();
        goods.setTitle(title);
        return goods;
    }

    private static LiveGoodsMessageEntity buyer(String userName) {
        LiveUserInfoEntity user = new LiveUserInfoEntity();
        user.setUserName(userName);
        return new LiveGoodsMessageEntity(LiveGoodsMessageEntity.StatusType.PAY, user);
    }

    private static void showsWithin(TextView name, String text) {
        for (int i = 0; i < 100 && !text.contentEquals(name.getText()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(text, name.getText().toString());
    }
}
