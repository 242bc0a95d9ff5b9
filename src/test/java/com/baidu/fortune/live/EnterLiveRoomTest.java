package com.baidu.fortune.live;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.fortunecat.FortuneCatApplication;
import com.baidu.searchbox.live.data.LiveUrlConfigKt;
import com.baidu.searchbox.live.list.LiveListActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Entering a live room from the app (after the privacy consent's initialisation): a card's live
 * scheme opens the live SDK's room list on that room, the room asks the live server for itself and
 * shows the answer's title and anchor.
 */
@RunWith(RobolectricTestRunner.class)
public class EnterLiveRoomTest {
    private HttpServer server;
    private String hostUrl;
    private final StringBuffer asked = new StringBuffer();

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // the room's template first (the scheme names none), then the room
        answer("/bdlive/room/templateInfo", "{\"errno\":0,\"data\":{\"room_type\":\"0\",\"template_id\":\"0\"}}");
        answer("/bdlive/room/enter", "{\"errno\":0,\"data\":{\"room\":{\"room_id\":\"9501\",\"live_id\":501,"
                + "\"title\":\"Jade evening\",\"status\":0,\"room_type\":0,\"template_id\":\"0\"},"
                + "\"user\":{\"user_id\":\"a1\",\"nickname\":\"Anchor\"},"
                + "\"stream\":{\"default\":{\"flv\":\"http://127.0.0.1/9501.flv\"}}}}");
        server.start();
        hostUrl = LiveUrlConfigKt.HOST_URL;
        LiveUrlConfigKt.HOST_URL = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private void answer(String path, String json) {
        server.createContext(path, exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[1024];
            for (int n; (n = in.read(b)) > 0; ) {
                buf.write(b, 0, n);
            }
            asked.append(path).append(' ').append(URLDecoder.decode(buf.toString("UTF-8"), "UTF-8")).append('\n');
            byte[] out = json.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
    }

    @After
    public void tearDown() {
        LiveUrlConfigKt.HOST_URL = hostUrl;
        server.stop(0);
    }

    @Test
    public void liveSchemeOpensTheRoomShowingTheServersAnswer() throws Exception {
        FortuneCatApplication app = (FortuneCatApplication) RuntimeEnvironment.getApplication();
        app.initialized(null); // what the app runs once the privacy policy is accepted
        String p = URLEncoder.encode("{\"roomId\":\"9501\",\"source\":\"fortunecat\",\"roomType\":\"0\",\"templateId\":\"\"}", "utf-8");

        LiveKtKt.enterLiveRoom(app, "fortunecat://liveroom?p=" + p);

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(LiveListActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("9501", opened.getStringExtra("roomId"));
        assertEquals("fortunecat", opened.getStringExtra("source"));

        LiveListActivity room = Robolectric.buildActivity(LiveListActivity.class, opened).setup().get();
        for (int i = 0; i < 250 && !asked.toString().contains("/bdlive/room/enter"); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(asked.toString(), asked.toString().matches("(?s).*/bdlive/room/enter [^\\n]*9501.*"));
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < 50 && shown.indexOf("|Jade evening|Anchor|") < 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            shown.setLength(0);
            texts(room.getWindow().getDecorView(), shown);
        }
        assertTrue(shown.toString(), shown.toString().contains("|Jade evening|Anchor|"));
    }

    private static void texts(View v, StringBuilder out) {
        if (v instanceof TextView && v.isShown()) {
            out.append(((TextView) v).getText()).append('|');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
