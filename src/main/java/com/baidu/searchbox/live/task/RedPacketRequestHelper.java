/*
 * Fetches a red packet from the server and hands the result to a callback, never sooner than 800
 * ms after the request began. openRedPacket records the start time, and the background parse walks
 * the reply down to data."221".red_packet. A success or fail message is then posted to an inner
 * handler, delayed by whatever remains of the 800 ms. The handler holds the helper weakly and
 * calls the matching callback method on its looper's thread.
 */
package com.baidu.searchbox.live.task;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.live.net.LiveNetCallback;
import com.baidu.searchbox.live.interfaces.net.NetResponse;
import com.baidu.searchbox.live.task.model.TaskRedPacketRequest;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 红包请求 + UI render 间隔时间保证不小于800ms。
 */
public class RedPacketRequestHelper {
    /**
     * 请求的最小耗时。
     * 开始请求到请求响应必须大于该时长，否则主动delay。
     */
    private static final int MIN_ANIM_DURATION = 800;
    /**
     * Read by the response callback to work out the remaining delay, and set anew by each
     * openRedPacket call.
     */
    private long mRequestStartTime;

    public interface RedPacketRequestCallback {
        void onRequestRedPacketSuccess(JSONObject redPacketDTO);

        void onRequestRedPacketFail();
    }

    /**
     * May be null, in which case both result paths do nothing.
     */
    private RedPacketRequestCallback mCallback;
    private InnerHandler mInnerHandler;

    public RedPacketRequestHelper(RedPacketRequestCallback callback) {
        mCallback = callback;
        // The no-argument Handler binds to the constructing thread's looper, so the helper must be
        // built on a thread that has one; callbacks arrive on that thread.
        mInnerHandler = new InnerHandler(this);
    }

    private Map<String, String> obtainPostParams(String packetId, String bduss) {
        // The request body has one field, "data", holding JSON text with the packet id under "id"
        // and bduss under "ext". A null value leaves its key out.
        Map<String, String> redPacketYYParam = new HashMap<>();

        JSONObject requestInfo = new JSONObject();
        try {
            requestInfo.put("id", packetId);
            requestInfo.put("ext", bduss);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        redPacketYYParam.put("data", requestInfo.toString());
        return redPacketYYParam;

    }


    private void requestRedPacketFail() {
        if (mCallback != null) {
            mCallback.onRequestRedPacketFail();
        }
    }

    private void requestRedPacketSuccess(Message message) {
        // A message without a JSONObject payload is dropped, and no callback fires.
        if (message.obj instanceof JSONObject) {
            JSONObject redPacketDTO = (JSONObject) message.obj;
            if (mCallback != null) {
                mCallback.onRequestRedPacketSuccess(redPacketDTO);
            }
        }
    }

    public static class InnerHandler extends Handler {

        public static final int MSG_REQUEST_SUCCESS = 1;
        public static final int MSG_REQUEST_FAIL = 2;

        /**
         * Weak so that a queued message does not keep the helper alive; if the helper has been
         * collected, the message is ignored.
         */
        private WeakReference<RedPacketRequestHelper> mRef;

        public InnerHandler(RedPacketRequestHelper ref) {
            mRef = new WeakReference<>(ref);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            // Any other message code is ignored.
            switch (msg.what) {
                case MSG_REQUEST_SUCCESS:
                    if (mRef != null && mRef.get() != null) {
                        mRef.get().requestRedPacketSuccess(msg);
                    }
                    break;
                case MSG_REQUEST_FAIL:
                    if (mRef != null && mRef.get() != null) {
                        mRef.get().requestRedPacketFail();
                    }
                    break;
            }
        }
    }


    public void openRedPacket(String packetId, String bduss) {
        mRequestStartTime = SystemClock.elapsedRealtime();

        TaskRedPacketRequest.getRedPacket(obtainPostParams(packetId, bduss), new LiveNetCallback<JSONObject>() {
            @Override
            public void onNetResponse(@Nullable NetResponse response, @Nullable JSONObject jsonObject) {

                if (jsonObject != null) {
                    Message message = mInnerHandler.obtainMessage(InnerHandler.MSG_REQUEST_SUCCESS, jsonObject);
                    // The delay is start + 800 - now. A start at 10,000 ms and a reply at 10,300
                    // ms gives 500 ms; a reply at 11,000 ms gives -200, which Handler treats as no
                    // delay.
                    mInnerHandler.sendMessageDelayed(message, mRequestStartTime + MIN_ANIM_DURATION - SystemClock.elapsedRealtime());
                } else {
                    Message message = mInnerHandler.obtainMessage(InnerHandler.MSG_REQUEST_FAIL);
                    // Failures wait out the same minimum time, so the UI timing is the same for
                    // both outcomes.
                    mInnerHandler.sendMessageDelayed(message, mRequestStartTime + MIN_ANIM_DURATION - SystemClock.elapsedRealtime());
                }
            }


            @Override
            public JSONObject onParseResponseInBackground(@Nullable NetResponse netResponse) {
                // A missing or unsuccessful response, a missing "data", "221" or "red_packet"
                // level, or a parse exception each yield null, which becomes the fail message.
                if (netResponse == null || !netResponse.isSuccessful()) {
                    return null;
                }
                try {
                    String result = netResponse.decodedResponseStr;
                    JSONObject rootData = new JSONObject(result);
                    JSONObject dataData = rootData.optJSONObject("data");
                    if (dataData == null) {
                        return null;
                    }
                    JSONObject intentData = dataData.optJSONObject("221");
                    if (intentData == null) {
                        return null;
                    }
                    JSONObject data = intentData.optJSONObject("red_packet");
                    if (data == null) {
                        return null;
                    }
                    return data;
                } catch (Exception e) {
                    return null;
                }
            }
        });
    }
}
