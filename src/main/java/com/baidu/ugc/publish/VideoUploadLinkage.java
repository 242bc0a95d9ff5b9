/*
 * Describes the result of a video upload as a VideoUploadEvent and forwards it, as JSON, through
 * PluginInvoker's static listener. toJson and parse mirror each other: the nested ShareData and
 * PopInfoDaLiBao are stored as JSON strings inside the outer object, and parse rebuilds them from
 * those strings.
 */
package com.baidu.ugc.publish;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.baidu.capture.PluginInvoker;
import com.baidu.ugc.bean.Jsonable;
import com.baidu.ugc.publish.upload.HttpRequestPublishModule;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoUploadLinkage {

    public static class VideoUploadEvent implements Jsonable {
        public String vid;
        public boolean hasShared;
        public HttpRequestPublishModule.ShareData mShareData;
        public HttpRequestPublishModule.PopInfoDaLiBao mPopInfoDaLiBao = null;
        public boolean mIsSyncPublish = false;

        public VideoUploadEvent() {

        }

        public VideoUploadEvent(String vid, boolean shareSuccess, HttpRequestPublishModule.ShareData shareData,@Nullable HttpRequestPublishModule.PopInfoDaLiBao popInfoDaLiBao, boolean isSyncPublish) {
            this.vid = vid;
            this.hasShared = shareSuccess;
            this.mShareData = shareData;
            this.mPopInfoDaLiBao = popInfoDaLiBao;
            this.mIsSyncPublish = isSyncPublish;
        }

        @Override
        public boolean parse(String jsonData) {
            if (TextUtils.isEmpty(jsonData)) {
                return false;
            }
            try {
                JSONObject jsonObject = new JSONObject(jsonData);
                vid = jsonObject.optString("vid");
                // ShareData is an inner class that is not static, so creating one needs an
                // enclosing HttpRequestPublishModule instance.
                HttpRequestPublishModule.ShareData shareData = new HttpRequestPublishModule().new ShareData();
                shareData.parse(jsonObject.optString("mShareData"));
                this.mShareData = shareData;

                // Unlike toJson, which leaves the key out when the field is null, parse always
                // assigns a new PopInfoDaLiBao, whatever pop.parse makes of a missing key. So a
                // null field does not survive a toJson and parse round trip.
                HttpRequestPublishModule.PopInfoDaLiBao pop = new HttpRequestPublishModule.PopInfoDaLiBao();
                pop.parse(jsonObject.optString("mPopInfoDaLiBao"));
                this.mPopInfoDaLiBao = pop;

                // A missing key reads as false through optBoolean.
                hasShared = jsonObject.optBoolean("hasShared");
                mIsSyncPublish = jsonObject.optBoolean("mIsSyncPublish");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return true;
        }

        @Override
        public JSONObject toJson() {

            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject();
                jsonObject.put("vid", vid);
                // The nested objects are stored as strings rather than as nested JSON objects, to
                // match parse, which reads them back with optString.
                jsonObject.put("mShareData", mShareData.toJson().toString());
                if (mPopInfoDaLiBao != null) {
                    jsonObject.put("mPopInfoDaLiBao", mPopInfoDaLiBao.toJson().toString());
                }
                jsonObject.put("hasShared", hasShared);
                jsonObject.put("mIsSyncPublish", mIsSyncPublish);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return jsonObject;
        }
    }

    /**
     * Does nothing when no invoke listener is registered. Otherwise it sends the value 103 under
     * "methodid" and the event's JSON as a string under "param", for example
     * {"methodid":103,"param":"{\"vid\":\"v1\",...}"}.
     */
    public static void send(VideoUploadEvent event) {
        if (PluginInvoker.mInvokeListener != null) {
            JSONObject json = new JSONObject();
            try {
                json.put("methodid", 103);
                json.put("param", event.toJson().toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            PluginInvoker.mInvokeListener.onExecute(json.toString());
        }
    }
}
