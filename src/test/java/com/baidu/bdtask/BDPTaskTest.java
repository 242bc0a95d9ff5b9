package com.baidu.bdtask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.fortunecat.MainActivity;
import com.baidu.fortunecat.R;
import com.baidu.fortunecat.SchemeInterceptorActivity;
import com.baidu.fortunecat.StandInRule;
import com.baidu.fortunecat.ui.home.StandInApp;
import com.baidu.fortunecat.ui.live.LivePlaybackActivity;
import com.baidu.fortunecat.utils.AppInvokeManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

/** The task SDK as the app's Application initialises it (BDPTask.init): a task that a link registers shows its progress on the main page's buoy, each visit counting, until its finish request ends it; a stay task counts on the live playback's buoy while the playback plays. */
@RunWith(RobolectricTestRunner.class)
public class BDPTaskTest {

    @Rule
    public final StandInRule server = StandInRule.agreed();

    private TaskState find(String actionId) throws InterruptedException {
        AtomicReference<TaskState> found = new AtomicReference<>();
        boolean[] answered = {false};
        BDPTask.INSTANCE.findTaskStateByActionIdAsync(actionId, state -> {
            found.set(state);
            answered[0] = true;
        });
        for (int i = 0; i < 100 && !answered[0]; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(answered[0]);
        return found.get();
    }

    @Test
    public void aTaskLinkShowsTheBuoyOnTheMainPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String task = "{\"singleKey\":\"task-main\",\"actionId\":\"377\",\"actionType\":1,\"taskRule\":{\"repeat\":2}}";
        Uri link = Uri.parse("fortunecat://invoke?taskinfo=" + Uri.encode(task));

        Robolectric.buildActivity(SchemeInterceptorActivity.class, new Intent(Intent.ACTION_VIEW, link)).setup();
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // the link's task is registered on the app's serial worker
        for (int i = 0; i < 100 && !AppInvokeManager.INSTANCE.isInvokeFromTask(); i++) {
            Thread.sleep(20);
        }

        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        // the buoy counts this visit: one of the two
        View buoy = StandInApp.waitForText(activity.findViewById(R.id.task_floating_view), "1/2");
        assertNotNull(buoy);
        assertEquals(1, find("377").getTaskStatus().getProcess().getRepeatTimes());

        // a second visit by the link completes the task, and its finish request ends it
        MainActivity again = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        assertNotNull(StandInApp.waitForText(again.findViewById(R.id.task_floating_view), "\u2713"));
        TaskState done = find("377");
        for (int i = 0; i < 50 && !done.getTaskStatus().isFinished(); i++) {
            done = find("377");
        }
        assertTrue(done.getTaskStatus().isCompleted());
        assertTrue(done.getTaskStatus().isFinished());
    }

    @Test
    public void thePlaybacksStayTaskCountsWhileItPlays() throws Exception {
        // a stay task of 3 s (actionId 432, the playback's) for the live 504, the live a task's link opened
        BDPTask.INSTANCE.registerTaskWithInfo(
                "{\"singleKey\":\"task-stay\",\"actionId\":\"432\",\"actionType\":2,\"taskRule\":{\"stay\":3000}}");
        AppInvokeManager.INSTANCE.setTaskLiveId("504");
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), LivePlaybackActivity.class)
                    .putExtra("id", "l4").putExtra("live_id", "504");
            ActivityController<LivePlaybackActivity> playback =
                    Robolectric.buildActivity(LivePlaybackActivity.class, intent).setup();
            View page = playback.get().getWindow().getDecorView();
            // the page's window shown as a phone shows it (Robolectric leaves its visibility GONE, and a player
            // that starts in a window not shown pauses at once)
            page.getViewRootImpl().dispatchAppVisibility(false);
            page.getViewRootImpl().dispatchAppVisibility(true);
            assertNotNull(StandInApp.waitForText(page, "观看"));
            StandInApp.settle(); // the lives before it load above it
            // the viewer scrolls down the lives to the playback, the last one: the player plays it
            RecyclerView lives = page.findViewById(R.id.recycler_view);
            lives.smoothScrollToPosition(lives.getAdapter().getItemCount() - 3);
            StandInApp.settle();
            lives.smoothScrollToPosition(lives.getAdapter().getItemCount() - 2);
            assertNotNull("the playback's anchor", StandInApp.waitForText(page, "钱币收藏家"));

            // the buoy counts the seconds while the playback plays
            View buoyArea = page.findViewById(R.id.task_floating_view);
            TextView buoy = (TextView) StandInApp.waitForText(buoyArea, "1/3");
            assertNotNull(buoy);

            // the page paused, the player pauses and the buoy stops
            playback.pause();
            String paused = buoy.getText().toString();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            assertEquals(paused, buoy.getText().toString());
            assertFalse(find("432").getTaskStatus().isCompleted());

            // playing on, the stay is reached: the task is done and finished
            playback.resume();
            assertNotNull(StandInApp.waitForText(buoyArea, "\u2713"));
            TaskState done = find("432");
            for (int i = 0; i < 50 && !done.getTaskStatus().isFinished(); i++) {
                done = find("432");
            }
            assertTrue(done.getTaskStatus().isFinished());
        } finally {
            AppInvokeManager.INSTANCE.setTaskLiveId(null);
        }
    }
}
