// Stand-in for the live SDK entry ILiveShowMasterEntry (com.baidu.searchbox.live.interfaces.entry): opens the
// host's "create a live room" page.
package com.baidu.searchbox.live.interfaces.entry;

import android.content.Context;

public interface ILiveShowMasterEntry {
    void createLiveRoom(Context context, String params);
}
