package com.baidu.ugc;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.view.View;

import com.baidu.fortunecat.MainActivity;
import com.baidu.fortunecat.R;
import com.baidu.fortunecat.baseui.ContentEditorView;
import com.baidu.fortunecat.StandInRule;
import com.baidu.fortunecat.ui.home.StandInApp;
import com.baidu.fortunecat.ui.publish.util.PublishUtils;
import com.baidu.ugc.post.remoteproccess.RemoteMuxerVideoService;
import com.baidu.ugc.publish.activity.FortunePublishVideoActivity;
import com.baidu.fortunecat.ui.publisher.draft.DraftListActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A captured video on the publish page, saved as a draft: it is listed among the drafts and reopens on the publish page
 * (publishing is PickedVideoTest's, from the "+" tab).
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPublishTest {

    @Rule
    public final StandInRule server = StandInRule.initialized();

    /** A recorded clip (with what the media framework reads from it) on the publish page, as the capture hands it on. */
    private static FortunePublishVideoActivity openPublishPage(Application app) throws Exception {
        File video = new File(app.getCacheDir(), "clip.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[4096]);
        }
        // what the phone's media framework reads from the recorded clip
        DataSource clip = DataSource.toDataSource(video.getAbsolutePath());
        ShadowMediaMetadataRetriever.addMetadata(clip, MediaMetadataRetriever.METADATA_KEY_DURATION, "6000");
        ShadowMediaMetadataRetriever.addMetadata(clip, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "720");
        ShadowMediaMetadataRetriever.addMetadata(clip, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1280");
        File cover = new File(app.getCacheDir(), "cover.png");
        try (FileOutputStream out = new FileOutputStream(cover)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        PublishUtils.initCaptureFragment(1); // as the publisher's video page sets the capture up
        // the muxing service of the app's ":remote" process, bound as the system binds it
        Intent muxer = new Intent(app, RemoteMuxerVideoService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RemoteMuxerVideoService.class),
                Robolectric.buildService(RemoteMuxerVideoService.class, muxer).create().get().onBind(muxer));
        Intent intent = new Intent(app, FortunePublishVideoActivity.class)
                .putExtra("path", video.getAbsolutePath()).putExtra("cover_path", cover.getAbsolutePath());
        return Robolectric.buildActivity(FortunePublishVideoActivity.class, intent).setup().get();
    }

    @Test
    public void savedDraftIsListedAndReopens() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StandInApp.signIn(main, "13812345678");
        FortunePublishVideoActivity publish = openPublishPage(app);
        ((ContentEditorView) publish.findViewById(R.id.publisher_post_content)).setContent("没发完的开箱视频");
        publish.findViewById(R.id.video_save_draft_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(publish.isFinishing());

        DraftListActivity drafts = Robolectric.buildActivity(DraftListActivity.class).setup().get();
        View row = StandInApp.waitForText(drafts.getWindow().getDecorView(), "没发完的开箱视频");
        assertNotNull(row);
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what opened before
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // past the double-tap guard
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        Intent reopened = shadowOf(app).getNextStartedActivity();
        assertEquals(FortunePublishVideoActivity.class.getName(), reopened.getComponent().getClassName());
        FortunePublishVideoActivity again = Robolectric.buildActivity(FortunePublishVideoActivity.class, reopened).setup().get();
        assertEquals("没发完的开箱视频",
                String.valueOf(((ContentEditorView) again.findViewById(R.id.publisher_post_content)).getCurrentContent()).trim());
    }
}
