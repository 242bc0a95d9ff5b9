// Stand-in for the live SDK's AdminListResultCallback (not served by any registry): the answer to a user-list request.
package com.baidu.live.liveroom.middleware.person;

import com.baidu.live.persencenter.data.AlaAdminListData;

public interface AdminListResultCallback {
    void onAdminListResultSucceed(AlaAdminListData result);

    void onAdminListResultFailed(int errCode, String errMsg);
}
