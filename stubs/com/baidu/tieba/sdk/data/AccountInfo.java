// Stand-in for the live SDK's AccountInfo (not served by any registry): the signed-in account the
// host hands to the live SDK.
package com.baidu.tieba.sdk.data;

public class AccountInfo {
    public String bduss;
    public String nickName;
    public String portrait;
    public int sex;
    public String userId;
    public String userName;
}
