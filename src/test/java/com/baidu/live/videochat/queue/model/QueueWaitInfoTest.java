package com.baidu.live.videochat.queue.model;

import android.os.Looper;

import com.baidu.live.data.AlaLiveInfoData;
import com.baidu.live.data.AlaLiveShowData;
import com.baidu.live.tbadk.TbConfig;
import com.baidu.live.videochat.data.QueueWaitInfo;
import com.baidu.searchbox.common.runtime.AppRuntimeInit;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A viewer queued for a video chat with the host asks the live server for their place in the
 * queue: the request carries the live's id and the answer reaches the model's callback.
 */
@RunWith(RobolectricTestRunner.class)
public class QueueWaitInfoTest {
    private HttpServer mServer;

    @After
    public void tearDown() {
        if (mServer != null) {
            mServer.stop(0);
        }
    }

    @Test
    public void waitInfoOfTheLiveComesBackFromTheLiveServer() throws Exception {
        AppRuntimeInit.onApplicationattachBaseContext(RuntimeEnvironment.getApplication());
        final String[] body = new String[1];
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mServer.createContext("/ala/livechat/queue/waitInfo", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[1024];
            for (int n; (n = in.read(b)) > 0; ) {
                buf.write(b, 0, n);
            }
            body[0] = buf.toString("UTF-8");
            byte[] out = ("{\"errno\":0,\"data\":{\"status\":0,\"rank\":3,\"queue_front_num\":2,"
                    + "\"need_time\":4,\"toast_text\":\"waiting\"}}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        mServer.start();
        TbConfig.SERVER_ADDRESS = "http://localhost:" + mServer.getAddress().getPort() + "/";

        final QueueWaitInfo[] got = new QueueWaitInfo[1];
        final String[] failure = new String[1];
        QueueSenderLiveVideoChatModel model = new QueueSenderLiveVideoChatModel(new QueueSenderLiveVideoChatModelCallback() {
            @Override public void onRequestChatFailed(int errorCode, String errorMsg) { }
            @Override public void onRequestChatSucceed(JSONObject responseData) { }
            @Override public void onCancelRequestChatFailed(int errorCode, String errorMsg) { }
            @Override public void onCancelRequestChatSucceed() { }
            @Override public void onWaitInfoFailed(int errorCode, String errorMsg) {
                failure[0] = errorCode + " " + errorMsg;
            }
            @Override public void onWaitInfoSucceed(QueueWaitInfo waitInfo) {
                got[0] = waitInfo;
            }
        });
        AlaLiveShowData showData = new AlaLiveShowData();
        showData.mLiveInfo = new AlaLiveInfoData();
        showData.mLiveInfo.live_id = 4321L;
        model.updateLiveInfo(showData);

        model.requestWaitInfo();
        for (int i = 0; i < 250 && got[0] == null && failure[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        model.release();

        assertNotNull(failure[0], got[0]);
        assertEquals(3, got[0].rank);
        assertEquals(2, got[0].queueFrontNum);
        assertEquals("waiting", got[0].status_text);
        assertTrue(body[0], body[0].contains("4321"));
    }
}
