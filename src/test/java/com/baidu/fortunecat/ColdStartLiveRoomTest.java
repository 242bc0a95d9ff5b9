/*
 * Starts the launcher activity on a chosen network type after marking the app as opened before.
 * The server's cold-start reply names live l1. The activities started are collected oldest first,
 * so the main page can be checked before the room. On Wi-Fi the room opens after the main page,
 * while on mobile data only the main page opens.
 */
package com.baidu.fortunecat;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.baidu.fortunecat.data.KvStorge;
import com.baidu.fortunecat.ui.home.StandInApp;
import com.baidu.searchbox.live.list.LiveListActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The launcher's cold start (gapi/user/coldstart): an app opened before, started on Wi-Fi, goes on from the main
 * page into the live room that the server names; on a mobile network it stays on the main page.
 */
@RunWith(RobolectricTestRunner.class)
public class ColdStartLiveRoomTest {

    @Rule
    public final StandInRule server = StandInRule.agreed();
    private Application app;
    /**
     * Accumulates across calls to started(), so each call only adds the activities started since
     * the last one.
     */
    private final List<Intent> started = new ArrayList<>();

    @Before
    public void openedBefore() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Without this flag the launcher treats the start as a first open.
        KvStorge.Companion.getInstance().setBoolean(KvStorge.KEY_IS_ALREADY_OPEN_APP, true);
        server.get("standin/coldstart?gem_id=l1"); // the stored live l1, room 9501
    }

    @Test
    public void onWifiTheColdStartOpensTheLiveRoom() {
        network(ConnectivityManager.TYPE_WIFI);
        Robolectric.buildActivity(LaunchActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();

        // Two started activities means the main page and then the room, in that order after
        // started() reorders them.
        StandInApp.waitFor(() -> started().size() == 2);
        assertEquals(MainActivity.class.getName(), started.get(0).getComponent().getClassName());
        Intent room = started.get(1);
        assertEquals(LiveListActivity.class.getName(), room.getComponent().getClassName());
        assertEquals("9501", room.getStringExtra("roomId"));
    }

    @Test
    public void onMobileDataTheColdStartStaysOnTheMainPage() {
        network(ConnectivityManager.TYPE_MOBILE);
        Robolectric.buildActivity(LaunchActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();

        // Settling first gives a late room start time to appear, so the count of one is not merely
        // checked too early.
        StandInApp.settle();
        assertEquals(1, started().size());
        assertEquals(MainActivity.class.getName(), started.get(0).getComponent().getClassName());
    }

    private void network(int type) {
        // The network is connected and available, with subtype 0, and only the type differs
        // between the tests.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** The activities started so far, in order (the shadow hands out the latest first). */
    private List<Intent> started() {
        // Each newly drained intent is inserted at the same index, pushing earlier-drained ones
        // back. If the shadow yields the room and then the main page, the list becomes main, room.
        int at = started.size();
        for (Intent next = shadowOf(app).getNextStartedActivity(); next != null; next = shadowOf(app).getNextStartedActivity()) {
            started.add(at, next);
        }
        return started;
    }
}
