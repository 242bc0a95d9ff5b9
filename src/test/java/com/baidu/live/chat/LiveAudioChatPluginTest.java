package com.baidu.live.chat;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.fortune.live.LiveKt;
import com.baidu.fortunecat.R;
import com.baidu.fortunecat.StandInRule;
import com.baidu.fortunecat.ui.home.StandInApp;
import com.baidu.live.giftpanel.LiveGiftRoom;
import com.baidu.searchbox.live.list.LiveListActivity;
import com.baidu.searchbox.live.utils.FastClickHelper;
import com.baidu.searchbox.live.widget.LoadRecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Voice chat with the anchor in the media room 9505 (its plugins hold the audio chat's queue, pay and RTC service), once
 * the anchor has opened it (the room's speech_connect switch): the bottom bar's voice item opens the chat list, whose
 * button puts the viewer in the live server's queue (liveconnect/connect/apply), and the room says so; the list then
 * shows the viewer waiting, and the same button, confirmed, takes the viewer out of the queue again.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveAudioChatPluginTest {

    @Rule
    public final StandInRule server = StandInRule.initialized();

    @Test
    public void viewerJoinsTheAnchorsChatQueue() throws Exception {
        server.get("standin/voicechat?room_id=9505");
        LiveListActivity room = enterRoom();

        tap(room.findViewById(R.id.liveshow_bottom_bar_voice));
        View list = LiveGiftRoom.shownPopup();
        tap(list.findViewById(R.id.live_audio_chat_list_bottom_bar));

        StandInApp.waitFor(() -> queue().contains("\"count\":\"1\""));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(room.getString(R.string.liveshow_audio_chat_join_queue_success_text), ShadowToast.getTextOfLatestToast());

        // the list, asked again, shows the viewer waiting; the button now leaves the queue, once confirmed
        assertNotNull(StandInApp.waitForText(list, room.getString(R.string.liveshow_audio_chat_status_wait_chat)));
        tap(list.findViewById(R.id.live_audio_chat_list_bottom_bar));
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandInApp.waitFor(() -> queue().contains("\"count\":\"0\""));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(room.getString(R.string.liveshow_audio_chat_quit_queue_success_text), ShadowToast.getTextOfLatestToast());
    }

    /** With twenty-one other viewers waiting, the list scrolled on to its end shows them all, a page of ten after another. */
    @Test
    public void theListScrolledToItsEndAddsTheNextPages() throws Exception {
        server.get("standin/voicechat?room_id=9505");
        for (int i = 1; i <= 21; i++) { // each from a phone of its own
            HttpURLConnection other = (HttpURLConnection) new URL(server.baseUrl() + "liveconnect/connect/apply?room_id=9505").openConnection();
            other.setRequestProperty("Cookie", "BDUSS=other-viewer-" + i);
            other.getInputStream().close();
        }
        LiveListActivity room = enterRoom();

        tap(room.findViewById(R.id.liveshow_bottom_bar_voice));
        RecyclerView rows = StandInApp.findView(LiveGiftRoom.shownPopup(), LoadRecyclerView.class);
        StandInApp.waitFor(() -> rows.getAdapter().getItemCount() == 11); // ten rows and the footer
        // the list two rows high, as in the panel on a phone (the layout here stacks it, whole, below the panel's end)
        rows.getLayoutParams().height = rows.getChildAt(0).getHeight() * 2;
        rows.requestLayout();
        StandInApp.waitFor(() -> {
            rows.scrollBy(0, rows.getHeight());
            return rows.getAdapter().getItemCount() == 22; // twenty-one rows and the footer
        });
    }

    /** The signed-in viewer in the media room 9505, once its bottom bar shows the voice item. */
    private static LiveListActivity enterRoom() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Activity first = Robolectric.buildActivity(Activity.class).setup().get();
        StandInApp.signIn(first, "13812345678");
        String p = URLEncoder.encode("{\"roomId\":\"9505\",\"source\":\"fortunecat\",\"roomType\":\"0\",\"templateId\":\"\"}", "utf-8");
        LiveKt.enterLiveRoom(first, "fortunecat://liveroom?p=" + p);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        LiveListActivity room = Robolectric.buildActivity(LiveListActivity.class, opened).setup().get();
        assertNotNull(StandInApp.waitForText(room.getWindow().getDecorView(), "藏友老周"));
        StandInApp.waitFor(() -> room.findViewById(R.id.liveshow_bottom_bar_voice) != null
                && room.findViewById(R.id.liveshow_bottom_bar_voice).isShown());
        return room;
    }

    /** A tap past the room's double-tap guard (it reads the wall clock). */
    private static void tap(View view) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Field lastTap = FastClickHelper.class.getDeclaredField("sLastClick");
        lastTap.setAccessible(true);
        lastTap.setLong(null, 0L);
        view.performClick();
    }

    private String queue() {
        try {
            return server.get("liveconnect/connect/queue?room_id=9505");
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
