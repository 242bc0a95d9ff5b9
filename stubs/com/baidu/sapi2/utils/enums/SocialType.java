// Stand-in for the sign-in SDK's social (third-party) account type enum.
package com.baidu.sapi2.utils.enums;

public enum SocialType {
    WEIXIN,
    QQ_SSO,
    SINA_WEIBO_SSO
}
