package com.baidu.fortunecat.core.location

// 定位失败的事件
class LocationFailEvent
