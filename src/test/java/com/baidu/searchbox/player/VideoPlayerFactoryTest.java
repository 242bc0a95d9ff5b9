package com.baidu.searchbox.player;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.baidu.cyberplayer.sdk.BVideoView;
import com.baidu.fortunecat.StandInRule;
import com.baidu.fortunecat.ui.home.StandInApp;
import com.baidu.searchbox.danmakulib.DanmakuManager;
import com.baidu.searchbox.danmakulib.R;
import com.baidu.searchbox.danmakulib.danmaku.model.BaseDanmaku;
import com.baidu.searchbox.danmakulib.widget.AbsDanmakuSendPanel;
import com.baidu.searchbox.danmakulib.widget.DanmakuEditDialog;
import com.baidu.searchbox.player.interfaces.IUpdateBarrageView;
import com.baidu.searchbox.video.player.AbsVideoPlayer;
import com.baidu.searchbox.video.player.VideoPlayerFactory;
import com.baidu.searchbox.video.videoplayer.BdVideoPlayerProxy;
import com.baidu.searchbox.video.videoplayer.invoker.BdVideoNewParser;
import com.baidu.searchbox.video.videoplayer.model.VideoPlayInfo;
import com.baidu.searchbox.video.videoplayer.vplayer.AbsVPlayer;
import com.baidu.searchbox.video.videoplayer.vplayer.VControl;
import com.baidu.searchbox.video.videoplayer.vplayer.VPlayer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The old video player (com.baidu.searchbox.video): a player the factory makes plays its video on the engine stand-in;
 * the proxy player's barrage loads from and sends to the barrage server.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerFactoryTest {

    @Rule
    public final StandInRule server = StandInRule.initialized(); // the app as started (its Fresco draws the player's views)

    @Test
    public void theFactorysPlayerPlaysItsVideo() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VideoPlayInfo info = new VideoPlayInfo("0", "https://example.com/clip.mp4", "玉镯", "test");
        AbsVideoPlayer player = new VideoPlayerFactory(activity).getVideoPlayer(AbsVPlayer.VPType.VP_WEB, info);

        player.play();
        // the engine reads the source off the main thread, then reports prepared on it
        BVideoView engine = (BVideoView) VPlayer.getInstance().mVideoPlayer.getBVideoView();
        for (int i = 0; i < 100 && !engine.isPlaying(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(engine.isPlaying());
    }

    @Test
    public void aBarrageSentFromFullScreenReachesTheServerAndShows() throws IOException, InterruptedException {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        StandInApp.signIn(activity, "13812345678"); // sending asks for a signed-in user
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        BdVideoPlayerProxy player = new BdVideoPlayerProxy(activity); // as the web page's video element makes it
        FrameLayout holder = new FrameLayout(activity);
        activity.setContentView(holder);
        player.setVideoViewHolder(holder);
        HashMap<Integer, String> source = new HashMap<>();
        source.put(BdVideoNewParser.KEY_URL, "https://example.com/clip.mp4");
        source.put(BdVideoNewParser.KEY_TITLE, "一分钟看懂青花瓷款识");
        player.setDataSource(source);
        player.play();
        VControl.getControl().updatePlayMode(AbsVPlayer.PlayMode.FULL_MODE); // the half screen shows none unless the page asks
        shadowOf(Looper.getMainLooper()).idle(); // the full screen is up when the barrage comes
        player.getBarrageHelper().barrageSetup("c3", "c3", ""); // the host names the video's topic
        DanmakuManager barrage = VControl.getRootView().getBarrageController().getDanmakuManager();
        whileTheClockStands(barrage::isPrepared); // the stored barrage loads before the play time passes it
        StandInApp.waitFor(() -> shown(barrage).contains("这个款识讲得清楚")); // stored at its 1st second

        ((IUpdateBarrageView) VControl.getRootView().getFullViewImpl()).getDanmakuPlaceholderEditView().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DanmakuEditDialog dialog = (DanmakuEditDialog) activity.getSupportFragmentManager()
                .findFragmentByTag(AbsDanmakuSendPanel.DANMAKU_DIALOG_TAG);
        View panel = dialog.requireView();
        ((TextView) panel.findViewById(R.id.edit_zone)).setText("好看");
        panel.findViewById(R.id.send_btn).performClick();
        whileTheClockStands(() -> shown(barrage).contains("好看")); // stamped with the play time it was sent at
        player.end();

        String kept = server.get("searchbox?action=barrage&type=list&data="
                + URLEncoder.encode("{\"topic_id\":\"c3\",\"playat\":\"0\"}", "UTF-8"));
        assertTrue(kept, kept.contains("好看"));
    }

    @Test
    public void theHalfScreenShowsItsPlayAndMuteButtons() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BdVideoPlayerProxy player = new BdVideoPlayerProxy(activity);
        FrameLayout holder = new FrameLayout(activity);
        activity.setContentView(holder);
        player.setVideoViewHolder(holder);
        HashMap<Integer, String> source = new HashMap<>();
        source.put(BdVideoNewParser.KEY_URL, "https://example.com/clip.mp4");
        player.setDataSource(source);
        player.play();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, holder.findViewById(
                com.baidu.searchbox.videoplayer.old.R.id.embedded_play_pause_button).getVisibility());
        assertEquals(View.VISIBLE, holder.findViewById(
                com.baidu.searchbox.videoplayer.old.R.id.embedded_mute_button).getVisibility());
        player.end();
    }

    /**
     * Runs the main looper while the stand-in server answers, with the play clock standing, until the condition holds
     * (10 s at most): a barrage shows for 5 s of play time from its own time, however long the server took.
     */
    private static void whileTheClockStands(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; !condition.getAsBoolean(); i++) {
            assertTrue("the condition did not hold in 10 s", i < 200);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    private static List<String> shown(DanmakuManager barrage) {
        List<String> texts = new ArrayList<>();
        for (BaseDanmaku item : barrage.getShownDanmakus()) {
            texts.add(String.valueOf(item.text));
        }
        return texts;
    }
}
