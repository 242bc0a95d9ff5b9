package com.baidu.fortunecat.core.ioc.config

/**
 * 通用云控配置更新后发出的事件
 */
class OnGeneralConfigUpdatedEvent
