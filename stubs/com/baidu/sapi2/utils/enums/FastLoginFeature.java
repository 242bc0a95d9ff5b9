// Stand-in for the sign-in SDK's third-party (fast) login feature enum.
package com.baidu.sapi2.utils.enums;

public enum FastLoginFeature {
    TX_WEIXIN_SSO,
    TX_QQ_SSO,
    SINA_WEIBO_SSO
}
