package com.baidu.fortunecat.ui.live;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.fortunecat.R;

import com.baidu.fortunecat.standin.StandInServer;
import com.baidu.fortunecat.ui.home.StandInApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertNotNull;

/** A live's playback (gapi/live/detail with its neighbours): the ended live's page shows its anchor. */
@RunWith(RobolectricTestRunner.class)
public class LivePlaybackActivityTest {

    private StandInServer server;

    @Before
    public void start() throws Exception {
        server = StandInApp.start();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void showsThePlaybacksAnchor() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LivePlaybackActivity.class)
                .putExtra("id", "l4").putExtra("live_id", "504");
        LivePlaybackActivity playback = Robolectric.buildActivity(LivePlaybackActivity.class, intent).setup().get();
        View page = playback.getWindow().getDecorView();
        // the lives before it come first (the detail's neighbours); the viewer swipes on to the playback, the last one
        assertNotNull(StandInApp.waitForText(page, "观看"));
        RecyclerView lives = page.findViewById(R.id.recycler_view);
        lives.scrollToPosition(lives.getAdapter().getItemCount() - 1);
        assertNotNull(StandInApp.waitForText(page, "钱币收藏家"));
    }
}
