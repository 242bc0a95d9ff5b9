// Stand-in for the live SDK entry ILiveMediaEntry (com.baidu.searchbox.live.interfaces.entry): opens a live room
// for the audience and takes host events; LiveMediaEntryImpl implements it.
package com.baidu.searchbox.live.interfaces.entry;

import android.content.Context;
import android.net.Uri;

import com.baidu.searchbox.live.interfaces.yy.YYStatInfo;

import java.util.Map;

public interface ILiveMediaEntry {
    void updateStatInfo(YYStatInfo statInfo);

    void enterLiveRoom(Context context, String roomId, String source, String params, Uri uri);

    void dispatchHostEvent(Context context, String key, Map<String, Object> params);
}
