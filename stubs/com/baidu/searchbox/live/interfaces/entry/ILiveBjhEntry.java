// Stand-in for the live SDK entry ILiveBjhEntry (com.baidu.searchbox.live.interfaces.entry): starts a creator's
// live as host from the author platform.
package com.baidu.searchbox.live.interfaces.entry;

import android.app.Application;
import android.net.Uri;

public interface ILiveBjhEntry {
    void startLiveMasterActivity(Application context, String params, Uri uri);
}
