package com.baidu.searchbox.live.frame;

import android.os.Looper;

import com.baidu.live.arch.frame.Consumer;
import com.baidu.live.arch.frame.State;
import com.baidu.searchbox.live.cloudconfig.StreamMediaConfig;
import com.baidu.searchbox.live.cloudconfig.StreamMediaConfigBean;
import com.baidu.searchbox.live.data.LiveUrlConfigKt;
import com.baidu.android.imsdk.BIMManager;
import com.baidu.android.imsdk.chatmessage.ISendMessageStatusListener;
import com.baidu.android.imsdk.chatmessage.messages.ChatMsg;
import com.baidu.searchbox.live.api.imx.mode.AccountInfo;
import com.baidu.searchbox.live.api.imx.mode.LiveMessageBean;
import com.baidu.searchbox.live.api.imx.mode.LiveSendMessage;
import com.baidu.searchbox.live.data.pojo.LiveBean;
import com.baidu.searchbox.live.impl.imx.parser.LiveMessageUtil;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The room's store as the room runs it: entering asks the live server for the room (its enter request)
 * and the answer becomes the room's state; in a living room the chat messages of the room's chat
 * cast come in as the room's message list.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomStoreTest {
    private HttpServer server;
    private String hostUrl;
    private final StringBuilder asked = new StringBuilder();

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/bdlive/room/enter", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[1024];
            for (int n; (n = in.read(b)) > 0; ) {
                buf.write(b, 0, n);
            }
            asked.append(URLDecoder.decode(buf.toString("UTF-8"), "UTF-8"));
            byte[] out = ("{\"errno\":0,\"data\":{\"room\":{\"room_id\":\"4156\",\"live_id\":77,\"title\":\"Jade evening\","
                    + "\"status\":0,\"room_type\":0,\"template_id\":\"\",\"online_user_count\":12},"
                    + "\"user\":{\"user_id\":\"a1\",\"nickname\":\"Anchor\",\"third_id\":\"t1\",\"type\":\"ugc\"},"
                    + "\"relation\":{\"follow_status\":0},\"im\":{\"mcast_ids\":{\"chat_mcast_id\":9001}},"
                    + "\"stream\":{\"default\":{\"flv\":\"http://127.0.0.1/4156.flv\"}}}}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        hostUrl = LiveUrlConfigKt.HOST_URL;
        LiveUrlConfigKt.HOST_URL = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        LiveUrlConfigKt.HOST_URL = hostUrl;
        server.stop(0);
    }

    private LiveStore enter() throws Exception {
        IntentData intent = new IntentData("4156", "feed", "",
                IntentData.parseSchemeData("{\"roomId\":\"4156\",\"roomType\":\"0\",\"templateId\":\"\"}"));
        Map<String, State> states = Collections.singletonMap("intent", intent);
        LiveStore store = new LiveStore(new LiveState("4156", false, states, Consumer.INSTANCE, Screen.Half.INSTANCE, Snap.Preview.INSTANCE));

        store.dispatch(LiveAction.CoreAction.ReqBegin.INSTANCE);
        waitFor(() -> store.getState().getLiveBean() != null);

        return store;
    }

    private static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 250 && !done.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void enterAnswerBecomesTheLivingRoom() throws Exception {
        LiveStore store = enter();
        LiveBean room = store.getState().getLiveBean();
        assertNotNull(room);
        assertTrue(asked.toString(), asked.toString().contains("4156"));
        assertEquals("Jade evening", room.liveRoomDetailInfo.title);
        assertEquals("Anchor", room.anchorUserInfo.nickname);
        assertTrue(store.getState().isLiving());
        assertTrue(store.getState().canPlayStream());
        assertEquals(false, store.getState().getFollowStatus());
    }

    @Test
    public void chatMessageOfAnotherViewerReachesTheRoom() throws Exception {
        // the live server's cloud config as the room keeps it: chat messages come over IM, not in the stream
        new StreamMediaConfigBean().parserJson(new JSONObject("{\"config\":{\"live_player_cfg\":{\"msg\":{\"sei_im_msg_enable\":0}}}}"));
        StreamMediaConfig.INSTANCE.initCloudConfig();
        LiveStore store = enter();
        long castId = store.getState().getLiveBean().liveImBean.mCastIds.chatMCastId;
        List<LiveAction.IMAction.Result> results = new ArrayList<>();
        store.subscribe(state -> {
            if (state.getAction() instanceof LiveAction.IMAction.Result) {
                results.add((LiveAction.IMAction.Result) state.getAction());
            }
        });
        store.dispatch(new LiveAction.IMAction.JoinRoom(castId, "http://127.0.0.1/chat.m3u8", 3000, false));
        store.dispatch(new LiveAction.IMAction.ReceiveMessage(castId));
        shadowOf(Looper.getMainLooper()).idle();

        // another viewer's app builds its chat message the same way and sends it on the room's cast
        LiveSendMessage message = new LiveSendMessage();
        message.room_id = "4156";
        message.msg = "Is the bangle still for sale?";
        ChatMsg chat = LiveMessageUtil.trans2ChatMsg(message, new AccountInfo(true, "", "u2", "Mia"), RuntimeEnvironment.getApplication());
        BIMManager.getConversation(RuntimeEnvironment.getApplication(), String.valueOf(castId), BIMManager.CATEGORY.STUDIO, "", 2)
                .sendMessage(chat, new ISendMessageStatusListener() {
                    @Override public void onSendProgress(int progress, ChatMsg msg) { }
                    @Override public void onSendStatus(int status, ChatMsg msg) { }
                }, (code, msg) -> { });
        waitFor(() -> !results.isEmpty());

        assertEquals(9001L, castId);
        assertEquals(1, results.size());
        LiveMessageBean got = results.get(0).getData().get(0);
        assertEquals("Is the bangle still for sale?", got.message_body.txt.word);
        assertEquals("Mia", got.name);
    }
}
