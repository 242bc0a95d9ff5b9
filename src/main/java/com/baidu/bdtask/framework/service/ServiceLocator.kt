/*
 * Gives the rest of the code one global place to reach its cache, environment, HTTP, image,
 * scheme-routing and UI services. The companion object is itself a Service, and each property read
 * passes straight through to whichever Service was last handed to install. No caller needs to hold
 * a reference, but install must run before the first read.
 */
package com.baidu.bdtask.framework.service

import com.baidu.bdtask.framework.service.cache.CacheService
import com.baidu.bdtask.framework.service.env.EnvService
import com.baidu.bdtask.framework.service.http.HttpService
import com.baidu.bdtask.framework.service.image.ImageService
import com.baidu.bdtask.framework.service.router.SchemeService
import com.baidu.bdtask.framework.service.ui.UIPlugin

abstract class ServiceLocator : Service {

    // Delegates every service lookup to the installed instance
    companion object : Service {

        /**
         * As a lateinit property, it makes any forwarded read made before install throw
         * UninitializedPropertyAccessException.
         */
        private lateinit var instance: Service

        /**
         * install is the only code here that sets it to true. Callers can check it before a read
         * to avoid the lateinit exception.
         */
        var initialized = false

        private var service: Service
            get() {
                return instance
            }
            set(value) {
                instance = value
            }

        /**
         * A second call replaces the target, so later reads go to the new service and initialized
         * stays true.
         */
        fun install(service: Service) {
            this.service = service
            this.initialized = true
        }

        override val cacheService: CacheService
            get() = service.cacheService
        override val envService: EnvService
            get() = service.envService
        override val httpService: HttpService
            get() = service.httpService
        override val imageService: ImageService
            get() = service.imageService
        override val schemeService: SchemeService
            get() = service.schemeService
        override val uIPlugin: UIPlugin
            get() = service.uIPlugin
    }
}
