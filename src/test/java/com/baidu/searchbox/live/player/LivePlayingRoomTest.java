package com.baidu.searchbox.live.player;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.fortune.live.LiveKt;
import com.baidu.fortunecat.StandInRule;
import com.baidu.fortunecat.ui.home.StandInApp;
import com.baidu.searchbox.floating.FloatView;
import com.baidu.searchbox.live.business.R;
import com.baidu.searchbox.live.list.LiveListActivity;
import com.baidu.searchbox.player.UniversalPlayer;
import com.baidu.searchbox.player.layer.LayerContainer;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;

import java.net.URLEncoder;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A playing live room (room 9505, the stand-in's talk live l5, whose stream the player engine's stand-in plays on its
 * clock): leaving it keeps its player playing in the floating window, whose tap goes back to the room; the welfare
 * week's watch task counts the time it plays.
 */
@RunWith(RobolectricTestRunner.class)
public class LivePlayingRoomTest {

    @Rule
    public final StandInRule server = StandInRule.initialized();

    /** Opens the room from its card's live scheme (with more of its fields, if any) as a signed-in viewer. */
    private ActivityController<LiveListActivity> openRoom(String more) throws Exception {
        Activity first = Robolectric.buildActivity(Activity.class).setup().get();
        StandInApp.signIn(first, "13812345678");
        String p = URLEncoder.encode("{\"roomId\":\"9505\",\"source\":\"fortunecat\",\"roomType\":\"0\",\"templateId\":\"\"" + more + "}",
                "utf-8");
        LiveKt.enterLiveRoom(first, "fortunecat://liveroom?p=" + p);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<LiveListActivity> room = Robolectric.buildActivity(LiveListActivity.class, opened).setup();
        assertNotNull(StandInApp.waitForText(room.get().getWindow().getDecorView(), "藏友老周"));
        return room;
    }

    /** The player whose layers the view holds. */
    private static UniversalPlayer playerIn(View view) {
        if (view instanceof LayerContainer) {
            return ((LayerContainer) view).getBindPlayer();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                UniversalPlayer found = playerIn(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static boolean holds(View parent, View child) {
        for (View v = child; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v == parent) {
                return true;
            }
        }
        return false;
    }

    /** Back, with the floating setting on (as it comes), in the playing room: the room closes; its player. */
    private static UniversalPlayer leaveForTheFloatingWindow(ActivityController<LiveListActivity> room) {
        UniversalPlayer player = playerIn(room.get().getWindow().getDecorView());
        StandInApp.waitFor(player::isPlaying);
        room.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        room.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(room.get().isFinishing());
        room.pause().stop().destroy();
        return player;
    }

    @Test
    public void leavingThePlayingRoomKeepsItsPlayerInTheFloatingWindow() throws Exception {
        ShadowSettings.setCanDrawOverlays(true); // the viewer lets the app draw over other apps in the phone's settings
        ActivityController<LiveListActivity> room = openRoom("");
        UniversalPlayer player = leaveForTheFloatingWindow(room);

        View floating = FloatView.INSTANCE.getAppContentView();
        assertNotNull(floating);
        assertTrue(floating.isShown());
        assertTrue(holds(floating, player.getPlayerKernelLayer().getContentView())); // the room's video
        int at = player.getPositionMs();
        StandInApp.waitFor(() -> player.getPositionMs() > at + 500);
        assertTrue(player.isFloatingMode() && player.isPlaying());

        long t = SystemClock.uptimeMillis(); // a tap on the video, amid the window's buttons
        float x = floating.getWidth() / 2f;
        float y = floating.getHeight() / 2f;
        floating.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        floating.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));

        assertFalse(FloatView.INSTANCE.hasFloatView());
        Intent[] back = new Intent[1];
        StandInApp.waitFor(() -> (back[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(LiveListActivity.class.getName(), back[0].getComponent().getClassName());
        assertEquals("9505", back[0].getStringExtra("roomId"));
    }

    /**
     * The floating window's own buttons: scale steps the window up, down and down again (medium, large, medium, small);
     * close takes the window away and ends its player.
     */
    @Test
    public void theFloatingWindowsButtonsScaleAndClose() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        UniversalPlayer player = leaveForTheFloatingWindow(openRoom(""));
        View floating = FloatView.INSTANCE.getAppContentView();
        View scale = floating.findViewById(R.id.liveshow_floating_scale);
        View close = floating.findViewById(R.id.liveshow_floating_close);
        assertTrue(scale.isShown() && close.isShown());
        assertFalse(floating.findViewById(R.id.liveshow_floating_pause).isShown());

        int medium = floating.getLayoutParams().width;
        int[] widths = new int[3];
        for (int i = 0; i < 3; i++) {
            scale.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            widths[i] = floating.getLayoutParams().width;
        }
        assertTrue(widths[0] > medium);
        assertEquals(medium, widths[1]);
        assertTrue(widths[2] < medium);

        close.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(FloatView.INSTANCE.hasFloatView());
        assertFalse(floating.isShown());
        assertFalse(player.isPlaying()); // the window's player ends with it
    }

    /**
     * In the window the float layer still hears its player: another app taking the sound pauses the player and the window
     * shows its pause button; a tap on it plays on, and the button goes.
     */
    @Test
    public void theFloatingWindowsPauseButtonPlaysOn() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        UniversalPlayer player = leaveForTheFloatingWindow(openRoom(""));
        View pause = FloatView.INSTANCE.getAppContentView().findViewById(R.id.liveshow_floating_pause);
        assertFalse(pause.isShown());

        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        shadowOf(audio).getLastAudioFocusRequest().listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player.isPause());
        assertTrue(pause.isShown());

        pause.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player.isPlaying());
        assertFalse(pause.isShown());
        int at = player.getPositionMs();
        StandInApp.waitFor(() -> player.getPositionMs() > at + 500);
        FloatView.INSTANCE.getAppContentView().findViewById(R.id.liveshow_floating_close).performClick(); // no window left for the next test
    }

    /**
     * The viewer turns to the phone's home screen from the playing room: the live floats; back in the app, the room takes
     * its player back from the window (out of the floating mode, its video in the room, playing), and a second turn away
     * floats it again (and back, it comes back again).
     */
    @Test
    public void theRoomTakesItsPlayerBackFromTheWindowAndFloatsItAgain() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        ActivityController<LiveListActivity> room = openRoom("");
        View decor = room.get().getWindow().getDecorView();
        UniversalPlayer player = playerIn(decor);
        StandInApp.waitFor(player::isPlaying);
        room.pause().stop();
        assertTrue(FloatView.INSTANCE.hasFloatView() && player.isFloatingMode());

        room.restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(FloatView.INSTANCE.hasFloatView());
        assertFalse(player.isFloatingMode());
        assertTrue(holds(decor, player.getPlayerKernelLayer().getContentView()));
        StandInApp.waitFor(player::isPlaying);

        room.pause().stop();
        assertTrue(FloatView.INSTANCE.hasFloatView() && player.isFloatingMode() && player.isPlaying());
        assertTrue(holds(FloatView.INSTANCE.getAppContentView(), player.getPlayerKernelLayer().getContentView()));
        room.restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(FloatView.INSTANCE.hasFloatView() || player.isFloatingMode());
    }

    private boolean welfareDone(String type) {
        try {
            return new JSONObject(server.get("standin/welfare?activity_name=" + URLEncoder.encode("福利周", "utf-8")))
                    .getJSONArray("data").toString().contains("\"" + type + "\"");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The welfare week's activity opens the room with its watch task (the scheme's ext: watch 60 s): the room counts the
     * time its player plays, not the time it stands paused, and reports the task done to the activity once the viewer
     * has watched the 60 s.
     */
    @Test
    public void welfareWeeksWatchTaskCountsThePlayersPlayingTime() throws Exception {
        ActivityController<LiveListActivity> room = openRoom(
                ",\"ext\":{\"welfareWeek\":{\"type\":1,\"param\":60,\"activity_name\":\"福利周\"}}");
        UniversalPlayer player = playerIn(room.get().getWindow().getDecorView());
        StandInApp.waitFor(player::isPlaying);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20)); // watched some 20 s

        room.pause(); // the viewer turns to another app: the room's player pauses
        assertTrue(player.isPause());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        StandInApp.settle();
        assertFalse(welfareDone("1"));

        room.resume(); // back in the room: it plays on, and the watch time counts on from where it stood
        assertTrue(player.isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        StandInApp.settle();
        assertFalse(welfareDone("1"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        StandInApp.waitFor(() -> welfareDone("1"));
    }
}
