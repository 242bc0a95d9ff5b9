/*
 * Holds shared paging sizes, message type names, numeric message identifiers, the key names used
 * to open a chat, and getInvokeChatDatas, which builds that chat payload from the keys. The
 * payload fields are chosen from the conversation type and the user type.
 */
package com.baidu.fortunecat;

import org.json.JSONException;
import org.json.JSONObject;

public class Constants {

    public static final int FETCH_NUMBER_FIRST = 30;
    /**
     * Evaluates to -30, the negated first-fetch size.
     */
    public static final int FETCH_NUMBER_NEXT = -FETCH_NUMBER_FIRST;

    public static final String MESSAGE_LIKE_TYPE = "like";
    public static final String MESSAGE_COMMENT_TYPE = "comment";
    public static final String MESSAGE_FANS_TYPE = "fans";
    public static final String MESSAGE_NOTICE_TYPE = "notice";
    public static final String MESSAGE_HELPER_TYPE = "helper";
    public static final String MESSAGE_SESSION_TYPE = "session";

    public static final String OPPO_APP_KEY = "YOUR_OPPO_APP_KEY";
    public static final String OPPO_APP_SECRET = "YOUR_OPPO_APP_SECRET";
    public static final String XIAOMI_APP_ID = "YOUR_XIAOMI_APP_ID";
    public static final String XIAOMI_APP_KEY = "YOUR_XIAOMI_APP_KEY";
    public static final String MEIZU_APP_ID = "YOUR_MEIZU_APP_ID";
    public static final String MEIZU_APP_KEY = "YOUR_MEIZU_APP_KEY";

    public static final String PUSH_API_KEY = "YOUR_PUSH_API_KEY";

    public static Long MESSAGE_LIKE_PA = 17592194956479L;
    public static Long MESSAGE_COMMENT_PA = 17592194956492L;
    public static Long MESSAGE_FANS_PA = 17592195132219L;
    public static Long MESSAGE_NOTICE_PA = 17592195302461L;
    public static Long MESSAGE_HELPER_PA = 17592195585361L;

    //拉起聊天议题使用的键值
    //发起对话
    public static String INVOKER_JSON = "invokeJson";
    /**
     * These keys are not final, so reassigning one changes the JSON produced by every later
     * getInvokeChatDatas call.
     */
    public static String INVOKER_UID = "uid";
    public static String INVOKER_NAME = "nickname";
    public static String INVOKER_TYPE = "msgtype";

    public static String INVOKER_PAID = "paid";
    public static String INVOKER_PATITLE = "title";

    public static String INVOKER_TRAIL = "trail";
    public static String INVOKER_SHOW_INPUT = "show_input";

    /**
     * Returns an empty object when type is not 0, -1 or 1, or when no branch matches. userType 0
     * or 3 wins over type. For example, type -1 with userType 0 yields nickname, msgtype 0, uid
     * and trail. Only a userType other than 0 and 3 lets type -1 produce the title/paid form with
     * msgtype 80.
     */
    public static JSONObject getInvokeChatDatas(int type, int userType, String userName,
                                                String userId, String trail) {
        JSONObject tmpObj = new JSONObject();

        if (type == 0
                || type == -1
                || type == 1) {
            try {
                if (userType == 0) {
                    // 对话
                    tmpObj.put(INVOKER_NAME, userName);
                    tmpObj.put(INVOKER_TYPE, 0);
                    // Concatenating with "" turns a null userId into the string "null" instead of
                    // leaving the key out.
                    tmpObj.put(INVOKER_UID, "" + userId);
                    tmpObj.put(INVOKER_TRAIL, trail);
                } else if (userType == 3) {
                    tmpObj.put(INVOKER_TYPE, 2);
                    tmpObj.put(INVOKER_NAME, userName);
                    tmpObj.put(INVOKER_UID, "" + userId);
                    tmpObj.put(INVOKER_TRAIL, trail);

                } else if (type == -1) {
                    tmpObj.put(INVOKER_TYPE, 80);
                    tmpObj.put(INVOKER_PATITLE, userName);
                    tmpObj.put(INVOKER_PAID, "" + userId);
                    tmpObj.put(INVOKER_TRAIL, trail);
                }
            } catch (JSONException e) {
                // On a JSONException the keys already written stay in place and the partly filled
                // object is still returned.
                e.printStackTrace();
            }
        }
        return tmpObj;
    }
}
