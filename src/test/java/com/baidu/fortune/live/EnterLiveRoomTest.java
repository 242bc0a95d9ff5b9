package com.baidu.fortune.live;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewParent;
import android.widget.TextView;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.StandInRule;
import com.baidu.fortunecat.ui.home.StandInApp;
import com.baidu.searchbox.live.list.LiveListActivity;
import com.baidu.searchbox.live.shopping.topbar.ShoppingTopbarAuthorViewComponent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.URLEncoder;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Entering a live room from the app (after the privacy consent's initialisation): a card's live
 * scheme opens the live SDK's room list on that room, the room asks the live server for itself and
 * shows the answer's title and anchor, in the room template that the server names for it.
 */
@RunWith(RobolectricTestRunner.class)
public class EnterLiveRoomTest {

    @Rule
    public final StandInRule server = StandInRule.initialized();

    @Test
    public void liveSchemeOpensTheRoomShowingTheServersAnswer() throws Exception {
        StandInApp.signInAs(Robolectric.buildActivity(Activity.class).setup().get(), "13812345603", server, "u1");
        String p = URLEncoder.encode("{\"roomId\":\"9501\",\"source\":\"fortunecat\",\"roomType\":\"0\",\"templateId\":\"\"}", "utf-8");

        LiveKt.enterLiveRoom(RuntimeEnvironment.getApplication(), "fortunecat://liveroom?p=" + p);

        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LiveListActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("9501", opened.getStringExtra("roomId"));
        assertEquals("fortunecat", opened.getStringExtra("source"));

        LiveListActivity room = Robolectric.buildActivity(LiveListActivity.class, opened).setup().get();
        // the stored live l1 of room 9501 and its anchor u5
        View root = room.getWindow().getDecorView();
        View anchor = StandInApp.waitForText(root, "翡翠小铺");
        TextView title = root.findViewById(R.id.liveshow_title);
        assertTrue(anchor != null && anchor.isShown()); // the title bar itself shows in landscape only
        assertEquals("源头翡翠直播", title.getText().toString());
        // the viewer u1 follows u5: no follow button
        assertEquals(View.GONE, root.findViewById(R.id.liveshow_host_follow_btn).getVisibility());
        // the scheme names no template: the server's (room 9501 sells goods: "2") opens it as a shopping room
        ViewParent bar = anchor.getParent();
        while (bar != null && !(bar instanceof ShoppingTopbarAuthorViewComponent.ShoppingAuthView)) {
            bar = bar.getParent();
        }
        assertNotNull(bar);
    }

    /**
     * Fortune 1 and 6: 2 s after a room opens, an app without the draw-over-apps permission shows the floating guide over
     * the room; its button opens the phone's overlay setting for this app.
     */
    @Test
    public void floatingGuideOverTheRoomOpensThePhonesOverlaySetting() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent setting = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + app.getPackageName()));
        ResolveInfo screen = new ResolveInfo(); // the phone's own settings screen for it
        screen.activityInfo = new ActivityInfo();
        screen.activityInfo.packageName = "com.android.settings";
        screen.activityInfo.name = "com.android.settings.OverlaySettings";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(setting, screen);
        String p = URLEncoder.encode("{\"roomId\":\"9501\",\"source\":\"fortunecat\",\"roomType\":\"0\",\"templateId\":\"\"}", "utf-8");
        LiveKt.enterLiveRoom(app, "fortunecat://liveroom?p=" + p);
        LiveListActivity room = Robolectric.buildActivity(LiveListActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertNotNull(StandInApp.waitForText(room.getWindow().getDecorView(), "翡翠小铺"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Dialog guide = ShadowDialog.getLatestDialog();
        assertEquals(room.getString(R.string.player_floating_permission_title), ((TextView) guide.findViewById(R.id.title_text)).getText().toString());
        guide.findViewById(R.id.confirm_button).performClick();

        Intent[] asked = new Intent[1];
        StandInApp.waitFor(() -> (asked[0] = shadowOf(room).getNextStartedActivity()) != null);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, asked[0].getAction());
        assertEquals("package:" + app.getPackageName(), asked[0].getDataString());
    }
}
