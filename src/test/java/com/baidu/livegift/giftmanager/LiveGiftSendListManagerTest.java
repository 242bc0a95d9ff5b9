package com.baidu.livegift.giftmanager;

import android.app.Application;
import android.os.Looper;

import com.baidu.live.giftdata.AlaGiftItem;
import com.baidu.live.runtime.BdPageContext;
import com.baidu.livegift.data.GiftSendImpl;
import com.baidu.searchbox.live.data.LiveUrlConfigKt;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A paid gift from the gifts panel: the room's gift sender places the gift's order with the live
 * server, and when the payment is not made (no T-beans) the viewer is told what the server said.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveGiftSendListManagerTest {
    private HttpServer server;
    private String hostUrl;
    private final StringBuffer ordered = new StringBuffer();

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/ala/sdk/v1/open/placeOrder", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[1024];
            for (int n; (n = in.read(b)) > 0; ) {
                buf.write(b, 0, n);
            }
            ordered.append(URLDecoder.decode(buf.toString("UTF-8"), "UTF-8"));
            byte[] out = "{\"errno\":2270005,\"errmsg\":\"Not enough T-beans\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        hostUrl = LiveUrlConfigKt.HOST_URL;
        // the send tasks take the host when the gift model is first loaded
        LiveUrlConfigKt.HOST_URL = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        LiveUrlConfigKt.HOST_URL = hostUrl;
        server.stop(0);
    }

    @Test
    public void unpaidGiftOrderTellsTheViewer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LiveGiftSendListManager sender = LiveGiftSendListManager.Companion.getInstance();
        sender.initManager(new BdPageContext<>(app));
        AlaGiftItem rose = new AlaGiftItem();
        rose.parseJson(new JSONObject("{\"gift_id\":\"g3\",\"gift_name\":\"Rose\",\"price\":\"10\",\"gift_type\":1}"));

        sender.addSendGift(null, new GiftSendImpl(rose, 1, "", 1L, 1L, "9001", "9002", null),
                "a1", "Anchor", "4156", "f1", "gift_panel");
        for (int i = 0; i < 250 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        sender.onDestroy();

        assertTrue(ordered.toString(), ordered.toString().contains("g3"));
        assertEquals("Not enough T-beans", ShadowToast.getTextOfLatestToast());
    }
}
