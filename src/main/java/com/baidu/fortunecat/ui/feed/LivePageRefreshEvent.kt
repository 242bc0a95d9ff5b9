package com.baidu.fortunecat.ui.feed

/**
 * 直播Tab刷新事件
 * 查找callSite:grep "EventBus.getDefault().post(LivePageRefreshEvent"
 */
class LivePageRefreshEvent(){

}
