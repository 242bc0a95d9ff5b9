/*
 * Flattens a LiveAudioChatListInfo into one new list, putting the getTop() entries first and the
 * getList() entries after, each in its own order.
 */
package com.baidu.live.chat.utils;

import com.baidu.live.chat.data.LiveAudioChatListInfo;
import com.baidu.searchbox.live.data.pojo.LiveUserInfo;

import java.util.ArrayList;
import java.util.List;

public class LiveAudioChatUtils {
    public static List<LiveUserInfo> dealAudioChatListInfo(LiveAudioChatListInfo liveAudioChatListInfo) {
        ArrayList<LiveUserInfo> allList = new ArrayList<>();
        // A null info, or null or empty parts, add nothing, so callers get an empty list rather
        // than null.
        if (liveAudioChatListInfo != null) {
            ArrayList<LiveUserInfo> top = liveAudioChatListInfo.getTop();
            if (top != null && top.size() > 0) {
                allList.addAll(top);
            }
            ArrayList<LiveUserInfo> list = liveAudioChatListInfo.getList();
            if (list != null && list.size() > 0) {
                allList.addAll(list);
            }
        }
        return allList;
    }
}
