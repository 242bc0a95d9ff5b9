package com.baidu.fortunecat.im.util;

import com.baidu.fortunecat.Constants;

/**
 * Keys of the chat start intent: the same keys the app's chat starters (UiUtils.startImChat,
 * Constants.getInvokeChatDatas) put in.
 */
public class PluginConstant {
    public static final String INVOKER_JSON = Constants.INVOKER_JSON;
    public static final String INVOKER_UID = Constants.INVOKER_UID;
    public static final String INVOKER_NAME = Constants.INVOKER_NAME;
    public static final String INVOKER_TYPE = Constants.INVOKER_TYPE;
    public static final String INVOKER_TRAIL = Constants.INVOKER_TRAIL;
    public static final String INVOKER_SHOW_INPUT = Constants.INVOKER_SHOW_INPUT;
}
