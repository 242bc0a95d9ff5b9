// Stand-in for the Ala live SDK's host end-page controller base (com.baidu.live.liveroom.middleware.masterend.AbsMasterEndController):
// the SDK's host page asks it for the end page's view when a live ends.
package com.baidu.live.liveroom.middleware.masterend;

import android.app.Activity;
import android.view.View;

import com.baidu.live.data.AlaLiveShowData;

public abstract class AbsMasterEndController {

    /** The end page of the live that the data (as the live server closed it) describes. */
    public abstract View createEndView(Activity activity, AlaLiveShowData data);
}
