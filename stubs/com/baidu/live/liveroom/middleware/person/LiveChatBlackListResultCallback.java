// Stand-in for the live SDK's LiveChatBlackListResultCallback (not served by any registry): the answer to a user-list request.
package com.baidu.live.liveroom.middleware.person;

import com.baidu.live.persencenter.data.AlaForbiddenListData;

public interface LiveChatBlackListResultCallback {
    void onLiveChatBlackListResultSucceed(AlaForbiddenListData result);

    void onLiveChatBlackListResultFailed(int errCode, String errMsg);
}
