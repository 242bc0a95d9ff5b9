/*
 * Marker annotation with no members, kept at runtime so reflection can find it.
 */
package com.baidu.searchbox.live.view

@Retention(AnnotationRetention.RUNTIME)
annotation class NotSupportType
