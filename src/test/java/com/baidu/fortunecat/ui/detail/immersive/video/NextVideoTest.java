package com.baidu.fortunecat.ui.detail.immersive.video;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.fortunecat.MainActivity;
import com.baidu.fortunecat.R;
import com.baidu.fortunecat.StandInRule;
import com.baidu.fortunecat.ui.home.StandInApp;
import com.baidu.fortunecat.ui.live.LivePlaybackActivity;
import com.baidu.fortunecat.ui.tab.MainTabPages;
import com.baidu.fortunecat.ui.tab.MainTabView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Video detail, opened from its card in home's feed: below the opened video come the recommended ones (gapi/video/rec, those of its topic first);
 * a swipe up snaps to the next one and the player plays it.
 */
@RunWith(RobolectricTestRunner.class)
public class NextVideoTest {

    @Rule
    public final StandInRule server = StandInRule.initialized();

    /** The main screen that openFromHomeFeed opened last (the process outlives a test). */
    private static ActivityController<MainActivity> lastMain;

    /** The first card of each of the recommend tab's two pages (stand-in cards.json). */
    private static final String[] PAGES = {"新手如何分辨和田玉籽料", "和田玉直播精彩片段"};

    /** Taps the video's card in home's recommend feed (tapHomeCard) and starts the page that it opens. */
    public static VideoDetailActivity openFromHomeFeed(String title) {
        Intent opened = tapHomeCard(title);
        assertEquals(VideoDetailActivity.class.getName(), opened.getComponent().getClassName());
        return Robolectric.buildActivity(VideoDetailActivity.class, opened).setup().get();
    }

    /**
     * Scrolls home's recommend feed until the card is laid out, taps it and answers the page that it starts. The
     * stand-in answers each refresh of the tab in the process's feed session with its next page, so the feed may open
     * on the page without the card: then a tap on home refreshes it to the other one. An earlier call's main screen
     * closes first: left open, its feed page would also take that refresh of the tab that the new screen's page shares.
     */
    public static Intent tapHomeCard(String title) {
        if (lastMain != null) {
            lastMain.pause().stop().destroy();
        }
        lastMain = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = lastMain.get();
        View home = ((MainTabView) main.findViewById(R.id.main_tab_layout)).findViewWithTag(MainTabPages.PAGE_HOME);
        home.performClick();
        View root = main.getWindow().getDecorView();
        StandInApp.waitFor(() -> StandInApp.findText(root, PAGES[0]) != null || StandInApp.findText(root, PAGES[1]) != null);
        int page = StandInApp.findText(root, PAGES[0]) != null ? 0 : 1;
        View card = findCard(StandInApp.findText(root, PAGES[page]), title);
        if (card == null) {
            home.performClick(); // the other page
            card = findCard(StandInApp.waitForText(root, PAGES[1 - page]), title);
        }
        assertNotNull("the card", card);
        while (!card.hasOnClickListeners()) {
            card = (View) card.getParent(); // the card's template takes the tap
        }
        shadowOf(main.getApplication()).clearNextStartedActivities(); // what the main page opened by itself
        card.performClick();
        return shadowOf(main.getApplication()).getNextStartedActivity();
    }

    /** Scrolls the list that holds the shown card through its cards; the view with the title, or null. */
    private static View findCard(View shown, String title) {
        assertNotNull("the feed", shown);
        while (!(shown instanceof RecyclerView)) {
            shown = (View) shown.getParent();
        }
        RecyclerView list = (RecyclerView) shown;
        View card = null;
        for (int p = 0; card == null && p < list.getAdapter().getItemCount(); p++) {
            list.scrollToPosition(p);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the list lays the card out
            card = StandInApp.findText(list, title);
        }
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        return card;
    }

    @Test
    public void aSwipeUpPlaysTheNextVideo() {
        VideoDetailActivity screen = openFromHomeFeed("一分钟看懂青花瓷款识");
        assertNotNull("the video", StandInApp.waitForText(screen.getWindow().getDecorView(), "一分钟看懂青花瓷款识"));
        StandInApp.settle(); // the recommended videos load behind it

        View list = screen.findViewById(R.id.recycler_view);
        float x = list.getWidth() / 2f;
        long down = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, list.getHeight() * 0.8f, 0));
        for (int i = 1; i <= 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            screen.dispatchTouchEvent(MotionEvent.obtain(down, down + 10 * i, MotionEvent.ACTION_MOVE, x, list.getHeight() * (0.8f - 0.06f * i), 0));
        }
        screen.dispatchTouchEvent(MotionEvent.obtain(down, down + 110, MotionEvent.ACTION_UP, x, list.getHeight() * 0.2f, 0));
        StandInApp.settle(); // the list snaps to the next item

        assertNotNull("the next video", StandInApp.findText(list, "瓷器修复前后对比"));
        ViewGroup shown = ((ViewGroup) list).getChildAt(0).findViewById(R.id.video_wrapper);
        VideoDetailVideoView player = null;
        for (int i = 0; i < shown.getChildCount(); i++) {
            if (shown.getChildAt(i) instanceof VideoDetailVideoView) {
                player = (VideoDetailVideoView) shown.getChildAt(i);
            }
        }
        assertNotNull("the player moved to it", player);
        assertEquals(server.baseUrl() + "img/video_c12.png", player.getUrl());
    }

    /**
     * Records each insert into the screen's card list from the list's making on (the cards may load while the screen
     * starts): its start, its size and the list's size after it.
     */
    private static List<int[]> watchInserts(ActivityController<? extends FragmentActivity> screen) {
        List<int[]> inserts = new ArrayList<>();
        screen.get().getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle state) {
                RecyclerView.Adapter<?> adapter = ((RecyclerView) v.findViewById(R.id.recycler_view)).getAdapter();
                adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                    @Override
                    public void onItemRangeInserted(int positionStart, int itemCount) {
                        inserts.add(new int[]{positionStart, itemCount, adapter.getItemCount()});
                    }
                });
            }
        }, false);
        return inserts;
    }

    /** The recommended videos go in before the loading row at the list's end. */
    @Test
    public void theNextVideosGoInBeforeTheLoadingRow() {
        ActivityController<VideoDetailActivity> video = Robolectric.buildActivity(VideoDetailActivity.class, tapHomeCard("一分钟看懂青花瓷款识"));
        List<int[]> inserts = watchInserts(video);
        assertNotNull("the video", StandInApp.waitForText(video.setup().get().getWindow().getDecorView(), "一分钟看懂青花瓷款识"));
        StandInApp.settle(); // the recommended videos load behind it
        assertFalse("a next page", inserts.isEmpty());
        for (int[] insert : inserts) {
            assertEquals("inserted before the loading row", insert[2] - 1, insert[0] + insert[1]);
        }
    }

    /** A playback's earlier lives go in between the loading row at the list's start and the opened one. */
    @Test
    public void theEarlierLivesGoInAfterTheLoadingRow() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LivePlaybackActivity.class)
                .putExtra("id", "l4").putExtra("live_id", "504");
        ActivityController<LivePlaybackActivity> playback = Robolectric.buildActivity(LivePlaybackActivity.class, intent);
        List<int[]> inserts = watchInserts(playback);
        assertNotNull("the playback", StandInApp.waitForText(playback.setup().get().getWindow().getDecorView(), "观看"));
        StandInApp.settle(); // the lives before it load above it
        int earlier = 0;
        for (int[] insert : inserts) {
            if (insert[0] + insert[1] != insert[2] - 1) { // not a next page before the loading row at the end
                earlier++;
                assertEquals("inserted after the loading row", 1, insert[0]);
            }
        }
        assertTrue("an earlier page", earlier > 0);
    }
}
