package com.baidu.live.arch.api

import kotlin.annotation.AnnotationTarget.FUNCTION
import kotlin.annotation.AnnotationTarget.PROPERTY_GETTER
import kotlin.annotation.AnnotationTarget.PROPERTY_SETTER
import kotlin.reflect.KClass

/**
 *
 * @target
 *  [kotlin.annotation.AnnotationTarget.FUNCTION],
 *  [kotlin.annotation.AnnotationTarget.PROPERTY_GETTER],
 *  [kotlin.annotation.AnnotationTarget.PROPERTY_SETTER]
 */
@Target(FUNCTION, PROPERTY_GETTER, PROPERTY_SETTER)
@Retention(AnnotationRetention.RUNTIME)
annotation class ComponentProvider(val dependOn: KClass<out IPlugin> = IPlugin::class)
