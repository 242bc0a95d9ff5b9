// Stand-in for the live SDK's ForbidListResultCallback (not served by any registry): the answer to a user-list request.
package com.baidu.live.liveroom.middleware.person;

import com.baidu.live.persencenter.data.AlaForbiddenListData;

public interface ForbidListResultCallback {
    void onForbidListResultSucceed(AlaForbiddenListData result);

    void onForbidListResultFailed(int errCode, String errMsg);
}
