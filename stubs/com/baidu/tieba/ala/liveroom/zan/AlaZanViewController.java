// Stand-in for the Ala live SDK's like (zan) view controller (com.baidu.tieba.ala.liveroom.zan.AlaZanViewController):
// puts the room's like view into the live view and keeps the like count that the room's IM reports;
// a like given here is sent over the live IM, an outside service with no connection here.
package com.baidu.tieba.ala.liveroom.zan;

import android.view.View;
import android.view.ViewGroup;

import com.baidu.live.im.data.ChatMessage;
import com.baidu.live.tbadk.TbPageContext;
import com.baidu.live.tbadk.ala.zan.IAlaBdZanBuilder;

import org.json.JSONObject;

public class AlaZanViewController {
    private final TbPageContext<?> mPageContext;
    private View mZanView;
    private int mZanCount;

    public AlaZanViewController(TbPageContext<?> pageContext, IAlaBdZanBuilder builder) {
        mPageContext = pageContext;
    }

    public void initAndAddZanView(ViewGroup parent, boolean isHost) {
        if (parent == null || mPageContext == null) {
            return;
        }
        if (mZanView == null) {
            mZanView = new View(mPageContext.getContext());
        }
        if (mZanView.getParent() == null) {
            parent.addView(mZanView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    public void setZanViewVisibility(boolean visible) {
        if (mZanView != null) {
            mZanView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /** A like message of the room (type 125) carries the room's total like count. */
    public void updateZanViewDataByIM(ChatMessage msg) {
        if (msg == null) {
            return;
        }
        JSONObject json = msg.objContent instanceof JSONObject ? (JSONObject) msg.objContent : null;
        if (json == null && msg.content != null) {
            try {
                json = new JSONObject(msg.content);
            } catch (Exception e) {
                return;
            }
        }
        if (json != null) {
            mZanCount = Math.max(mZanCount, json.optInt("zan_count", 0));
        }
    }

    public int getZanCount() {
        return mZanCount;
    }

    /** The viewer's like: counted here; sending it over the live IM reaches no one. */
    public void onClickConfirm(String liveId, String roomId, Long chatMCastId) {
        mZanCount++;
    }

    public void stopAndRemoveZanView() {
        if (mZanView != null && mZanView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mZanView.getParent()).removeView(mZanView);
        }
    }

    public void release() {
        mZanCount = 0;
    }

    public void onDestroy() {
        mZanView = null;
    }
}
