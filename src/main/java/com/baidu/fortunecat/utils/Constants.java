/*
 * Builds the JSON payload for opening a chat, choosing its fields from a consult type and a
 * category. Only consult types 0, -1 and 1 produce any fields; other values yield an empty object.
 */
package com.baidu.fortunecat.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class  Constants {
    public static String KEY_SMART_REJECT_INFOS = "smart_reject_infos";
    public static String KEY_SMART_REJECT_INFOS_TIME = "smart_pa_rej_infos";


    public static String INVOKER_NAME = "nickname";
    public static String INVOKER_UID = "uid";
    public static String INVOKER_JSON = "invokeJson";
    public static String INVOKER_TYPE = "msgtype";
    public static String INVOKER_TRAIL = "trail";
    public static String INVOKER_PATITLE = "title";
    public static String INVOKER_PAID = "paid";

    public static String EXTRA_FIRST_SESSION = "first_session";
    public static String EXTRA_FIRST_SESSION_POSITION = "first_session_position";

    public static JSONObject getInvokeChatDatas (int consultType, int category, String displayName, String uid, String ready) {
        // Any consult type other than 0, -1 or 1 returns an empty object at once, so callers
        // always get a non-null JSONObject.
        if(0 != consultType && -1 != consultType && 1 != consultType){
            return new JSONObject();
        }
        JSONObject invokeChatDatas = new JSONObject();
        // Category is checked before consult type: category 0 gives msgtype 0 and category 3 gives
        // msgtype 2, even when consultType is -1.
        if(category == 0){
            try {
                invokeChatDatas.put(INVOKER_NAME,displayName);
                invokeChatDatas.put(INVOKER_TYPE,0);
                // String concatenation turns a null uid into the text "null" rather than leaving
                // the key out.
                invokeChatDatas.put(INVOKER_UID,""+uid);
                invokeChatDatas.put(INVOKER_TRAIL,ready);
            } catch (JSONException e) {
                // On a JSONException the error is only printed, and the object is returned with
                // whatever keys were already put.
                e.printStackTrace();
            }
        }else if(3 == category){
            try {
                invokeChatDatas.put(INVOKER_TYPE,2);
                invokeChatDatas.put(INVOKER_NAME,displayName);
                invokeChatDatas.put(INVOKER_UID,""+uid);
                invokeChatDatas.put(INVOKER_TRAIL,ready);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else if (consultType == -1) {
            try {
                invokeChatDatas.put(INVOKER_TYPE,80);
                invokeChatDatas.put(INVOKER_PATITLE,displayName);
                invokeChatDatas.put(INVOKER_PAID,""+uid);
                invokeChatDatas.put(INVOKER_TRAIL,ready);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return invokeChatDatas;

    }


}
