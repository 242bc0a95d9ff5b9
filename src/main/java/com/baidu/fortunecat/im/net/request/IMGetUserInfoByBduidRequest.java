/*
 * Serves as both the HTTP request and its response handler for a POST. The request sends a JSON
 * body of the form {"buid": [ids]} to the user API, and the response is parsed from a data.list of
 * users with bduid, nickname and avatar. Whatever the outcome, the answer goes to the listener
 * SendMsgManager holds under the key, which deliver removes first.
 */
package com.baidu.fortunecat.im.net.request;

import android.content.Context;

import com.baidu.android.imsdk.IMListener;
import com.baidu.android.imsdk.utils.HttpHelper;
import com.baidu.fortunecat.im.common.UserInfo;
import com.baidu.fortunecat.im.net.listener.IGetUserInfoListener;
import com.baidu.fortunecat.im.ui.fragment.observer.SendMsgManager;
import com.baidu.fortunecat.utils.BaseUrlUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Looks up the name and avatar of IM users by bduid through the app's user-list API, and hands them
 * to the listener registered in SendMsgManager under the given key (removed once answered).
 */
public class IMGetUserInfoByBduidRequest implements HttpHelper.Request, HttpHelper.ResponseHandler {
    private final List<String> mBduids;
    private final String mKey;

    public IMGetUserInfoByBduidRequest(Context context, ArrayList<String> bduids, String key) {
        mBduids = bduids;
        mKey = key;
    }

    @Override
    public String getHost() {
        return BaseUrlUtils.Companion.getMInstance().getUrl() + "gapi/hudong/followstatus";
    }

    @Override
    public String getMethod() {
        return "POST";
    }

    @Override
    public byte[] getRequestParameter() {
        JSONArray ids = new JSONArray();
        for (String id : mBduids) {
            ids.put(id);
        }
        try {
            return new JSONObject().put("buid", ids).toString().getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            // A JSON error yields an empty body rather than an exception.
            return new byte[0];
        }
    }

    @Override
    public String getContentType() {
        return "application/json";
    }

    @Override
    public Map<String, String> getHeaders() {
        return new HashMap<>();
    }

    @Override
    public void onSuccess(int statusCode, byte[] body) {
        List<UserInfo> infos = new ArrayList<>();
        String msg = "";
        // The HTTP status stands as the result code unless the body carries a non-zero errno; e.g.
        // a 200 response with errno 0 reports 200, and one with no errno at all reports -1.
        int code = statusCode;
        try {
            JSONObject json = new JSONObject(new String(body, StandardCharsets.UTF_8));
            msg = json.optString("errmsg");
            if (json.optInt("errno", -1) != 0) {
                code = json.optInt("errno", -1);
            }
            JSONObject data = json.optJSONObject("data");
            JSONArray list = data == null ? null : data.optJSONArray("list");
            // A missing data or list leaves the list empty while the code stays as set above.
            for (int i = 0; list != null && i < list.length(); i++) {
                JSONObject user = list.getJSONObject(i);
                infos.add(new UserInfo(user.optString("bduid"), user.optString("nickname"), user.optString("avatar")));
            }
        } catch (Exception e) {
            // On a parse error, users read before it stay in the list.
            code = -1;
            msg = String.valueOf(e.getMessage());
        }
        deliver(code, msg, infos);
    }

    @Override
    public void onFailure(int errorCode, byte[] body, Throwable error) {
        // Failures pass a null list, unlike successes, which always pass a list.
        deliver(errorCode, error == null ? "" : String.valueOf(error.getMessage()), null);
    }

    private void deliver(int code, String msg, List<UserInfo> infos) {
        // Taking the listener out of the manager means a second answer for the same key finds
        // nothing to call.
        IMListener listener = SendMsgManager.getInstance().removeIMListener(mKey);
        if (listener instanceof IGetUserInfoListener) {
            ((IGetUserInfoListener) listener).onGetUserInfo(code, msg, infos);
        }
    }
}
