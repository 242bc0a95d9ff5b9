/*
 * Two Robolectric cases for the video download. One runs DownloadVideoManager against the rule's
 * server and polls until its listener reports an outcome. The other drives
 * DownloadVideoProgressDialog directly, with no download behind it.
 */
package common.downloadvideo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.baidu.fortunecat.StandInRule;
import com.baidu.minivideo.framework.R;
import common.network.download.Task;
import common.ui.widget.RoundProgressBar;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** common/downloadvideo: the download into the video cache and its progress dialog. */
@RunWith(RobolectricTestRunner.class)
public class DownloadVideoTest {

    /**
     * serverOnly() supplies the baseUrl the download request is built from.
     */
    @Rule
    public final StandInRule server = StandInRule.serverOnly();

    /** A video URL (here a stand-in image) is downloaded into the cache's video folder and its path handed back. */
    @Test
    public void downloadEndsInTheVideoCache() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Null means neither callback has run yet; onFailure writes "failed", so a failure still
        // ends the wait.
        AtomicReference<String> result = new AtomicReference<>();
        new DownloadVideoManager(app, new DownloadVideoListener() {
            @Override
            public void onStart(String url, Task task, float startProgress) {
            }

            @Override
            public void onProgress(float progress) {
            }

            @Override
            public void onSuccess(String videoPath) {
                result.set(videoPath);
            }

            @Override
            public void onFailure() {
                result.set("failed");
            }
        }).downloadVideo(server.baseUrl() + "img/clip?w=8&h=8");
        // At most 250 rounds of 20 ms, about 5 s. Each round idles the main looper so callbacks
        // posted to it are delivered.
        for (int i = 0; i < 250 && result.get() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(result.get());
        File video = new File(result.get());
        assertTrue(result.get(), video.isFile() && video.getParentFile().getName().equals("video"));
        byte[] head = Arrays.copyOf(Files.readAllBytes(video.toPath()), 4);
        // The first four bytes are the PNG signature, so the file holds the served image bytes
        // unaltered.
        assertArrayEquals(new byte[] {(byte) 0x89, 'P', 'N', 'G'}, head);
    }

    /** The download's progress shows on the dialog's ring; cancelling tells whether the video had arrived. */
    @Test
    public void showsProgressAndReportsOnCancel() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Boolean> closed = new ArrayList<>();
        // closed::add records every boolean the dialog reports on closing.
        DownloadVideoProgressDialog dialog = new DownloadVideoProgressDialog(activity, closed::add);
        dialog.show();

        dialog.setRoundProgress(0.257f);
        // Passes only if 0.257 is scaled by 100 and truncated (25.7 → 25), not rounded to 26.
        assertEquals(25, ((RoundProgressBar) dialog.findViewById(R.id.progress_bar)).getProgress());

        dialog.findViewById(R.id.loading_cancel_text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, closed.size());
        // Exactly one report, false, since no download ever completed before the cancel.
        assertEquals(false, closed.get(0));
    }
}
