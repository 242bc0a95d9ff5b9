/*
 * Builds barrage analytics events as JSON and hands them to the UBC service obtained from
 * ServiceManager. Each payload carries "from" set to FROM, a source and a type, plus a nested
 * "ext" object with content identifiers such as NID, topicID and logid. Two methods post one-shot
 * events under fixed IDs. The edit-dialog popup timing needs an order of calls:
 * beginEditDialogPopupFlow opens a Flow, and endEditDialogPopupFlow later fills in and ends that
 * same Flow. The one-shot methods catch and print every failure, so their callers never see an
 * exception.
 */
package com.baidu.searchbox.danmakulib.ubc;

import com.baidu.pyramid.runtime.service.ServiceManager;
import com.baidu.ubc.Flow;
import com.baidu.ubc.UBCManager;

import java.util.Map;

import org.json.JSONObject;

public class BarrageUBCHelper {
    public static final String BARRAGE_VIDEO_ID = "619";
    public static final String BARRAGE_DURATION_ID = "";
    public static final String SOURCE_BAIDUMEDIA = "baidumedia";
    public static final String SOURCE_STAR = "star";
    public static final String SOURCE_FEEDNEWS = "feednews";
    public static final String SOURCE_VIDEO = "video";
    public static final String SOURCE_MINI_VIDEO = "mini_video";
    public static final String SOURCE_ATLAS = "atlas";
    public static final String SOURCE_COMMENT_DETAIL = "comment_detail";

    public static final String UBC_BARRAGE_TYPE_SHOW = "show";
    public static final String UBC_BARRAGE_TYPE_SWITCH_OPEN = "switch_open";
    public static final String UBC_BARRAGE_TYPE_SWITCH_CLOSE = "switch_close";
    public static final String UBC_BARRAGE_TYPE_BAR_CLICK = "bar_click";
    public static final String UBC_BARRAGE_TYPE_HOTWORDS_SHOW = "tag_show";
    public static final String UBC_BARRAGE_TYPE_HOTWORDS_CLICK = "tag_clk";
    public static final String UBC_BARRAGE_TYPE_HOTWORDS_SEND = "tag_success";
    public static final String UBC_BARRAGE_TYPE_HOTWORDS_MORE = "more_clk";
    public static final String UBC_BARRAGE_TYPE_LOGIN_SHOW = "login_show";
    public static final String UBC_BARRAGE_TYPE_PUBLISH_BUTTON = "publish_button";//弹幕发送按钮
    public static final String UBC_BARRAGE_VALUE_KEY = "value";

    public static final String UBC_BARRAGE_FROM_KEY = "from";
    public static final String UBC_BARRAGE_NID_KEY = "NID"; //ext
    public static final String UBC_BARRAGE_SID_KEY = "SID"; //ext
    public static final String UBC_BARRAGE_LOGID_KEY = "logid"; //ext
    public static final String UBC_BARRAGE_TOPICID_KEY = "topicID"; //ext
    public static final String UBC_BARRAGE_TYPE_KEY = "type";
    public static final String UBC_BARRAGE_SOURCE_KEY = "source";
    public static final String UBC_BARRAGE_EXT_KEY = "ext";
    public static final String FROM = "comment";

    public static final String EDIT_DIALOG_POPUP_TYPE_VALUE = "audit_time";
    public static final String EDIT_DIALOG_POPUP_SOURCE_VIDEO = "video";
    public static final String EDIT_DIALOG_POPUP_SOURCE_MINIVIDEO = "mini_video";
    public static final String EDIT_DIALOG_POPUP_FLOW_ID = "725"; // 编辑弹框弹出时长
    public static final String DANMAKU_PRAISE_TYPE_VALUE = "videobarrage_praise_clk";
    public static final String DANMAKU_PRAISE_ID = "844";

    public static void barrageDurationUBCEvent(long duration, String source, String nid, String topicID, String logID) {

    }

    /**
     * Reads type, source, value, NID, SID and topicID from the map, and a missing key gives null.
     * With org.json, put with a null value removes the key, so an absent entry just leaves that
     * field out. For example, kv = {type: "show", source: "video"} posts
     * {"from":"comment","type":"show","source":"video","ext":{}}.
     */
    public static void barrageVideoUBCEvent(Map<String, String> kv) {
        if (kv == null)
            return;

        String type = kv.get(UBC_BARRAGE_TYPE_KEY);
        String content_source = kv.get(UBC_BARRAGE_SOURCE_KEY);
        String value = kv.get(UBC_BARRAGE_VALUE_KEY);
        String nid = kv.get(UBC_BARRAGE_NID_KEY);
        String sid = kv.get(UBC_BARRAGE_SID_KEY);
        String topicID = kv.get(UBC_BARRAGE_TOPICID_KEY);

        JSONObject ubcJson = new JSONObject();
        try {
            ubcJson.put("from", FROM);
            ubcJson.put("type", type);
            ubcJson.put("source", content_source);
            ubcJson.put("value", value);

            JSONObject ext = new JSONObject();
            ext.put("NID", nid);
            ext.put("SID", sid);
            ext.put("topicID", topicID);
            // ext is never null here, so putOpt always adds it, even when all three identifiers
            // were null and it is empty.
            ubcJson.putOpt("ext", ext);
            ServiceManager.getService(UBCManager.SERVICE_REFERENCE).onEvent
                    (BARRAGE_VIDEO_ID, ubcJson.toString());
        } catch (Exception e) {
            // The service lookup sits inside the same try, so any failure drops this one
            // event after printing. Nothing is rethrown to the caller.
            e.printStackTrace();
        }
    }

    /**
     * Posts a praise event under DANMAKU_PRAISE_ID with the type fixed to
     * DANMAKU_PRAISE_TYPE_VALUE. The log argument is stored in ext under "logid". Null arguments
     * drop their keys in the same way as in barrageVideoUBCEvent.
     */
    public static void barragePraiseUBCEvent(String source, String nid, String topicID, String log) {
        JSONObject ubcJson = new JSONObject();
        try {
            ubcJson.put("from", FROM);
            ubcJson.put("source", source);
            ubcJson.put("type", DANMAKU_PRAISE_TYPE_VALUE);

            JSONObject ext = new JSONObject();
            ext.put("NID", nid);
            ext.put("topicID", topicID);
            ext.put("logid", log);
            ubcJson.putOpt("ext", ext);
            ServiceManager.getService(UBCManager.SERVICE_REFERENCE).onEvent
                    (DANMAKU_PRAISE_ID, ubcJson.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * There is no try here, so a failure in the service lookup reaches the caller. Keep the
     * returned Flow and pass it to endEditDialogPopupFlow when the dialog closes.
     */
    public static Flow beginEditDialogPopupFlow() {
        return ServiceManager.getService(UBCManager.SERVICE_REFERENCE).beginFlow
                (EDIT_DIALOG_POPUP_FLOW_ID);
    }

    /**
     * A null flow makes this a no-op. flow.end() sits outside the try, so the flow is still ended
     * when building the JSON or setValueWithDuration throws; only the payload is lost.
     */
    public static void endEditDialogPopupFlow(Flow flow, String source, String nid, String topicID, String logID) {
        if (flow != null) {
            JSONObject ubcJson = new JSONObject();

            try {
                ubcJson.put(UBC_BARRAGE_FROM_KEY, FROM);
                ubcJson.put(UBC_BARRAGE_SOURCE_KEY, source);
                ubcJson.put(UBC_BARRAGE_TYPE_KEY, EDIT_DIALOG_POPUP_TYPE_VALUE);

                JSONObject ext = new JSONObject();
                ext.put(UBC_BARRAGE_NID_KEY, nid);
                ext.put(UBC_BARRAGE_TOPICID_KEY, topicID);
                ext.put(UBC_BARRAGE_LOGID_KEY, logID);

                ubcJson.putOpt(UBC_BARRAGE_EXT_KEY, ext);
                flow.setValueWithDuration(ubcJson.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }

            flow.end();
        }
    }
}
