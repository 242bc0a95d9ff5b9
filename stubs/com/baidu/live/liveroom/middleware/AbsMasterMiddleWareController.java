// Stand-in for the Ala live SDK's host-room controller base (com.baidu.live.liveroom.middleware.AbsMasterMiddleWareController):
// the SDK hands the controller the host's live page when it opens it, asks it for the room's view and tells it when the
// live starts and ends.
package com.baidu.live.liveroom.middleware;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;

import com.baidu.live.data.AlaLiveShowData;
import com.baidu.live.im.data.ChatMessage;

import java.util.List;

public abstract class AbsMasterMiddleWareController {
    private Activity mPageActivity;

    public void setPageActivity(Activity activity) {
        mPageActivity = activity;
    }

    public Activity getPageActivity() {
        return mPageActivity;
    }

    /** The host's view of the room, shown over the pusher's preview; the ability is what the room may ask of the page. */
    public abstract View createLiveView(IMasterOpAbility ability);

    /** The live has started: the room and its host as the live server answered them. */
    public abstract void onLiveStart(AlaLiveShowData data);

    /** The live has ended. */
    public abstract void onLiveFinish();

    /** The room's messages as the live IM hands them (fromHistory: the ones from before the page opened). */
    public void onReceiveImList(List<ChatMessage> messages, boolean fromHistory) {
    }

    /** A key the page got; true when the controller used it. */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }
}
