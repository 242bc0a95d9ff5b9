package com.baidu.searchbox.live.list;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.android.imsdk.BIMConversation;
import com.baidu.android.imsdk.BIMManager;
import com.baidu.android.imsdk.chatmessage.ISendMessageStatusListener;
import com.baidu.android.imsdk.chatmessage.messages.ChatMsg;
import com.baidu.fortune.live.LiveKt;
import com.baidu.fortunecat.FrescoOnHost;
import com.baidu.fortunecat.R;
import com.baidu.fortunecat.passport.PassportManager;
import com.baidu.fortunecat.share.ShareBottomSheetDialog;
import com.baidu.fortunecat.StandInRule;
import com.baidu.fortunecat.ui.goods.detail.GoodsDetailActivity;
import com.baidu.fortunecat.ui.home.StandInApp;
import com.baidu.fortunecat.ui.my.personal.PersonalCenterActivity;
import com.baidu.lemon.live.ability.LiveImageLoaderImpl;
import com.baidu.live.arch.frame.Store;
import com.baidu.live.exclusion.PopupExclusionManagerMap;
import com.baidu.live.giftpanel.LiveGiftRoom;
import com.baidu.searchbox.live.auction.model.LiveAuctionModel;
import com.baidu.searchbox.live.auction.view.LiveAuctionPhotoDialog;
import com.baidu.searchbox.live.auction.view.LiveAuctionPopView;
import com.baidu.searchbox.live.api.imx.mode.AccountInfo;
import com.baidu.searchbox.live.api.imx.mode.LiveSendMessage;
import com.baidu.searchbox.live.author.AuthorLevelCardPopups;
import com.baidu.searchbox.live.consult.component.bottombar.view.BbarConsultItemView;
import com.baidu.searchbox.live.coupon.adapter.LiveCouponItemHolder;
import com.baidu.searchbox.live.coupon.data.LiveCouponItemInfo;
import com.baidu.searchbox.live.consult.paylink.ConsultAction;
import com.baidu.searchbox.live.frame.LiveAction;
import com.baidu.searchbox.live.frame.LiveState;
import com.baidu.searchbox.live.frame.report.LiveViolationReportReasonSelectorPopups;
import com.baidu.searchbox.live.guide.exit.ExitAlertDialog;
import com.baidu.searchbox.live.impl.imx.parser.LiveMessageUtil;
import com.baidu.searchbox.live.photo.LivePhotoDraweeView;
import com.baidu.searchbox.live.rank.LiveRankAction;
import com.baidu.searchbox.live.rank.data.LiveRankListModel;
import com.baidu.searchbox.live.utils.FastClickHelper;
import com.baidu.searchbox.live.utils.FastDoubleClickUtils;
import com.baidu.searchbox.live.view.ConsultEndLiveRoomView;
import com.baidu.searchbox.live.view.LiveRecommendMoreView;
import com.baidu.searchbox.live.widget.LiveChatRecyclerView;
import com.baidu.searchbox.player.UniversalPlayer;
import com.baidu.searchbox.player.layer.LayerContainer;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A signed-in viewer in a live room opened from a card's live scheme (room 9501, the shopping room of the stand-in's
 * living jade live): the top bar's follow button follows the anchor, who then stands in the app's follow list, and the
 * room's follow task reads done; the bottom bar's shop button opens the room's goods (its auction tab the auction's),
 * its gift button the gift panel with the live server's gifts, whose gift sent without T-beans opens the recharge; its
 * close button leaves it (so does the new-media room's, 9507); the coupon pendant opens its task coupon, whose watch task a
 * follow leaves undone; the viewer's own
 * chat line shows in the room's chat list; the auction its anchor starts comes to the room on its IM cast and takes the
 * viewer's bid, its flash sale's card opens the sale's goods, its rank entrance the shop rank, and its treasure chest opens
 * after a minute of watching; in the consult room
 * (9502) the vote entrance casts the viewer's vote, the anchor's card opens the anchor's level and reports the room, and another viewer's question in
 * the chat opens the room's questions, where the viewer asks too and likes it, its Q&A entrance shows the question the anchor
 * begins to answer, another viewer's gift shows in its gift
 * show, its viewer count the online rank (which, closed by the viewer, shows the room's panels again), its first close the exit guide, and turning the phone no health guide; a drag to the left across
 * the new-media room lists the other living rooms, a page more at the list's end.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomViewerTest {

    @Rule
    public final StandInRule server = StandInRule.initialized();

    private LiveListActivity enterRoom() throws Exception {
        return enterRoom("9501", "2", "翡翠小铺");
    }

    private LiveListActivity enterRoom(String roomId, String templateId, String anchor) throws Exception {
        return enterRoom(roomId, templateId, anchor, "");
    }

    /** Opens the room from a live scheme (with more of its fields, if any) as a signed-in viewer; the room shows its anchor. */
    private LiveListActivity enterRoom(String roomId, String templateId, String anchor, String more) throws Exception {
        return openRoom(roomId, templateId, anchor, more).get();
    }

    /** The room that enterRoom opens, with its activity's controller (to send the room to the background or end it). */
    private ActivityController<LiveListActivity> openRoom(String roomId, String templateId, String anchor, String more) throws Exception {
        Activity first = Robolectric.buildActivity(Activity.class).setup().get();
        StandInApp.signIn(first, "13812345678");
        String p = URLEncoder.encode("{\"roomId\":\"" + roomId + "\",\"source\":\"fortunecat\",\"roomType\":\"0\",\"templateId\":\""
                + templateId + "\"" + more + "}", "utf-8");
        LiveKt.enterLiveRoom(first, "fortunecat://liveroom?p=" + p);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<LiveListActivity> room = Robolectric.buildActivity(LiveListActivity.class, opened).setup();
        assertNotNull(StandInApp.waitForText(room.get().getWindow().getDecorView(), anchor));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the bar's double-tap guard counts from boot
        resetTapGuards();
        return room;
    }

    /** The sandbox's clock starts afresh for each test, the room's process-wide last-tap times (its double-tap guards) do not. */
    private static void resetTapGuards() throws ReflectiveOperationException {
        for (Class<?> guard : new Class<?>[] {FastClickHelper.class, FastDoubleClickUtils.class}) {
            Field lastTap = guard.getDeclaredField("sLastClick");
            lastTap.setAccessible(true);
            lastTap.setLong(null, 0L);
        }
    }

    /** Records the actions that the room's store hands its parts from now on (the room's tap layer holds the store). */
    private static List<Object> roomActions(Activity room) throws ReflectiveOperationException {
        List<Object> actions = new ArrayList<>();
        roomStore(room).subscribe(state -> actions.add(state.getAction()));
        return actions;
    }

    /** The room's store, as its tap layer holds it. */
    @SuppressWarnings("unchecked")
    private static Store<LiveState> roomStore(Activity room) throws ReflectiveOperationException {
        View tapLayer = room.findViewById(R.id.liveshow_root_item_container);
        Field store = tapLayer.getClass().getDeclaredField("store");
        store.setAccessible(true);
        return (Store<LiveState>) store.get(tapLayer);
    }

    /** The content of the popup window shown last (the room's panels open in popups). */
    /** Opens the room's goods list at its auction tab. */
    private static View auctionTab(View room) throws InterruptedException {
        room.findViewById(R.id.liveshow_bottom_bar_shop).performClick();
        View list = shownPopup();
        View tab = StandInApp.waitForText(list, "拍卖");
        while (!tab.hasOnClickListeners()) {
            tab = (View) tab.getParent();
        }
        tab.performClick();
        return list;
    }

    private static View shownPopup() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            PopupWindow shown = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            if (shown != null && shown.isShowing()) {
                return shown.getContentView();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        throw new AssertionError("no popup shows");
    }

    @Test
    public void followsTheAnchorFromTheTopBar() throws Exception {
        View room = enterRoom().getWindow().getDecorView();
        View follow = room.findViewById(R.id.liveshow_host_follow_btn);
        assertEquals(View.VISIBLE, follow.getVisibility());

        follow.performClick();

        for (int i = 0; i < 100 && follow.getVisibility() == View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertEquals(View.GONE, follow.getVisibility()); // the anchor is followed
        // the room's follow (the live SDK's follow request) is the one that the app's own follow list shows
        String follows = server.get("gapi/user/follow?buid=" + PassportManager.INSTANCE.getUid());
        assertTrue(follows, follows.contains("翡翠小铺"));
        // the room's follow task (7001) took the follow: the room reported it and the task reads done
        StandInApp.waitFor(() -> taskStatus("7001") == 1);
    }

    /** A follow made on the anchor's page in the app while the room is open (reqFollowOpt's broadcast) shows in the room. */
    @Test
    public void followOnTheAnchorsAppPageReachesTheRoom() throws Exception {
        LiveListActivity activity = enterRoom();
        View follow = activity.findViewById(R.id.liveshow_host_follow_btn);
        assertEquals(View.VISIBLE, follow.getVisibility());
        Intent intent = new Intent(activity, PersonalCenterActivity.class).putExtra("id", "u5");
        PersonalCenterActivity page = Robolectric.buildActivity(PersonalCenterActivity.class, intent).setup().get();
        assertNotNull(StandInApp.waitForText(page.getWindow().getDecorView(), "翡翠小铺"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // past the double-tap guard

        page.findViewById(R.id.follow_btn).findViewById(R.id.add_follow).performClick();

        StandInApp.waitFor(() -> follow.getVisibility() == View.GONE); // the room shows the anchor followed
        page.finish();
    }

    private int taskStatus(String taskId) {
        try {
            return new JSONObject(server.get("bdlive/task/info?task_id=" + taskId)).getJSONObject("data").getJSONObject("task_info")
                    .getInt("user_task_status");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The consult room's vote (room 9502): its entrance opens the room's votes, an option's tap casts the viewer's vote;
     * opened again, the votes show it as the viewer's choice, with the count the live server keeps.
     */
    @Test
    public void voteFromTheEntranceCountsAsTheViewersChoice() throws Exception {
        LiveListActivity activity = enterRoom("9502", "3", "玉石老王");
        View[] entrance = new View[1];
        StandInApp.waitFor(() -> (entrance[0] = activity.findViewById(R.id.liveshow_voting_entrance_root_layout)) != null
                && entrance[0].isShown());

        entrance[0].performClick();
        View option = StandInApp.waitForText(shownPopup(), "蛋面戒指");
        while (option.getId() != R.id.vote_option_root_layout) {
            option = (View) option.getParent();
        }
        option.performClick();
        StandInApp.settle();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();

        entrance[0].performClick();
        View chosen = StandInApp.waitForText(shownPopup(), "蛋面戒指");
        while (chosen.getId() != R.id.vote_option_root_layout) {
            chosen = (View) chosen.getParent();
        }
        View row = chosen;
        StandInApp.waitFor(() -> StandInApp.findText(row, "100") != null);
        // the room's panels share one display slot, which outlives this test in the class's process
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
    }

    /**
     * The anchor starts the room's auction: the live server's IM message (704) brings its card into the room; the card's
     * button opens the bid panel at the price now plus one step, whose offer bids; the bid's result on the IM (705) marks
     * the viewer's bid as the price now.
     */
    @Test
    public void bidsInTheAuctionTheAnchorStarts() throws Exception {
        LiveListActivity activity = enterRoom();
        server.get("standin/auction?room_id=9501"); // 翡翠蛋面戒指 from 1000 yuan, 50 a step
        View bidNow = activity.findViewById(R.id.liveshow_auction_pop_action_large);
        StandInApp.waitFor(bidNow::isShown);

        bidNow.performClick();
        TextView offer = activity.findViewById(R.id.liveshow_acction_number);
        assertEquals("¥1050", offer.getText().toString());
        TextView bid = activity.findViewById(R.id.liveshow_acction_out);
        bid.performClick();

        String outAlready = activity.getString(R.string.liveshow_auction_out_already);
        StandInApp.waitFor(() -> outAlready.contentEquals(bid.getText()));
        assertEquals("1050", ((TextView) activity.findViewById(R.id.liveshow_acction_value)).getText().toString());
        JSONObject auction = new JSONObject(server.get("bdlive/goods/roomGoodsInfo?room_id=9501")).getJSONObject("data");
        assertEquals(105000, auction.getLong("curPrice"));
    }

    /** Another viewer bids 11950 yuan in the room's auction: the open bid panel offers the next step, 1.2万. */
    @Test
    public void bidPanelOffersTheStepAboveAnotherViewersBid() throws Exception {
        LiveListActivity activity = enterRoom();
        server.get("standin/auction?room_id=9501");
        View bidNow = activity.findViewById(R.id.liveshow_auction_pop_action_large);
        StandInApp.waitFor(bidNow::isShown);
        bidNow.performClick();

        String goods = new JSONObject(server.get("bdlive/goods/roomGoodsInfo?room_id=9501")).getJSONObject("data").getString("id");
        HttpURLConnection bid = (HttpURLConnection) new URL(server.baseUrl()
                + "bdlive/goods/priceIncrease?room_id=9501&goods_id=" + goods + "&money=1195000").openConnection();
        bid.setRequestProperty("Cookie", "BDUSS=another-viewer"); // from another viewer's phone
        bid.getInputStream().close();

        TextView offer = activity.findViewById(R.id.liveshow_acction_number);
        StandInApp.waitFor(() -> "¥1.2万".contentEquals(offer.getText()));
    }

    /**
     * With the auction's bid panel open, the viewer watches an answer's replay from the room's questions and goes back to
     * the live there: another viewer's bid of 11950 yuan then reaches the panel, which offers the next step, 1.2万.
     */
    @Test
    public void bidAfterTheQuestionsReplayReachesTheBidPanel() throws Exception {
        LiveListActivity activity = enterRoom();
        server.get("standin/auction?room_id=9501");
        View bidNow = activity.findViewById(R.id.liveshow_auction_pop_action_large);
        StandInApp.waitFor(bidNow::isShown);
        bidNow.performClick();
        Store<LiveState> store = roomStore(activity);
        store.dispatch(new LiveAction.LiveAskAnswerPageAction.QuestionReplayClick(server.baseUrl() + "replay?id=1", 0));
        store.dispatch(LiveAction.LiveAskAnswerPageAction.QuestionBackToLiveClick.INSTANCE);
        shadowOf(Looper.getMainLooper()).idle();

        String goods = new JSONObject(server.get("bdlive/goods/roomGoodsInfo?room_id=9501")).getJSONObject("data").getString("id");
        HttpURLConnection bid = (HttpURLConnection) new URL(server.baseUrl()
                + "bdlive/goods/priceIncrease?room_id=9501&goods_id=" + goods + "&money=1195000").openConnection();
        bid.setRequestProperty("Cookie", "BDUSS=another-viewer");
        bid.getInputStream().close();

        TextView offer = activity.findViewById(R.id.liveshow_acction_number);
        StandInApp.waitFor(() -> "¥1.2万".contentEquals(offer.getText()));
    }

    /** An auction's card asked to go to pay for a result that is not the viewer's win still opens the bid panel. */
    @Test
    public void auctionNotWonStillOpensTheBidPanel() throws Exception {
        LiveListActivity activity = enterRoom();
        server.get("standin/auction?room_id=9501"); // 翡翠蛋面戒指 from 1000 yuan, 50 a step
        View bidNow = activity.findViewById(R.id.liveshow_auction_pop_action_large);
        StandInApp.waitFor(bidNow::isShown);
        View pop = bidNow;
        while (!(pop instanceof LiveAuctionPopView)) {
            pop = (View) pop.getParent();
        }
        LiveAuctionModel outbid = new LiveAuctionModel();
        outbid.setEndStatus(1);
        ((LiveAuctionPopView) pop).goToBuy(outbid);

        bidNow.performClick();

        assertEquals("¥1050", ((TextView) activity.findViewById(R.id.liveshow_acction_number)).getText().toString());
    }

    /** The live's image loader takes a picture address that carries a lone percent sign and asks for the picture. */
    @Test
    public void liveImageLoaderTakesAnAddressWithALonePercentSign() {
        FrescoOnHost.useJavaBuffers();

        new LiveImageLoaderImpl().loadImage(server.baseUrl() + "img/jade.png?w=48&h=16&off=50%", (url, bitmap) -> { });
    }

    /**
     * A flash sale's card takes the place of the running auction's card; the goods list's auction tab bids on the auction:
     * the list closes and the auction's card shows again, whose bid panel shows the start price and offers the price now
     * plus one step.
     */
    @Test
    public void auctionTabsBidShowsTheAuctionsCardAgain() throws Exception {
        LiveListActivity activity = enterRoom();
        server.get("standin/auction?room_id=9501"); // 翡翠蛋面戒指 from 1000 yuan, 50 a step
        View bidNow = activity.findViewById(R.id.liveshow_auction_pop_action_large);
        StandInApp.waitFor(bidNow::isShown);
        server.get("standin/flash?room_id=9501");
        StandInApp.waitFor(() -> !bidNow.isShown());
        View list = auctionTab(activity.getWindow().getDecorView());
        View[] bid = new View[1];
        StandInApp.waitFor(() -> (bid[0] = StandInApp.findExactText(list, activity.getString(R.string.liveshow_auction_list_out_price))) != null);

        bid[0].performClick();

        StandInApp.waitFor(bidNow::isShown);
        bidNow.performClick();
        assertEquals("1000", ((TextView) activity.findViewById(R.id.liveshow_acction_value)).getText().toString());
        assertEquals("¥1050", ((TextView) activity.findViewById(R.id.liveshow_acction_number)).getText().toString());
    }

    /**
     * The anchor starts a flash sale: the live server's IM message (700) brings its card into the room at the sale's
     * price; the card's buy button asks the live server for the sale's goods and opens them.
     */
    @Test
    public void flashSaleCardOpensTheSalesGoods() throws Exception {
        LiveListActivity activity = enterRoom();
        server.get("standin/flash?room_id=9501"); // 翡翠吊坠 观音 at 1999 yuan for 10 minutes
        View buy = activity.findViewById(R.id.liveshow_flash_goods_pop_action_large);
        StandInApp.waitFor(buy::isShown);
        View card = (View) buy.getParent();
        String price = ((TextView) card.findViewById(R.id.liveshow_shopping_goods_pop_price_large)).getText().toString();
        assertTrue(price, price.contains("1999"));

        buy.performClick();

        Intent[] detail = new Intent[1];
        StandInApp.waitFor(() -> (detail[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(GoodsDetailActivity.class.getName(), detail[0].getComponent().getClassName());
        assertEquals("s8", detail[0].getStringExtra("id"));
    }

    /**
     * Another viewer's gift (a free 小心心 sent from their phone) comes to the consult room (9502, whose plugins take the
     * IM's gift messages) on its IM cast (10024, the gift message): the room's gift show runs it under the sender's name.
     */
    @Test
    public void anotherViewersGiftShowsInTheRoom() throws Exception {
        LiveListActivity activity = enterRoom("9502", "3", "玉石老王");
        HttpURLConnection send = (HttpURLConnection) new URL(server.baseUrl()
                + "bdlive/sdk/v1/open/sendFreeGift?room_id=9502&gift_id=10001&num=1").openConnection();
        send.setRequestProperty("Cookie", "BDUSS=another-viewer"); // from another viewer's phone
        send.getInputStream().close();
        View gift = StandInApp.waitForText(activity.getWindow().getDecorView(), "小心心");
        String sender = ((TextView) ((ViewGroup) gift.getParent()).getChildAt(0)).getText().toString();
        assertTrue(sender, sender.startsWith("用户")); // the stand-in's name for a new viewer
    }

    /** A finger's tap on the consult room's anchor (its picture) in its top bar (9502); the anchor's card (a popup) as it opens. */
    private static View anchorsCard(LiveListActivity activity) throws InterruptedException {
        View anchor = StandInApp.findExactText(activity.getWindow().getDecorView(), "玉石老王");
        while (!anchor.hasOnClickListeners()) {
            anchor = (View) anchor.getParent();
        }
        View picture = anchor.findViewById(R.id.liveshow_host_avatar_iv);
        int[] at = new int[2];
        picture.getLocationInWindow(at);
        tap(activity.getWindow().getDecorView(), at[0] + picture.getWidth() / 2f, at[1] + picture.getHeight() / 2f);
        return shownPopup();
    }

    /** The dialog of the given kind shown last, once it shows. */
    private static <T extends Dialog> T shownDialog(Class<T> kind) {
        Dialog[] shown = new Dialog[1];
        StandInApp.waitFor(() -> kind.isInstance(shown[0] = ShadowDialog.getLatestDialog()) && shown[0].isShowing());
        return kind.cast(shown[0]);
    }

    /**
     * The consult room's anchor card (9502, a room with the anchor level switch) shows the anchor's level badge, which
     * opens the level card at the level the live server reckons from the gifts the anchor received.
     */
    @Test
    public void anchorsLevelBadgeOpensTheLevelCard() throws Exception {
        LiveListActivity activity = enterRoom("9502", "3", "玉石老王");
        View badge = anchorsCard(activity).findViewById(R.id.liveshow_author_level_badge);
        StandInApp.waitFor(badge::isShown);

        badge.performClick();

        int level = new JSONObject(server.get("bdlive/anchor/levelInfo?anchor_id=u2")).getJSONObject("data")
                .getJSONObject("anchor_level_info").getInt("level");
        View card = shownDialog(AuthorLevelCardPopups.class).getWindow().getDecorView();
        assertNotNull(StandInApp.waitForText(card, activity.getString(R.string.liveshow_author_level_text, level)));
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
    }

    /** The anchor card's report (9502) lists the room report's reasons; a reason's confirm reports the room. */
    @Test
    public void anchorsCardReportsTheRoom() throws Exception {
        LiveListActivity activity = enterRoom("9502", "3", "玉石老王");
        anchorsCard(activity).findViewById(R.id.account_report_zones).performClick();
        Dialog reasons = shownDialog(LiveViolationReportReasonSelectorPopups.class);
        View reason = StandInApp.waitForText(reasons.getWindow().getDecorView(), "虚假宣传");
        while (!reason.hasOnClickListeners()) {
            reason = (View) reason.getParent();
        }
        reason.performClick();
        resetTapGuards(); // the anchor's tap counts for the confirm's double-tap guard

        reasons.findViewById(R.id.live_violation_report_confirm).performClick();

        String done = activity.getString(R.string.liveshow_violation_report_success);
        StandInApp.waitFor(() -> {
            Toast toast = ShadowToast.getLatestToast();
            return toast != null && (done.equals(ShadowToast.getTextOfLatestToast())
                    || toast.getView() != null && StandInApp.findText(toast.getView(), done) != null);
        });
    }

    /**
     * The welfare week's activity opens the consult room (9502) with its follow task (the scheme's ext): following the
     * anchor from the anchor's card reports the task done to the activity (bdlive/report/completeTask).
     */
    @Test
    public void followReportsTheWelfareWeeksTask() throws Exception {
        LiveListActivity activity = enterRoom("9502", "3", "玉石老王",
                ",\"ext\":{\"welfareWeek\":{\"type\":2,\"param\":1,\"activity_name\":\"福利周\"}}");

        anchorsCard(activity).findViewById(R.id.account_follow_view).performClick();

        String welfare = "standin/welfare?activity_name=" + URLEncoder.encode("福利周", "utf-8");
        StandInApp.waitFor(() -> {
            try {
                return new JSONObject(server.get(welfare)).getJSONArray("data").toString().contains("\"2\"");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    /**
     * The consult room's questions (9502): another viewer's question comes into the chat on the room's IM cast (710); its
     * line opens the room's questions with it; their ask button takes the viewer's own question, which the room's Q&A
     * then lists among the questions waiting for the anchor, where a like on the other question counts as the viewer's.
     */
    @Test
    public void questionInTheChatOpensTheRoomsQuestions() throws Exception {
        LiveListActivity activity = enterRoom("9502", "3", "玉石老王");
        HttpURLConnection ask = (HttpURLConnection) new URL(server.baseUrl() + "bdlive/ask/question?room_id=9502&content="
                + URLEncoder.encode("这块玉是籽料吗？", "utf-8")).openConnection();
        ask.setRequestProperty("Cookie", "BDUSS=another-viewer"); // from another viewer's phone
        ask.getInputStream().close();
        View line = StandInApp.waitForText(activity.getWindow().getDecorView(), "这块玉是籽料吗？");
        while (!line.hasOnClickListeners()) {
            line = (View) line.getParent(); // the chat line's row
        }

        line.performClick();
        View questions = shownPopup();
        assertNotNull(StandInApp.waitForText(questions, "这块玉是籽料吗？"));
        questions.findViewById(R.id.img_live_publish_question).performClick();
        StandInApp.settle();
        Dialog input = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment) {
                input = ((DialogFragment) f).getDialog();
            }
        }
        View panel = input.getWindow().getDecorView();
        ((EditText) panel.findViewById(R.id.mEtInputBox)).setText("这块和田玉有没有鉴定证书呢？");
        panel.findViewById(R.id.mBtnPublish).performClick();

        View answers = shownPopup();
        assertNotNull(StandInApp.waitForText(answers, "这块和田玉有没有鉴定证书呢？"));
        View other = StandInApp.waitForText(answers, "这块玉是籽料吗？");
        while (other.findViewById(R.id.live_ask_answer_list_item_praise_layout) == null) {
            other = (View) other.getParent(); // the question's row
        }
        ((ViewGroup) other.findViewById(R.id.live_ask_answer_list_item_praise_layout)).getChildAt(0).performClick();

        StandInApp.waitFor(() -> questionLiked("这块玉是籽料吗？")); // the like counts as the viewer's
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
    }

    /**
     * The consult room's bottom bar item (9502) opens the consult list: the live server's queue, its first question waiting
     * with its asker.
     */
    @Test
    public void consultItemListsTheQuestionsWaiting() throws Exception {
        LiveListActivity activity = enterRoom("9502", "3", "玉石老王");
        BbarConsultItemView[] item = new BbarConsultItemView[1];
        StandInApp.waitFor(() -> (item[0] = StandInApp.findView(activity.getWindow().getDecorView(), BbarConsultItemView.class)) != null
                && item[0].isShown());

        item[0].performClick();
        View list = shownPopup();
        assertNotNull(StandInApp.waitForText(list, "糖白玉值得收藏吗？"));
        assertNotNull(StandInApp.findText(list, "瓷器李师傅"));
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss(); // frees the room's panel slot
    }

    /**
     * The consult room's Q&A entrance (9502) shows the question that the anchor begins to answer (IM cast 421), also when
     * the anchor's new notice comes in the same pull of the room's IM.
     */
    @Test
    public void qaEntranceShowsTheQuestionTheAnchorAnswers() throws Exception {
        LiveListActivity activity = enterRoom("9502", "3", "玉石老王");
        StandInApp.settle(); // the room's IM has pulled the room's casts so far
        server.get("standin/notice?room_id=9502&title=" + URLEncoder.encode("今晚加场", "utf-8")
                + "&content=" + URLEncoder.encode("十点讲糖白玉", "utf-8"));
        server.get("standin/answer?room_id=9502&question_id=802");

        View entrance = activity.findViewById(R.id.liveshow_consult_qa_entrance);
        assertNotNull(StandInApp.waitForText(entrance, "糖白玉值得收藏吗？"));
        assertNotNull(StandInApp.findText(entrance, activity.getString(R.string.liveshow_consult_qa_card_entrance_answering)));
    }

    private boolean questionLiked(String content) {
        try {
            JSONArray waiting = new JSONObject(server.get("bdlive/get/question/list?room_id=9502")).getJSONObject("data")
                    .getJSONArray("un_answered_list");
            for (int i = 0; i < waiting.length(); i++) {
                JSONObject q = waiting.getJSONObject(i);
                if (content.equals(q.getString("content"))) {
                    return q.getInt("checked") == 1 && q.getInt("total_members") == 1;
                }
            }
            return false;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The consult room's viewer count opens the online viewers' rank (bdlive/room/online/list), with the viewer's own place. */
    @Test
    public void viewerCountOpensTheOnlineRank() throws Exception {
        LiveListActivity activity = enterRoom("9502", "3", "玉石老王");
        String me = new JSONObject(server.get("gapi/user/info")).getJSONObject("data").getJSONObject("author")
                .getString("nickname");

        activity.findViewById(R.id.liveshow_top_bar_viewer_number).performClick();

        View rank = shownPopup();
        View mine = rank.findViewById(R.id.live_rank_user_root_layout);
        StandInApp.waitFor(() -> StandInApp.findExactText(mine, me) != null);
        assertEquals("1", ((TextView) mine.findViewById(R.id.live_rank_user_number)).getText().toString());
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
    }

    /** The online rank closed by the viewer (a tap beside it or back: the popup dismisses itself) shows the room's panels again. */
    @Test
    public void onlineRankClosedByTheViewerShowsThePanelsAgain() throws Exception {
        LiveListActivity activity = enterRoom("9502", "3", "玉石老王");
        List<Object> actions = roomActions(activity);
        activity.findViewById(R.id.liveshow_top_bar_viewer_number).performClick();
        shownPopup();

        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        shadowOf(Looper.getMainLooper()).idle(); // the store hands its actions on from the main looper

        assertTrue(actions.toString(), actions.contains(new LiveAction.PanelVisibleAction.Show(true)));
    }

    /** Once the room has the hourly rank's answer with its rule, the online rank's rule button asks for the rule's page. */
    @Test
    public void onlineRanksRuleButtonAsksForTheRankRule() throws Exception {
        LiveListActivity activity = enterRoom("9502", "3", "玉石老王");
        LiveRankListModel hour = new LiveRankListModel();
        hour.setHourRule(server.baseUrl() + "web/live/rule");
        roomStore(activity).dispatch(new LiveRankAction.LiveRankListResultSuccess(1, "hour", hour));
        activity.findViewById(R.id.liveshow_top_bar_viewer_number).performClick();
        View rank = shownPopup();
        List<Object> actions = roomActions(activity);

        rank.findViewById(R.id.live_online_rank_list_bar_rule).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss(); // frees the room's panel slot
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(actions.toString(), actions.contains(new LiveAction.LiveRankAction.RankIntroductionClicked(server.baseUrl() + "web/live/rule")));
    }

    /** The shopping room's rank entrance (its goods template's rank switch) opens the shop sales rank (bdlive/goods/anchorRankList). */
    @Test
    public void rankEntranceOpensTheShopRank() throws Exception {
        LiveListActivity activity = enterRoom();
        String top = new JSONObject(server.get("bdlive/goods/anchorRankList?room_id=9501")).getJSONObject("data")
                .getJSONArray("rank_list").getJSONObject(0).getString("user_name");
        View entrance = activity.findViewById(R.id.liveshow_shopping_ranking_entrance);
        StandInApp.waitFor(entrance::isShown);

        entrance.performClick();

        assertNotNull(StandInApp.waitForText(shownPopup(), top));
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
    }

    /** The bottom bar's shop button lists the room's goods; a goods' row opens its page. */
    @Test
    public void shopButtonListsTheRoomsGoods() throws Exception {
        View room = enterRoom().getWindow().getDecorView();

        room.findViewById(R.id.liveshow_bottom_bar_shop).performClick();

        View row = StandInApp.waitForText(shownPopup(), "翡翠平安扣 冰种");
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        Intent[] detail = new Intent[1];
        StandInApp.waitFor(() -> (detail[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(GoodsDetailActivity.class.getName(), detail[0].getComponent().getClassName());
        assertEquals("s3", detail[0].getStringExtra("id"));
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
    }

    /** The goods list's auction tab lists the room's auction goods alone, at its start price and step. */
    @Test
    public void auctionTabListsTheAuctionsGoods() throws Exception {
        View list = auctionTab(enterRoom().getWindow().getDecorView());

        View start = StandInApp.waitForText(list, "起拍价:1000"); // 翡翠蛋面戒指 from 1000 yuan, 50 a step
        assertNotNull(start);
        View row = start;
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        assertEquals(1, ((RecyclerView) row.getParent()).getAdapter().getItemCount());
        assertNotNull(StandInApp.findText(row, "翡翠蛋面戒指"));
        assertNotNull(StandInApp.findText(row, "加价幅度:50"));
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
    }

    /** The auction tab lists an auction that the anchor has not begun without the running auction's label. */
    @Test
    public void auctionNotBegunShowsNoRunningLabel() throws Exception {
        View room = enterRoom().getWindow().getDecorView();
        View list = auctionTab(room);

        View row = StandInApp.waitForText(list, "起拍价:1000");
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        View running = StandInApp.findText(row, room.getContext().getString(R.string.liveshow_in_auction));
        assertFalse(running != null && running.isShown());
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
    }

    @Test
    public void giftButtonShowsTheServersGifts() throws Exception {
        View room = enterRoom().getWindow().getDecorView();

        room.findViewById(R.id.liveshow_bottom_bar_gift).performClick();

        assertNotNull(StandInApp.waitForText(shownPopup(), "招财猫"));
    }

    /** A paid gift sent by a viewer without T-beans opens the T-bean recharge, whose pay the payment answers unpaid. */
    @Test
    public void giftWithoutTBeansOpensTheRecharge() throws Exception {
        LiveListActivity activity = enterRoom();
        View gift = activity.findViewById(R.id.liveshow_bottom_bar_gift);
        int[] at = new int[2];
        gift.getLocationInWindow(at);
        tap(activity.getWindow().getDecorView(), at[0] + gift.getWidth() / 2f, at[1] + gift.getHeight() / 2f); // a finger's tap
        View panel = shownPopup();
        PopupWindow giftPanel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        LiveGiftRoom.pickGift(panel, "招财猫");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // past the panel's double-tap guard

        panel.findViewById(R.id.donate).performClick();

        View recharge = StandInApp.waitForText(LiveGiftRoom.shownPopup(), activity.getString(R.string.sdk_tbn_title)).getRootView();
        StandInApp.findExactText(recharge, activity.getString(R.string.sdk_tbn_pay)).performClick();
        assertEquals(activity.getString(R.string.sdk_tbn_unpaid), ShadowToast.getTextOfLatestToast());
        assertEquals(0, LiveGiftRoom.balance(server));
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        giftPanel.dismiss(); // frees the room's panel slot
    }

    /**
     * A double tap in the middle of room 9501 (likes switch on), given to the activity's window as a finger's touches
     * are, flies a heart in the room, and the live server counts the viewer's like in the room's feedbacks_count.
     */
    @Test
    public void doubleTapLikesTheRoom() throws Exception {
        LiveListActivity activity = enterRoom();
        ViewGroup hearts = activity.findViewById(R.id.liveshow_screen_heart_root);
        View room = hearts;
        while (room.findViewById(R.id.liveshow_root_item_container) == null) {
            room = (View) room.getParent(); // the room of the heart area
        }
        int[] at = new int[2];
        room.getLocationInWindow(at);
        float x = at[0] + room.getWidth() / 2f;
        float y = at[1] + room.getHeight() / 2f;
        View window = activity.getWindow().getDecorView();

        tap(window, x, y);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // within the double tap's 300 ms
        tap(window, x, y);

        StandInApp.waitFor(() -> hearts.getChildCount() == 1);
        StandInApp.waitFor(() -> roomLikes() == 1);
    }

    /** A finger's tap at (x, y) of the window: down, and up 50 ms later. */
    private static void tap(View window, float x, float y) {
        long down = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
    }

    private int roomLikes() {
        try {
            return new JSONObject(server.get("bdlive/room/enter?room_id=9501")).getJSONObject("data").getJSONObject("room")
                    .getInt("feedbacks_count");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * A finger's drag to the left across the new-media room (9507, its recommend switch on) brings in the other living
     * rooms, ten to a page; scrolled on down to the list's end, the list takes the next page's room too.
     */
    @Test
    public void dragToTheLeftListsTheOtherLivesPageByPage() throws Exception {
        LiveListActivity activity = enterRoom("9507", "1", "收藏快讯小林");
        for (int i = 1; i <= 8; i++) { // u1 goes live eight times: eleven other living rooms, two pages
            server.getAs("u1", "standin/announce?type=1&title=" + URLEncoder.encode("文玩专场" + i, "utf-8"));
            server.getAs("u1", "gapi/live/create?type=1");
        }
        View window = activity.getWindow().getDecorView();
        float y = window.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, window.getWidth() * 0.9f, y, 0));
        for (int tenth = 8; tenth >= 1; tenth--) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    window.getWidth() * tenth / 10f, y, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, window.getWidth() * 0.1f, y, 0));

        RecyclerView list = StandInApp.findView(window, LiveRecommendMoreView.class).findViewById(R.id.liveshow_recommend_more_list);
        assertNotNull(StandInApp.waitForText(list, "源头翡翠直播"));
        StandInApp.waitFor(() -> {
            list.scrollBy(0, list.getHeight());
            return StandInApp.findText(list, "文玩专场8") != null;
        });
    }

    /** A finger's tap on the close of the new-media room (9507), whose anchor view in the top bar stands beside it, leaves it. */
    @Test
    public void closeButtonLeavesTheRoom() throws Exception {
        LiveListActivity activity = enterRoom("9507", "1", "收藏快讯小林");
        View close = activity.findViewById(R.id.liveshow_cmp_close);
        int[] at = new int[2];
        close.getLocationInWindow(at);

        tap(activity.getWindow().getDecorView(), at[0] + close.getWidth() / 2f, at[1] + close.getHeight() / 2f);

        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    /**
     * Fortune 7: the bottom bar's share goes through the host's share service (ShareServiceImpl, the app's share context)
     * to the app's share panel, whose copied link holds the live's title and link.
     */
    @Test
    public void shareOpensTheAppsSharePanelWithTheLivesLink() throws Exception {
        LiveListActivity room = enterRoom();

        room.findViewById(R.id.liveshow_bottom_bar_share).performClick();

        StandInApp.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ShareBottomSheetDialog);
        Dialog panel = ShadowDialog.getLatestDialog();
        panel.findViewById(R.id.id_menu_copy_url).performClick();
        ClipboardManager clipboard = room.getSystemService(ClipboardManager.class);
        assertEquals("【源头翡翠直播】" + server.baseUrl() + "web/live/501", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // a copied link is no share result (no complete, cancel or error), so the room's panel slot stays taken: let it go
        PopupExclusionManagerMap.getInstance().unDisplay("live_home", PopupExclusionManagerMap.ExclusionType.LIVE_HOME_PANEL);
    }

    @Test
    public void couponPendantShowsItsTask() throws Exception {
        LiveListActivity activity = enterRoom();
        View pendant = activity.findViewById(R.id.liveshow_coupon_pendant);
        assertNotNull(StandInApp.waitForText(pendant, "10")); // the pendant shows the room's task coupon

        pendant.findViewById(R.id.liner_container).performClick();

        Dialog task = null;
        for (int i = 0; i < 50 && task == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            task = ShadowDialog.getLatestDialog();
        }
        String title = activity.getString(R.string.liveshow_coupon_title, "100"); // the room's coupon 302: 10 off from 100
        assertNotNull(StandInApp.waitForText(task.getWindow().getDecorView(), title));
    }

    /** The pendant's coupon asks for watching: following the anchor does not finish its task. */
    @Test
    public void followLeavesThePendantsWatchTaskUndone() throws Exception {
        LiveListActivity activity = enterRoom();
        assertNotNull(StandInApp.waitForText(activity.findViewById(R.id.liveshow_coupon_pendant), "10"));
        View follow = activity.findViewById(R.id.liveshow_host_follow_btn);

        follow.performClick();

        StandInApp.waitFor(() -> follow.getVisibility() == View.GONE); // the anchor is followed
        StandInApp.settle();
        JSONObject pendant = new JSONObject(server.get("bdlive/coupon/pendantInfo?room_id=9501")).getJSONObject("data")
                .getJSONArray("info").getJSONObject(0);
        assertEquals(0, pendant.getJSONObject("task_complete_info").getInt("status"));
    }

    /** A coupon row that showed a used-up coupon shows the next, available one without the used-up look. */
    @Test
    public void couponRowAfterAUsedUpCouponShowsTheNextAsAvailable() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout row = new FrameLayout(activity);
        View.inflate(activity, R.layout.liveshow_coupon_list_item, row);
        LiveCouponItemHolder holder = new LiveCouponItemHolder(row, null);
        TextView yuan = row.findViewById(R.id.live_coupon_list_item_yuan);
        int yuanColor = yuan.getCurrentTextColor();
        holder.setData(0, new LiveCouponItemInfo()); // untaken and out of stock
        LiveCouponItemInfo available = new LiveCouponItemInfo();
        available.setInStock(1);
        available.setCouponTaskStatus(3); // to be had by watching

        holder.setData(1, available);

        assertNull(row.findViewById(R.id.live_coupon_list_item_root_container).getBackground());
        assertNull(row.findViewById(R.id.live_coupon_list_item_received_seal).getBackground());
        assertEquals(yuanColor, yuan.getCurrentTextColor());
    }

    @Test
    public void viewersOwnChatLineShowsInTheChatList() throws Exception {
        LiveListActivity activity = enterRoom();
        View room = activity.getWindow().getDecorView();

        ((View) room.findViewById(R.id.liveshow_bottombar_inputview_layout).getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Dialog input = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment) {
                input = ((DialogFragment) f).getDialog();
            }
        }
        View panel = input.getWindow().getDecorView();
        ((EditText) panel.findViewById(R.id.mEtInputBox)).setText("我想看平安扣");
        panel.findViewById(R.id.mBtnPublish).performClick();

        assertNotNull(StandInApp.waitForText(room, "我想看平安扣"));
    }

    /** Another viewer chats on in the room until its chat list holds the most lines it keeps (200): the line that fills it shows. */
    @Test
    public void lineThatFillsTheChatListShows() throws Exception {
        LiveListActivity activity = enterRoom();
        View room = activity.getWindow().getDecorView();
        StandInApp.settle(); // the room's first lines
        RecyclerView chat = StandInApp.findView(room, LiveChatRecyclerView.class);
        BIMConversation cast = BIMManager.getConversation(RuntimeEnvironment.getApplication(), "501", BIMManager.CATEGORY.STUDIO, "", 2);
        for (int i = chat.getAdapter().getItemCount() + 1; i <= 200; i++) {
            LiveSendMessage line = new LiveSendMessage();
            line.room_id = "9501";
            line.msg = "第" + i + "句";
            // from another viewer's phone, on the room's chat cast
            cast.sendMessage(LiveMessageUtil.trans2ChatMsg(line, new AccountInfo(true, "", "u3", "Mia"), RuntimeEnvironment.getApplication()),
                    new ISendMessageStatusListener() {
                        @Override public void onSendProgress(int progress, ChatMsg msg) { }
                        @Override public void onSendStatus(int status, ChatMsg msg) { }
                    }, (code, msg) -> { });
        }

        assertNotNull(StandInApp.waitForText(room, "第200句"));
    }

    /**
     * With the consult room's exit guide switch on, the first close keeps the room open and shows the exit guide (over it,
     * the app's own floating-window permission guide, 2 s after entering a room); the guide's button then leaves the room.
     */
    @Test
    public void firstCloseShowsTheExitGuide() throws Exception {
        LiveListActivity activity = enterRoom("9502", "3", "玉石老王");

        activity.findViewById(R.id.liveshow_cmp_close).performClick();

        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!activity.isFinishing());
        Dialog guide = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof ExitAlertDialog && d.isShowing()) {
                guide = d;
            }
        }
        assertNotNull(guide);
        guide.findViewById(R.id.live_exit_guide_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    /** Turning the phone in the consult room (9502), which has no health bar, shows no health guide over its shop button. */
    @Test
    public void turningTheConsultRoomShowsNoHealthGuide() throws Exception {
        LiveListActivity activity = enterRoom("9502", "3", "玉石老王");
        Configuration land = new Configuration(activity.getResources().getConfiguration());
        land.orientation = Configuration.ORIENTATION_LANDSCAPE;

        activity.onConfigurationChanged(land);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View guide = activity.findViewById(R.id.liveshow_b_bar_shop_tip_component);
        assertTrue(guide.getVisibility() != View.VISIBLE);
    }

    /** The treasure chest's pop that greets a viewer of room 9501, once its picture is fetched. */
    private static PopupWindow treasureChestPop() throws InterruptedException {
        PopupWindow shown = null;
        for (int i = 0; shown == null || !shown.isShowing(); i++) { // 20 s: the first picture a test decodes loads the native graphics first
            assertTrue("no treasure chest pop", i < 200);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
            shown = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        }
        return shown;
    }

    /** Closes the treasure chest's pop and hides the room's panels. */
    private static void closeTreasureChestPop() throws InterruptedException {
        treasureChestPop().getContentView().findViewById(R.id.live_treasure_chest_pop_close).performClick();
    }

    /**
     * The room's bear-paw treasure chest (9501, chest switch on), once its pictures are fetched: the chest's pop greets the
     * viewer and the pendant counts down the first chest's minute; after that minute of watching (the room's clock, and the
     * live server's count of the viewer's time in the room) the pendant's tap opens the chest for its five bear paws, and
     * the pendant counts down the next chest's five minutes.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void treasureChestOpensAfterAMinuteOfWatching() throws Exception {
        FrescoOnHost.useJavaBuffers();
        LiveListActivity activity = enterRoom();
        closeTreasureChestPop();
        View pendant = activity.findViewById(R.id.live_treasure_chest_pendant_root_layout);
        TextView text = activity.findViewById(R.id.live_treasure_chest_pendant_count_down);
        StandInApp.waitFor(pendant::isShown);
        assertTrue(text.getText().toString(), text.getText().toString().matches("00:[0-5][0-9]|01:00"));

        server.get("standin/watched?room_id=9501&seconds=60");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(activity.getString(R.string.live_treasure_chest_pendant_open), text.getText().toString());
        pendant.performClick();

        String got = activity.getString(R.string.live_treasure_chest_pendant_receive_bear_paw, "5");
        StandInApp.waitFor(() -> got.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("05:00", text.getText().toString()); // Robolectric ends the reward's animation at once
    }

    /**
     * The chest's pop itself receives the first chest: the viewer leaves it open for the chest's minute of watching, then
     * its tap opens the chest for its five bear paws, the pop goes and the pendant counts down the next chest.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void treasureChestPopReceivesTheFirstChestAfterItsMinute() throws Exception {
        FrescoOnHost.useJavaBuffers();
        LiveListActivity activity = enterRoom();
        PopupWindow pop = treasureChestPop();
        server.get("standin/watched?room_id=9501&seconds=60");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        pop.getContentView().findViewById(R.id.live_treasure_chest_pop_image).performClick();

        String got = activity.getString(R.string.live_treasure_chest_pendant_receive_bear_paw, "5");
        StandInApp.waitFor(() -> got.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pop.isShowing());
        TextView text = activity.findViewById(R.id.live_treasure_chest_pendant_count_down);
        assertEquals("05:00", text.getText().toString());
    }

    /** A web page the consult room opens in its popup (as a Q&A card's detail does), closed by the viewer (the popup dismisses itself), shows the room's panels again. */
    @Test
    public void webPageClosedByTheViewerShowsThePanelsAgain() throws Exception {
        LiveListActivity activity = enterRoom("9502", "3", "玉石老王");
        roomStore(activity).dispatch(new LiveAction.CommonWebAction("", 3, server.baseUrl() + "web/live/502", true, false));
        shownPopup();
        List<Object> actions = roomActions(activity);

        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        shadowOf(Looper.getMainLooper()).idle(); // the store hands its actions on from the main looper

        assertTrue(actions.toString(), actions.contains(new LiveAction.PanelVisibleAction.Show(true)));
    }

    /** The auction's goods picture, tapped in its card, opens the photo viewer at the decoded picture's shape (square). */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void auctionsPictureOpensInThePhotoViewer() throws Exception {
        FrescoOnHost.useJavaBuffers();
        LiveListActivity activity = enterRoom();
        closeTreasureChestPop();
        server.get("standin/auction?room_id=9501"); // 翡翠蛋面戒指, its picture 600 x 600
        View card = activity.findViewById(R.id.liveshow_auction_pop_action_large);
        StandInApp.waitFor(card::isShown);
        while (card.findViewById(R.id.liveshow_shopping_goods_pop_image_large) == null) {
            card = (View) card.getParent(); // the auction card (other goods cards hold a picture of that id too)
        }
        View picture = card.findViewById(R.id.liveshow_shopping_goods_pop_image_large);

        picture.performClick();

        LivePhotoDraweeView photo = shownDialog(LiveAuctionPhotoDialog.class).findViewById(R.id.photo_view);
        StandInApp.waitFor(() -> photo.getAspectRatio() == 1f);
    }

    /** The auction's goods picture, open in the photo viewer, closes on a tap beside the picture. */
    @Test
    public void auctionsPhotoViewerClosesOnATapBesideThePicture() throws Exception {
        LiveListActivity activity = enterRoom();
        server.get("standin/auction?room_id=9501");
        View card = activity.findViewById(R.id.liveshow_auction_pop_action_large);
        StandInApp.waitFor(card::isShown);
        while (card.findViewById(R.id.liveshow_shopping_goods_pop_image_large) == null) {
            card = (View) card.getParent();
        }
        card.findViewById(R.id.liveshow_shopping_goods_pop_image_large).performClick();
        LiveAuctionPhotoDialog photo = shownDialog(LiveAuctionPhotoDialog.class);
        View window = photo.getWindow().getDecorView();

        shadowOf(Looper.getMainLooper()).idle(); // the dialog's window lays out
        tap(window, window.getWidth() / 2f, window.getHeight() - 10);

        StandInApp.waitFor(() -> !photo.isShowing());
    }

    /** The consult room's anchor wears a medal (a 48 x 16 picture): the anchor's card shows it 16 dp high, at its picture's shape. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anchorsCardShowsTheAnchorsMedal() throws Exception {
        FrescoOnHost.useJavaBuffers();
        LiveListActivity activity = enterRoom("9502", "3", "玉石老王");
        View medal = anchorsCard(activity).findViewById(R.id.liveshow_account_user_medal_iv);
        int high = Math.round(16 * activity.getResources().getDisplayMetrics().density);
        StandInApp.waitFor(() -> medal.getLayoutParams().width == high * 3);
        assertEquals(high, medal.getLayoutParams().height);
        assertTrue(medal.isShown());
    }

    /** Once the viewer has left the shopping room, an action that still reaches its store finds no playback entrance to answer it. */
    @Test
    public void leftRoomsPlaybackEntranceAnswersNoMoreActions() throws Exception {
        ActivityController<LiveListActivity> room = openRoom("9501", "2", "翡翠小铺", "");
        Store<LiveState> store = roomStore(room.get());
        List<Object> actions = roomActions(room.get());
        room.pause().stop().destroy();

        store.dispatch(new LiveAction.GoodsCardSection.HideSectionPanel(null));
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(actions.toString(), actions.contains(new LiveAction.GoodsCardSection.GoodsPlayBackEntranceShow(true)));
    }

    /** A voice chat with the anchor (it mutes the live) that ends while the viewer is in another app: back in the room, the live has its sound. */
    @Test
    public void voiceChatEndedInTheBackgroundGivesTheLiveItsSoundBack() throws Exception {
        ActivityController<LiveListActivity> room = openRoom("9505", "", "藏友老周", "");
        UniversalPlayer player = StandInApp.findView(room.get().getWindow().getDecorView(), LayerContainer.class).getBindPlayer();
        StandInApp.waitFor(player::isPlaying);
        Store<LiveState> store = roomStore(room.get());
        store.dispatch(LiveAction.VoiceAction.LiveAudioChatConnected.INSTANCE);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player.isMute());
        room.pause();

        store.dispatch(LiveAction.VoiceAction.LiveAudioChatDisConnected.INSTANCE);
        shadowOf(Looper.getMainLooper()).idle();
        room.resume();

        assertFalse(player.isMute());
    }

    /** The consult room's chat input asks for the room's consult list; with the network gone the list fails, and no end-live reminder pops up. */
    @Test
    public void failedConsultListOfTheChatInputShowsNoEndLiveReminder() throws Exception {
        LiveListActivity activity = enterRoom("9502", "3", "玉石老王");
        List<Object> actions = roomActions(activity);
        server.stop();

        ((View) activity.findViewById(R.id.liveshow_bottombar_inputview_layout).getParent()).performClick();

        StandInApp.waitFor(() -> actions.stream().anyMatch(a -> a instanceof ConsultAction.ConsultListResultError));
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow shown = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertFalse(shown != null && shown.isShowing() && shown.getContentView() instanceof ConsultEndLiveRoomView);
    }
}
