package com.baidu.fortunecat.baseui.loadstate

/**
 * 数据加载的状态
 */
enum class LoadDataState {
    /**
     * Declaration order sets each ordinal, so new states go at the end.
     */
    DEFAULT, //默认状态
    LOADING, //正常的loading状态
    SUCCESS, //数据请求成功
    EMPTY, //结果为空
    NETWORK_FAILED, //网络不可用
    BAD_CONNECTION //弱网络
}
