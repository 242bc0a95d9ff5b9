/*
 * String keys used to name entries in SharedPreferences. The two values ending in an underscore
 * are prefixes, not whole keys.
 */
package com.baidu.fortunecat.im.util.xml;

/**
 * SharedPreferences key清单
 */
public class PrefConstants {
    /**
     * These fields are public static but not final, so any code can reassign them.
     */
    public static String KEY_ACTION_TIME = "keyActionTime";
    public static String LOGIN_UID = "loginUid";
    public static String LOGIN_TOKEN = "loginToken";
    public static String LOGIN_STATUS = "loginStatus";
    public static String KEY_FIRST_SHOWMORE = "firstTimeShowMore";
    public static String KEY_FIRST_REDPACKET = "firstTimeRedPacket";
    public static String KEY_GROUP_FIRST_ENTER = "firtTimeEnterGroupChat";
    public static String KEY_UID_TIME = "keyUidTime";
    public static String KEY_ZHIDA_TIME = "keyZhidaTime";
    public static String KEY_MENU_TIME = "keyMenuTime";
    public static String KEY_MENU_REFRESH_TS = "keyMenuRefreshTs";
    public static String USER_VERSION_INFO = "userVersionInfo";
    public static String STATE = "current_state";
    public static String CURRENT_KEYBOARD_HEIGHT = "currentKeyboardHeight";
    public static String PASSPORT_STATUS = "passportstatus";
    public static String PASSPORT_INDEX = "passportindex";
    public static String KEY_PA_CLICK_PREFIX = "pa_sb_click_";
    public static String KEY_USER_CLICK_PREFIX = "user_sb_click_";
}
