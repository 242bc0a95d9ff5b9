package com.baidu.searchbox.live.frame;

import android.os.Looper;
import android.view.View;

import com.baidu.fortunecat.StandInRule;
import com.baidu.fortunecat.core.net.NetImgUtils;
import com.baidu.live.arch.frame.Consumer;
import com.baidu.live.arch.frame.State;
import com.baidu.searchbox.live.cloudconfig.StreamMediaConfig;
import com.baidu.searchbox.live.cloudconfig.StreamMediaConfigBean;
import com.baidu.android.imsdk.BIMManager;
import com.baidu.android.imsdk.chatmessage.ISendMessageStatusListener;
import com.baidu.android.imsdk.chatmessage.messages.ChatMsg;
import com.baidu.searchbox.live.api.imx.mode.AccountInfo;
import com.baidu.searchbox.live.api.imx.mode.LiveMessageBean;
import com.baidu.searchbox.live.api.imx.mode.LiveSendMessage;
import com.baidu.searchbox.live.data.pojo.LiveBean;
import com.baidu.searchbox.live.impl.imx.parser.LiveMessageUtil;
import com.baidu.searchbox.live.sdk.R;
import com.baidu.searchbox.live.view.commonbar.topbar.TopBarAuthorViewNew;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The room's store as the room runs it: entering asks the live server for the room (its enter request)
 * and the answer becomes the room's state; in a living room the chat messages of the room's chat
 * cast come in as the room's message list; the anchor bar of a listed room shows the room's answer.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomStoreTest {
    @Rule
    public final StandInRule server = StandInRule.serverOnly();

    private LiveStore enter() throws Exception {
        IntentData intent = new IntentData("9501", "feed", "",
                IntentData.parseSchemeData("{\"roomId\":\"9501\",\"roomType\":\"0\",\"templateId\":\"2\"}"));
        Map<String, State> states = Collections.singletonMap("intent", intent);
        LiveStore store = new LiveStore(new LiveState("9501", false, states, Consumer.INSTANCE, Screen.Half.INSTANCE, Snap.Preview.INSTANCE));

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
        message.room_id = "9501";
        message.msg = "Is the bangle still for sale?";
        ChatMsg chat = LiveMessageUtil.trans2ChatMsg(message, new AccountInfo(true, "", "u2", "Mia"), RuntimeEnvironment.getApplication());
        BIMManager.getConversation(RuntimeEnvironment.getApplication(), String.valueOf(castId), BIMManager.CATEGORY.STUDIO, "", 2)
                .sendMessage(chat, new ISendMessageStatusListener() {
                    @Override public void onSendProgress(int progress, ChatMsg msg) { }
                    @Override public void onSendStatus(int status, ChatMsg msg) { }
                }, (code, msg) -> { });
        waitFor(() -> !results.isEmpty());

        assertEquals(501L, castId); // the room's chat cast is its live id
        assertEquals(1, results.size());
        LiveMessageBean got = results.get(0).getData().get(0);
        assertEquals("Is the bangle still for sale?", got.message_body.txt.word);
        assertEquals("Mia", got.name);
    }

    private static LiveState answered(LiveBean room) {
        return new LiveState("9501", false, Collections.singletonMap("response", new Response.Data(room)),
                new LiveAction.CoreAction.ResSuccess(room), Screen.Half.INSTANCE, Snap.Preview.INSTANCE);
    }

    @Test
    public void anchorBarOffersFollowAgainAfterARoomWithoutIt() throws Exception {
        // the room shown before in the same bar had its follow switch off
        LiveBean before = enter().getState().getLiveBean();
        before.funcSwitchInfo.replaceSwitchOpen("follow", false);
        LiveStore store = enter(); // follow switched on, the anchor not followed
        NetImgUtils.Companion.getMInstance(); // the app's picture setup, as the application starts it
        TopBarAuthorViewNew bar = new TopBarAuthorViewNew(RuntimeEnvironment.getApplication());
        bar.setLiveStore(store);

        bar.render(answered(before));
        bar.render(new LiveState("9501", false, store.getState().getStates(), LiveAction.CoreAction.Detach.INSTANCE,
                Screen.Half.INSTANCE, Snap.Preview.INSTANCE));
        bar.render(answered(store.getState().getLiveBean()));

        assertEquals(View.VISIBLE, bar.findViewById(R.id.liveshow_host_follow_btn).getVisibility());
    }
}
