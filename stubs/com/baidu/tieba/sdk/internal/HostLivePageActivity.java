// Stand-in for the live SDK's host live page (the pusher's page; not served by any registry): it makes the host's room
// controller from the builder the host handed in and shows the controller's view, starts the live on the live server
// (through the host's network) and hands the controller the answer; when the room asks to close, it ends the live there
// and shows the host's end page. The room's messages and user operations go through LiveRoomServer (the live's
// messages reach the controller while the live is on). The pusher is a plain stand-in: no stream or beauty; its camera
// (PusherCamera) only keeps the switches' state.
package com.baidu.tieba.sdk.internal;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.baidu.live.adp.lib.network.http.interfaces.INetWork;
import com.baidu.live.adp.lib.network.http.interfaces.NetResponse;
import com.baidu.live.data.AlaLiveInfoData;
import com.baidu.live.data.AlaLiveShowData;
import com.baidu.live.data.AlaLiveUserInfoData;
import com.baidu.live.liveroom.middleware.AbsMasterMiddleWareController;
import com.baidu.live.liveroom.middleware.IMasterOpAbility;
import com.baidu.live.liveroom.middleware.operation.ICameraOpAbility;
import com.baidu.live.liveroom.middleware.person.IPersonOpAbility;
import com.baidu.searchbox.live.data.LiveUrlConfigKt;

import org.json.JSONObject;

import java.util.AbstractMap;
import java.util.Collections;
import java.util.function.Consumer;

public class HostLivePageActivity extends FragmentActivity implements IMasterOpAbility {
    private FrameLayout mRoot;
    private AbsMasterMiddleWareController mController;
    private AlaLiveShowData mLive;
    private final PusherCamera mCamera = new PusherCamera();
    private final LiveRoomServer mServer = new LiveRoomServer(0);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRoot = new FrameLayout(this);
        setContentView(mRoot);
        mController = LiveSdkDelegate.getInstance().getMasterMiddleWareControllerBuilder().build();
        mController.setPageActivity(this);
        mRoot.addView(mController.createLiveView(this));
        request("ala/sdk/v1/open/startLive", "", live -> {
            mLive = live;
            mController.onLiveStart(live);
            mServer.setLiveId(live.mLiveInfo.live_id);
            mServer.start(mController::onReceiveImList);
        });
    }

    /** Asks the live server (on the host's network, off the main thread); the answer's data comes back on the main thread. */
    static void request(String path, String liveId, Consumer<AlaLiveShowData> then) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            INetWork net = LiveSdkDelegate.getInstance().getNetWorkBuilder().build();
            net.setUrl(LiveUrlConfigKt.HOST_URL + "/" + path);
            NetResponse res = net.get(Collections.singletonList(new AbstractMap.SimpleEntry<>("live_id", (Object) liveId)));
            try {
                JSONObject data = new JSONObject(res.decodedResponseStr).optJSONObject("data");
                if (data != null) {
                    AlaLiveShowData live = toShowData(data);
                    main.post(() -> then.accept(live));
                }
            } catch (Exception e) {
                // no answer: the page stays as it is
            }
        }).start();
    }

    private static AlaLiveShowData toShowData(JSONObject data) {
        AlaLiveShowData show = new AlaLiveShowData();
        AlaLiveInfoData info = new AlaLiveInfoData();
        info.live_id = data.optLong("live_id");
        info.room_id = data.optLong("room_id");
        info.live_type = data.optInt("live_type");
        info.live_status = data.optInt("live_status");
        info.liveTitle = data.optString("title");
        info.cover = data.optString("cover");
        info.share_url = data.optString("share_url");
        info.liveDuration = data.optLong("duration");
        info.joinCount = data.optLong("join_count");
        info.isQueueChatOpen = data.optBoolean("queue_chat_open");
        show.mLiveInfo = info;
        show.mUserInfo = toUser(data.optJSONObject("user"), info);
        show.mLoginUserInfo = toUser(data.optJSONObject("login_user"), info);
        return show;
    }

    private static AlaLiveUserInfoData toUser(JSONObject user, AlaLiveInfoData info) {
        if (user == null) {
            return null;
        }
        AlaLiveUserInfoData u = new AlaLiveUserInfoData();
        u.userId = user.optLong("live_user_id");
        u.userName = user.optString("user_name");
        u.nickName = user.optString("nickname");
        u.portrait = user.optString("portrait");
        u.liveId = info.live_id;
        u.liveRoomId = info.room_id;
        u.extraUserInfo = user.optJSONObject("ext");
        return u;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return mController.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public void closeLive(boolean isPreparePage) {
        if (mLive == null) {
            finish();
            return;
        }
        request("ala/sdk/v1/open/closeLive", String.valueOf(mLive.mLiveInfo.live_id), ended -> {
            mServer.stop();
            mController.onLiveFinish();
            mRoot.removeAllViews();
            mRoot.addView(LiveSdkDelegate.getInstance().getMasterEndControllerBuilder().build().createEndView(this, ended));
        });
    }

    @Override
    public IPersonOpAbility getPersonOpAbility() {
        return mServer;
    }

    @Override
    public ICameraOpAbility getCameraOpAbility() {
        return mCamera;
    }

    @Override
    public void sendMessage(String text) {
        mServer.sendMessage(text);
    }

    @Override
    public void sendNoticeMessage(String contentType, JSONObject ext, String extra) {
        mServer.sendNoticeMessage(contentType, ext);
    }

    @Override
    protected void onDestroy() {
        mServer.stop();
        super.onDestroy();
    }

    @Override
    public void showBeautyPanel() {
        // no beauty renderer in this stand-in
    }
}
