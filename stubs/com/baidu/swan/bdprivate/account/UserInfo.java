// Stand-in for the mini-program engine's UserInfo: the signed-in user's name and avatar.
package com.baidu.swan.bdprivate.account;

public class UserInfo {
    public String displayName;
    public String avatarUrl;
}
