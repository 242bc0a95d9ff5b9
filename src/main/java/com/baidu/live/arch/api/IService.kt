package com.baidu.live.arch.api

/**
 * Marker type for the services that plugins and components look up through the manager or the
 * ServiceLocator.
 */
interface IService
