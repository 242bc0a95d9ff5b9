// Stand-in for the Ala live SDK's host-room controller base (com.baidu.live.liveroom.middleware.AbsMasterMiddleWareController):
// the SDK hands the controller the host's live page when it opens it.
package com.baidu.live.liveroom.middleware;

import android.app.Activity;

public abstract class AbsMasterMiddleWareController {
    private Activity mPageActivity;

    public void setPageActivity(Activity activity) {
        mPageActivity = activity;
    }

    public Activity getPageActivity() {
        return mPageActivity;
    }
}
