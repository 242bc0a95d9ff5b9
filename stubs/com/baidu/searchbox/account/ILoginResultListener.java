// Stand-in for the account SDK's ILoginResultListener: told how a login ended.
package com.baidu.searchbox.account;

public interface ILoginResultListener {
    /** 0: logged in. */
    void onResult(int resultCode);
}
