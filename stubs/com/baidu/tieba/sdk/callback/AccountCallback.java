// Stand-in for the live SDK's account source, implemented by the host (com.baidu.tieba.sdk.callback.AccountCallback).
package com.baidu.tieba.sdk.callback;

import com.baidu.tieba.sdk.data.AccountInfo;

public interface AccountCallback {
    AccountInfo getAccountInfo();

    void startLogin();
}
