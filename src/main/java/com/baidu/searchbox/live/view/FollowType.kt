/*
 * Declares FollowType, a marker annotation retained at runtime so it stays readable by reflection.
 */
package com.baidu.searchbox.live.view

@Retention(AnnotationRetention.RUNTIME)
annotation class FollowType
