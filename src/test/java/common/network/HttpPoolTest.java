package common.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

/** A form POST through HttpPool reaches the server, and its JSON answer comes back to the callback. */
@RunWith(RobolectricTestRunner.class)
public class HttpPoolTest {

    @Test
    public void postAnswersJson() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/echo", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] answer = ("{\"echo\":" + JSONObject.quote(body) + "}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        try {
            AtomicReference<Object> result = new AtomicReference<>();
            HttpPool.getInstance().submitPost(RuntimeEnvironment.getApplication(),
                    "http://localhost:" + server.getAddress().getPort() + "/echo",
                    HttpPool.makePostParams("name", "cat"), new HttpCallback() {
                        @Override
                        public void onFailed(String msg) {
                            result.set(msg);
                        }

                        @Override
                        public void onload(JSONObject json) {
                            result.set(json);
                        }
                    });
            for (int i = 0; i < 250 && result.get() == null; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertNotNull(result.get());
            assertEquals("name=cat", ((JSONObject) result.get()).getString("echo"));
        } finally {
            server.stop(0);
        }
    }
}
