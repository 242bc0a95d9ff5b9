package common.downloadvideo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.baidu.fortunecat.standin.StandInServer;
import com.baidu.fortunecat.standin.StandInSetting;

import common.network.download.Task;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

/** A video URL (here a stand-in image) is downloaded into the cache's video folder and its path handed back. */
@RunWith(RobolectricTestRunner.class)
public class DownloadVideoManagerTest {

    @Test
    public void downloadEndsInTheVideoCache() throws Exception {
        StandInServer server = StandInSetting.startAndPoint();
        try {
            Application app = RuntimeEnvironment.getApplication();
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
            for (int i = 0; i < 250 && result.get() == null; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertNotNull(result.get());
            File video = new File(result.get());
            assertTrue(result.get(), video.isFile() && video.getParentFile().getName().equals("video"));
            byte[] head = Arrays.copyOf(Files.readAllBytes(video.toPath()), 4);
            assertArrayEquals(new byte[] {(byte) 0x89, 'P', 'N', 'G'}, head);
        } finally {
            server.stop();
        }
    }
}
