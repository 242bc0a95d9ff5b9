package com.baidu.searchbox.live.list;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.fortune.live.LiveKt;
import com.baidu.fortunecat.R;
import com.baidu.fortunecat.StandInRule;
import com.baidu.fortunecat.ui.home.StandInApp;
import com.baidu.searchbox.live.newmedia.component.LiveNewMediaTopbarAuthorViewComponent;
import com.baidu.searchbox.live.utils.FastClickHelper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The new-media room (room 9507, the stand-in's news live l7 of u8, stored with template "1"): opened from its card's
 * live scheme it shows the new-media template's top bar (its own anchor view and the live's big title), a tap on the
 * title opens the live's introduction, and its viewer count follows the live server's room statistics on the IM cast; the
 * anchor's replay plays there with its replay tag.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveNewMediaRoomTest {

    @Rule
    public final StandInRule server = StandInRule.initialized();

    /** Opens room 9507 from its card's scheme (as the live list gives it) as a signed-in viewer; the room shows its anchor. */
    private View enterRoom() throws Exception {
        return enterRoom(cardScheme("9507"));
    }

    private View enterRoom(String scheme) throws Exception {
        Activity first = Robolectric.buildActivity(Activity.class).setup().get();
        StandInApp.signIn(first, "13812345678");
        LiveKt.enterLiveRoom(first, scheme);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        View root = Robolectric.buildActivity(LiveListActivity.class, opened).setup().get().getWindow().getDecorView();
        assertNotNull(StandInApp.waitForText(root, "收藏快讯小林"));
        return root;
    }

    /** The room's scheme in the live server's list of rooms on now. */
    private String cardScheme(String roomId) throws Exception {
        JSONArray rooms = new JSONObject(server.get("bdlive/room/recommendlist?room_id=")).getJSONObject("data").getJSONArray("list");
        for (int i = 0; i < rooms.length(); i++) {
            if (roomId.equals(rooms.getJSONObject(i).getString("room_id"))) {
                return rooms.getJSONObject(i).getString("cmd");
            }
        }
        throw new AssertionError("room " + roomId + " is not listed");
    }

    @Test
    public void theNewsLiveOpensInTheNewMediaRoom() throws Exception {
        View root = enterRoom();
        View anchor = StandInApp.findText(root, "收藏快讯小林");
        while (anchor != null && !(anchor instanceof LiveNewMediaTopbarAuthorViewComponent.NewMediaAuthView)) {
            anchor = anchor.getParent() instanceof View ? (View) anchor.getParent() : null;
        }
        assertNotNull(anchor); // the new-media top bar's own anchor view
        TextView title = root.findViewById(R.id.liveshow_new_media_big_title);
        assertEquals("收藏快讯：春拍前瞻", title.getText().toString());
        assertTrue(title.isShown());
        assertFalse(root.findViewById(R.id.liveshowTypeContainer).isShown()); // on now: no replay tag
    }

    /** The anchor's replay (l8, room 508, template 1) plays in the new-media room, whose top bar tags it as a replay. */
    @Test
    public void theReplayIsTaggedAsOne() throws Exception {
        View root = enterRoom("fortunecat://liveroom?p=" + URLEncoder.encode(
                "{\"roomId\":\"508\",\"source\":\"fortunecat\",\"roomType\":\"0\",\"templateId\":\"1\"}", "utf-8"));
        View tag = root.findViewById(R.id.liveshowTypeContainer);
        StandInApp.waitFor(tag::isShown);
        assertEquals("回放：秋拍回顾", ((TextView) root.findViewById(R.id.liveshow_new_media_big_title)).getText().toString());
    }

    @Test
    public void theViewerCountFollowsTheRoomsStatistics() throws Exception {
        View root = enterRoom();
        TextView count = root.findViewById(R.id.liveshow_new_media_top_bar_viewer_number).findViewById(R.id.audienceNumberTv);
        String one = root.getContext().getString(R.string.liveshow_viewer_number_online, "1");
        StandInApp.waitFor(() -> one.contentEquals(count.getText())); // the viewer alone, from the enter answer

        server.get("standin/viewers?room_id=9507&n=2");

        String three = root.getContext().getString(R.string.liveshow_viewer_number_online, "3");
        StandInApp.waitFor(() -> three.contentEquals(count.getText()));
    }

    /** The title opens the room's panel on its introduction page: the live's intro page that the enter answer names. */
    @Test
    public void aTapOnTheTitleOpensTheLivesIntroduction() throws Exception {
        View root = enterRoom();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Field lastTap = FastClickHelper.class.getDeclaredField("sLastClick"); // process-wide, the sandbox clock starts afresh
        lastTap.setAccessible(true);
        lastTap.setLong(null, 0L);

        root.findViewById(R.id.liveshow_top_bar_live_title_new_media).performClick();

        PopupWindow[] shown = new PopupWindow[1];
        StandInApp.waitFor(() -> (shown[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()) != null
                && shown[0].isShowing());
        View panel = shown[0].getContentView();
        assertTrue(panel.findViewById(R.id.liveshow_brif_collection_title_brif).isShown());
        StandInApp.waitFor(() -> StandInApp.findView(panel, WebView.class) != null); // the panel's pages come with its layout
        assertEquals(server.baseUrl() + "web/article/l7", shadowOf(StandInApp.findView(panel, WebView.class)).getLastLoadedUrl());
        shown[0].dismiss(); // the room's panels share one display slot, which outlives this test in the class's process
    }
}
