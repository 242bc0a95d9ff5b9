// Stand-in for the live SDK's share callback (com.baidu.tieba.sdk.callback.SocialShareCallBack).
package com.baidu.tieba.sdk.callback;

public interface SocialShareCallBack {
}
