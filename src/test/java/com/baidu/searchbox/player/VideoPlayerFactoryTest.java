package com.baidu.searchbox.player;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.baidu.android.app.event.EventBusWrapper;
import com.baidu.cyberplayer.sdk.BVideoView;
import com.baidu.fortunecat.StandInRule;
import com.baidu.searchbox.danmakulib.R;
import com.baidu.searchbox.danmakulib.event.DanmakuSendEvent;
import com.baidu.searchbox.danmakulib.widget.AbsDanmakuSendPanel;
import com.baidu.searchbox.danmakulib.widget.DanmakuEditDialog;
import com.baidu.searchbox.player.interfaces.IUpdateBarrageView;
import com.baidu.searchbox.video.player.AbsVideoPlayer;
import com.baidu.searchbox.video.player.VideoPlayerFactory;
import com.baidu.searchbox.video.videoplayer.VideoPlayImpl;
import com.baidu.searchbox.video.videoplayer.model.VideoPlayInfo;
import com.baidu.searchbox.video.videoplayer.vplayer.AbsVPlayer;
import com.baidu.searchbox.video.videoplayer.vplayer.VControl;
import com.baidu.searchbox.video.videoplayer.vplayer.VPlayer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.functions.Action1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The old video player (com.baidu.searchbox.video): a player the factory makes plays its video on the engine stand-in. */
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
    public void theFullScreenBarrageInputSendsWhatIsTyped() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        VideoPlayInfo info = new VideoPlayInfo("0", "https://example.com/clip.mp4", "玉镯", "test");
        new VideoPlayerFactory(activity).getVideoPlayer(AbsVPlayer.VPType.VP_WEB, info).play();
        VControl.getControl().updatePlayMode(AbsVPlayer.PlayMode.FULL_MODE);
        assertTrue(VControl.getControl().isFullScreen());
        final List<String> sent = new ArrayList<>();
        EventBusWrapper.register(this, DanmakuSendEvent.class, new Action1<DanmakuSendEvent>() {
            @Override
            public void call(DanmakuSendEvent event) {
                if (event.getEventType() == 1) {
                    sent.add(event.getDanmakuText());
                }
            }
        });

        ((IUpdateBarrageView) VControl.getRootView().getFullViewImpl()).getDanmakuPlaceholderEditView().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DanmakuEditDialog dialog = (DanmakuEditDialog) activity.getSupportFragmentManager()
                .findFragmentByTag(AbsDanmakuSendPanel.DANMAKU_DIALOG_TAG);
        View panel = dialog.requireView();
        ((TextView) panel.findViewById(R.id.edit_zone)).setText("好看");
        panel.findViewById(R.id.send_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        EventBusWrapper.unregister(this);

        assertEquals(Collections.singletonList("好看"), sent);
    }
}
