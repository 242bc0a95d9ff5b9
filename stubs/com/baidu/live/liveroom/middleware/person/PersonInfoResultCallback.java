// Stand-in for the live SDK's PersonInfoResultCallback (not served by any registry): the answer to a user-card request.
package com.baidu.live.liveroom.middleware.person;

import com.baidu.live.data.PersonUserData;

public interface PersonInfoResultCallback {
    void onPersonInfoResultSucceed(PersonUserData data);

    void onPersonInfoResultFailed(int errCode, String errMsg);
}
