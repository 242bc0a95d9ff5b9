// Stand-in for the feed SDK's ad link intercept callback (com.baidu.searchbox.feed.ad.util): whether the link was handled
// (e.g. an installed app was opened).
package com.baidu.searchbox.feed.ad.util;

public interface InterceptCallback {
    void onResult(boolean handled);
}
