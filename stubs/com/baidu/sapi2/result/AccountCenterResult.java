// Stand-in for the sign-in SDK's account centre page result.
package com.baidu.sapi2.result;

public class AccountCenterResult extends SapiResult {
    public boolean isAccountDestory;
    public boolean isAccountFreeze;
}
