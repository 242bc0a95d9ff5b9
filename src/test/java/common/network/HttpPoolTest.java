/*
 * Runs HttpPool and the capture SDK's blocking request against live HTTP servers under
 * Robolectric: the StandInRule server, plus a JDK HttpServer on loopback in one test. Each
 * asynchronous test submits work, then polls an AtomicReference for about 5 s while idling the
 * main looper, where the callbacks land. The callbacks store either a result or a "failed" marker,
 * so one assert tells the two apart. Before downloading, the download tests mount shadowed
 * external storage and register free space on it, so any space or mount check in the pool passes.
 */
package common.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Environment;
import android.os.Looper;

import com.baidu.fortunecat.StandInRule;
import com.baidu.ugc.UgcSdk;
import com.baidu.ugc.ar.fu.FuFaceItem;
import com.baidu.ugc.network.request.FaceRequest;
import com.sun.net.httpserver.HttpServer;
import org.json.JSONObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * common/network's pools: a POST the server refuses reaches the callback's onFailed; a download lands in its folder under its
 * name, and one cut off earlier is finished from a server that sends no length; the blocking request (HttpManager.sendAndWaitResponse) that the capture SDK's AR face list is fetched with answers JSON.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpPoolTest {

    /**
     * Paths are appended to baseUrl without a slash, so the rule's base URL has to end in one.
     */
    @Rule
    public final StandInRule server = StandInRule.serverOnly();

    @Test
    public void aRefusedPostReachesOnFailed() throws Exception {
        // the stand-in server answers 404 to an endpoint it does not serve
        AtomicReference<Object> result = new AtomicReference<>();
        // The test expects a 404 to come back through onFailed and never through onload with a
        // parsed body.
        HttpPool.getInstance().submitPost(RuntimeEnvironment.getApplication(), server.baseUrl() + "gapi/no/such",
                HttpPool.makePostParams("name", "cat"), new HttpCallback() {
                    @Override
                    public void onFailed(String msg) {
                        result.set("failed");
                    }

                    @Override
                    public void onload(JSONObject json) {
                        result.set(json);
                    }
                });
        // Polls for up to 250 rounds of 20 ms, about 5 s in all. Idling the main looper each round
        // lets callbacks posted there run.
        for (int i = 0; i < 250 && result.get() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // onload stores the JSON object itself, so any parsed reply fails this string comparison.
        assertEquals("failed", result.get());
    }

    @Test
    public void downloadLandsInItsFolder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // a phone with its shared storage mounted and room on it
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // registerStats gives the storage root 1 << 20 = 1,048,576 blocks, all of them counted as
        // free and available.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 20, 1 << 20);
        // The folder ends in a separator because the expected result is folder + "song.png",
        // joined as plain strings.
        String folder = new File(app.getExternalFilesDir(null), "music").getPath() + File.separator;
        AtomicReference<String> result = new AtomicReference<>();
        // The file is saved under the name song.png in folder, and onload must report exactly that
        // joined path.
        HttpPool.getInstance().submitDown(app, server.baseUrl() + "img/song?w=64&h=64", "song.png", folder,
                new DownCallback() {
                    @Override
                    public void onUpdate(int progress) {
                    }

                    @Override
                    public void onFailed(String msg) {
                        result.set("failed " + msg);
                    }

                    @Override
                    public void onload(String savePath) {
                        result.set(savePath);
                    }
                });
        for (int i = 0; i < 250 && result.get() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(folder + "song.png", result.get());
        // Only the first four bytes are checked. 0x89 followed by P, N, G is the start of the PNG
        // signature, which shows that image bytes were saved rather than an error page.
        byte[] head = Arrays.copyOf(Files.readAllBytes(new File(result.get()).toPath()), 4);
        assertArrayEquals(new byte[] {(byte) 0x89, 'P', 'N', 'G'}, head);
    }

    @Test
    public void aCutOffDownloadFromAServerThatSendsNoLengthIsFinished() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 20, 1 << 20);
        String folder = new File(app.getExternalFilesDir(null), "music").getPath() + File.separator;
        // The song is fetched directly first, so the test knows every byte the finished file must
        // hold.
        byte[] song = new URL(server.baseUrl() + "img/song?w=64&h=64").openStream().readAllBytes();
        // the first 100 bytes, left by a download cut off earlier
        new File(folder).mkdirs();
        // The 100-byte prefix plays a partial download already on disk. The file must end as the
        // whole song, not as the prefix plus a full copy.
        Files.write(new File(folder, "song.png").toPath(), Arrays.copyOf(song, 100));
        // a server that streams the song without a Content-Length (chunked)
        HttpServer streaming = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // A response length of 0 makes HttpServer send the body chunked, so no Content-Length
        // reaches the client and the total size can't come from the headers.
        streaming.createContext("/song.png", ex -> {
            ex.sendResponseHeaders(200, 0);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(song);
            }
        });
        streaming.start();
        AtomicReference<String> result = new AtomicReference<>();
        // The server is stopped in finally, so a failed wait does not leave its thread and port
        // open.
        try {
            // The server was bound to port 0, so the system chose a free port, and the URL is
            // built from the address actually bound.
            HttpPool.getInstance().submitDown(app, "http://" + streaming.getAddress().getHostString() + ":"
                    + streaming.getAddress().getPort() + "/song.png", "song.png", folder, new DownCallback() {
                        @Override
                        public void onUpdate(int progress) {
                        }

                        @Override
                        public void onFailed(String msg) {
                            result.set("failed " + msg);
                        }

                        @Override
                        public void onload(String savePath) {
                            result.set(savePath);
                        }
                    });
            for (int i = 0; i < 250 && result.get() == null; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } finally {
            streaming.stop(0);
        }
        assertEquals(folder + "song.png", result.get());
        // Comparing every byte rules out a truncated file and an appended duplicate after the
        // cut-off download is finished.
        assertArrayEquals(song, Files.readAllBytes(new File(result.get()).toPath()));
    }

    @Test
    public void theArFaceListComesThroughTheBlockingRequest() {
        // The SDK gets its context before the request is built, as the app does before the capture
        // screens.
        UgcSdk.getInstance().initContext(RuntimeEnvironment.getApplication()); // as the app does before the capture screens
        FaceRequest faces = new FaceRequest(1);
        // executeNetwork blocks on the calling thread, so this test needs no looper polling. parse
        // turns the answer into face items, and the null check catches a failed fetch or parse.
        List<FuFaceItem> list = faces.parse(faces.executeNetwork());
        assertNotNull("the server's face list", list);
        assertEquals("招财猫", list.get(0).name);
    }
}
