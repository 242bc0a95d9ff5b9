// Stand-in for the gift SDK's dynamic gift list loader (com.baidu.livegift.giftlist.AlaDynamicGiftListModel):
// asks the live server for the gifts with full-screen effects (command 1021012,
// {"errno", "data": {"dynamic_gift_list": [{"gift_id", "gift_name", "is_video", "branch", "is_landscape",
// "gift_zip": {...}, "config_info": {...}}]}}) and hands the list on; the last list is kept for loadFromCache.
package com.baidu.livegift.giftlist;

import com.baidu.live.adp.framework.message.HttpMessage;
import com.baidu.live.giftdata.AlaDynamicGift;
import com.baidu.live.giftdata.AlaDynamicGiftAndNativeData;
import com.baidu.live.msgext.task.TbHttpMessageTask;
import com.baidu.live.msgframework.MessageManager;
import com.baidu.live.msgframework.listener.HttpMessageListener;
import com.baidu.live.msgframework.message.HttpResponsedMessage;
import com.baidu.live.runtime.BdPageContext;
import com.baidu.searchbox.live.data.LiveUrlConfigKt;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

public class AlaDynamicGiftListModel {
    public static final int CMD_DYNAMIC_GIFT_LIST = 1021012;
    private static ArrayList<AlaDynamicGiftAndNativeData> sLastList;

    public interface AlaDynamicLoadDataCallBack {
        void callback(ArrayList<AlaDynamicGiftAndNativeData> list);
    }

    public static class ListResponseMessage extends HttpResponsedMessage {
        final ArrayList<AlaDynamicGiftAndNativeData> list = new ArrayList<>();

        public ListResponseMessage(int cmd) {
            super(cmd);
        }

        @Override
        public void decodeInBackGround(int cmd, byte[] body) throws Exception {
            JSONObject json = new JSONObject(new String(body, "UTF-8"));
            setError(json.optInt("errno"));
            setErrorString(json.optString("errmsg"));
            JSONObject data = json.optJSONObject("data");
            JSONArray gifts = data == null ? null : data.optJSONArray("dynamic_gift_list");
            for (int i = 0; gifts != null && i < gifts.length(); i++) {
                JSONObject item = gifts.optJSONObject(i);
                AlaDynamicGift gift = new AlaDynamicGift();
                gift.parseJson(item);
                list.add(new AlaDynamicGiftAndNativeData(gift, item != null && item.optInt("is_landscape") == 1));
            }
        }
    }

    private AlaDynamicLoadDataCallBack mCallBack;
    private boolean mIsMix;
    private boolean mIsHost;

    private final HttpMessageListener mListener = new HttpMessageListener(CMD_DYNAMIC_GIFT_LIST) {
        @Override
        public void onMessage(HttpResponsedMessage response) {
            if (response instanceof ListResponseMessage && !response.hasError()) {
                sLastList = ((ListResponseMessage) response).list;
            }
            if (mCallBack != null) {
                mCallBack.callback(sLastList == null ? new ArrayList<AlaDynamicGiftAndNativeData>() : new ArrayList<>(sLastList));
            }
        }
    };

    public AlaDynamicGiftListModel(BdPageContext pageContext) {
        TbHttpMessageTask task = new TbHttpMessageTask(CMD_DYNAMIC_GIFT_LIST, LiveUrlConfigKt.HOST_URL + "/ala/sdk/v1/open/dynamicGiftList");
        task.setResponsedClass(ListResponseMessage.class);
        MessageManager.getInstance().registerTask(task);
        MessageManager.getInstance().registerListener(mListener);
    }

    public void setAlaDynamicLoadDataCallBack(AlaDynamicLoadDataCallBack callBack) {
        mCallBack = callBack;
    }

    public void setMix(boolean mix) {
        mIsMix = mix;
    }

    public boolean isMix() {
        return mIsMix;
    }

    public void setHost(boolean host) {
        mIsHost = host;
    }

    /** Hands on the last list at once when there is one (and refreshes it when forceRefresh), else loads it. */
    public void loadFromCache(String originFrom, String fromH5, boolean forceRefresh) {
        if (sLastList != null && mCallBack != null) {
            mCallBack.callback(new ArrayList<>(sLastList));
            if (!forceRefresh) {
                return;
            }
        }
        loadData(originFrom, fromH5, null);
    }

    public void loadData(String originFrom, String fromH5, String sceneFrom) {
        HttpMessage message = new HttpMessage(CMD_DYNAMIC_GIFT_LIST);
        message.addParam("origin_from", originFrom);
        message.addParam("from_h5", fromH5);
        message.addParam("scene_from", sceneFrom);
        message.addParam("is_host", mIsHost ? 1 : 0);
        MessageManager.getInstance().sendMessage(message);
    }

    public void onDestroy() {
        MessageManager.getInstance().unRegisterListener(mListener);
        mCallBack = null;
    }
}
