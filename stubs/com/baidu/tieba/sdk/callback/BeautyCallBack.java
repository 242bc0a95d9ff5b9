// Stand-in for the live SDK's beauty callback (com.baidu.tieba.sdk.callback.BeautyCallBack).
package com.baidu.tieba.sdk.callback;

public interface BeautyCallBack {
}
