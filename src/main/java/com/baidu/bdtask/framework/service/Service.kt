package com.baidu.bdtask.framework.service

import com.baidu.bdtask.framework.service.cache.CacheService
import com.baidu.bdtask.framework.service.env.EnvService
import com.baidu.bdtask.framework.service.http.HttpService
import com.baidu.bdtask.framework.service.image.ImageService
import com.baidu.bdtask.framework.service.router.SchemeService
import com.baidu.bdtask.framework.service.ui.UIPlugin

/**
 * The services the task SDK runs on: BDPTask installs one built from its config.
 */
interface Service {
    val cacheService: CacheService
    val envService: EnvService
    val httpService: HttpService
    val imageService: ImageService
    val schemeService: SchemeService
    val uIPlugin: UIPlugin
}
