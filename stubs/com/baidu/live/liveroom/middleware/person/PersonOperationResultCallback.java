// Stand-in for the live SDK's PersonOperationResultCallback (not served by any registry): the answer to a ban or admin operation on a user.
package com.baidu.live.liveroom.middleware.person;

public interface PersonOperationResultCallback {
    void onOperationSucceed(int action, int type);

    void onOperationFailed(int action, int type, int errCode, String errMsg);
}
