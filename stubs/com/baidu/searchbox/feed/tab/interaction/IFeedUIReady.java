// Stand-in for the feed SDK's UI-ready contract (com.baidu.searchbox.feed.tab.interaction): told when a feed page shows.
package com.baidu.searchbox.feed.tab.interaction;

import android.os.Bundle;

public interface IFeedUIReady {
    void onFeedUIReady(Bundle params);
}
