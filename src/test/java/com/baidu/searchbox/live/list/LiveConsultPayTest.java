package com.baidu.searchbox.live.list;

import android.Manifest;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.StandInRule;
import com.baidu.fortunecat.ui.home.StandInApp;
import com.baidu.live.giftpanel.LiveGiftRoom;
import com.baidu.searchbox.live.consult.component.bottombar.view.BbarConsultItemView;
import com.baidu.searchbox.live.utils.FastDoubleClickUtils;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The consult room's (9502) paid consults, from its consult list: a question (5.00, 500 T-beans) and a voice chat
 * with the anchor (9.90, 990 T-beans) are paid in T-beans. A viewer without T-beans is sent to the T-bean recharge,
 * whose payment is not made here (unpaid), and nothing is sent; once the payment is made (the test stands in for it:
 * the live server credits the T-beans and the room gets the payment's paid answer), the same pay button pays.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveConsultPayTest {

    @Rule
    public final StandInRule server = StandInRule.initialized();

    @Test
    public void paidQuestionIsSentOnceTheTBeansArePaid() throws Exception {
        LiveListActivity room = enterConsultRoom();
        openConsultList(room).findViewById(R.id.live_consult_list_bottom_bar_ask_btn_root).performClick();
        StandInApp.settle();
        View ask = askDialog(room).getWindow().getDecorView();
        String question = "这只翡翠手镯是天然A货吗？";
        ((EditText) ask.findViewById(R.id.mEtInputBox)).setText(question);
        ask.findViewById(R.id.mBtnPublish).performClick();

        View pay = LiveGiftRoom.shownPopup();
        assertEquals(room.getString(R.string.liveshow_consult_pay_no_enough), text(pay, R.id.pay_button_tv));
        payUnpaid(room, pay);
        assertFalse(queue().contains(question)); // unsent

        paid(room, pay);
        pay.findViewById(R.id.pay_button).performClick();

        // sent: the question waits in the live server's queue, its 500 T-beans paid, and the consult list opens again with it
        StandInApp.waitFor(() -> queue().contains(question));
        assertEquals(500, LiveGiftRoom.balance(server));
        View list = LiveGiftRoom.shownPopup();
        StandInApp.waitFor(() -> StandInApp.findView(list, RecyclerView.class).getAdapter().getItemCount() > 0);
        assertNotNull(rowOf(StandInApp.findView(list, RecyclerView.class), question));
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss(); // frees the room's panel slot
    }

    @Test
    public void paidVoiceChatPutsTheViewerInTheQueueOnceTheTBeansArePaid() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        LiveListActivity room = enterConsultRoom();
        View chat = openConsultList(room).findViewById(R.id.live_consult_list_bottom_bar_chat_btn_root);
        chat.performClick();
        View choice = LiveGiftRoom.shownPopup();
        assertNotNull(StandInApp.findText(choice, "付费问答"));
        choice.findViewById(R.id.consult_chat_btn).performClick();

        View pay = LiveGiftRoom.shownPopup();
        payUnpaid(room, pay);
        assertFalse(inChatQueue()); // nothing joins

        paid(room, pay);
        pay.findViewById(R.id.pay_button).performClick();

        StandInApp.waitFor(this::inChatQueue);
        assertEquals(10, LiveGiftRoom.balance(server));
        // the consult list (opened again) shows the viewer's paid chat waiting, after the questions
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(600)); // the bar's double-tap guard (SystemClock)
        View list = openConsultList(room);
        View waiting = rowOf(StandInApp.findView(list, RecyclerView.class), viewer().getString("nickname"));
        while (waiting.findViewById(R.id.live_consult_list_item_title) == null) {
            waiting = (View) waiting.getParent(); // the row
        }
        assertEquals("2 付费问答", text(waiting, R.id.live_consult_list_item_title));
        // the row is the viewer's own (its user_id the passport uid): its cancel refunds the chat and takes it out of the queue
        View cancel = waiting.findViewById(R.id.live_consult_list_item_cancel);
        assertEquals(View.VISIBLE, cancel.getVisibility());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(600)); // the list's double-tap guard (SystemClock)
        cancel.performClick();
        assertTrue(StandInApp.pressInDialog(room.getString(R.string.liveshow_consultlist_cancel_dialog_pos)));
        StandInApp.waitFor(() -> !inChatQueue());
        assertEquals(1000, LiveGiftRoom.balance(server));
        assertFalse(queue().contains("\"consult_type\":1"));
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss(); // frees the room's panel slot
    }

    /** The consult room as a signed-in viewer, its double-tap guards reset (the sandbox's clock starts afresh, they do not). */
    private static LiveListActivity enterConsultRoom() throws Exception {
        LiveListActivity room = LiveGiftRoom.enterConsultRoom();
        Field lastTap = FastDoubleClickUtils.class.getDeclaredField("sLastClick");
        lastTap.setAccessible(true);
        lastTap.setLong(null, 0L);
        return room;
    }

    /** The bottom bar's consult item opens the consult list (a popup), once it has the live server's queue. */
    private static View openConsultList(LiveListActivity room) throws Exception {
        BbarConsultItemView[] item = new BbarConsultItemView[1];
        StandInApp.waitFor(() -> (item[0] = StandInApp.findView(room.getWindow().getDecorView(), BbarConsultItemView.class)) != null
                && item[0].isShown());
        item[0].performClick();
        View list = LiveGiftRoom.shownPopup();
        assertNotNull(StandInApp.waitForText(list, "糖白玉值得收藏吗？"));
        return list;
    }

    private static Dialog askDialog(LiveListActivity room) {
        for (Fragment f : room.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) {
                return ((DialogFragment) f).getDialog();
            }
        }
        throw new AssertionError("no ask dialog");
    }

    /** The pay panel, short of T-beans, opens the T-bean recharge; its payment answers unpaid. */
    private static void payUnpaid(LiveListActivity room, View pay) throws Exception {
        // the recharge's double-tap guard (the consult item's tap counts) reads SystemClock: the sandbox's clock moves on
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        pay.findViewById(R.id.pay_button).performClick();
        View recharge = StandInApp.waitForText(LiveGiftRoom.shownPopup(), room.getString(R.string.sdk_tbn_title)).getRootView();
        StandInApp.findExactText(recharge, room.getString(R.string.sdk_tbn_pay)).performClick();
        assertEquals(room.getString(R.string.sdk_tbn_unpaid), ShadowToast.getTextOfLatestToast());
    }

    /** The recharge is paid (1000 T-beans): the pay panel, told the new balance, offers to pay. */
    private void paid(LiveListActivity room, View pay) throws Exception {
        LiveGiftRoom.payRecharge(room, server, 1000);
        String confirm = room.getString(R.string.liveshow_consult_confirm_pay);
        StandInApp.waitFor(() -> confirm.equals(text(pay, R.id.pay_button_tv)));
    }

    /** The list's row that shows the text, scrolled to (the popup shows only the first rows). */
    private static View rowOf(RecyclerView rows, String text) {
        for (int p = 0; p < rows.getAdapter().getItemCount(); p++) {
            rows.scrollToPosition(p);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            View found = StandInApp.findText(rows, text);
            if (found != null) {
                return found;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private String queue() {
        try {
            return server.get("bdlive/ask_answer/consultQueue?room_id=9502");
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The viewer as the room's voice-chat queue knows them (connect_status 2: waiting). */
    private JSONObject viewer() {
        try {
            return new JSONObject(server.get("liveconnect/connect/queue?room_id=9502")).getJSONObject("data").getJSONObject("login_user");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private boolean inChatQueue() {
        return viewer().optInt("connect_status") == 2;
    }
}
