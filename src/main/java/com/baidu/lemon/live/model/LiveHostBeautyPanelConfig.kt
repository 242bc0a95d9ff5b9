/*
 * Immutable bundle of resource ids for panel titles, items, selection and progress styling.
 */
package com.baidu.lemon.live.model

/**
 * Every field defaults to 0, which Android treats as no resource.
 */
data class LiveHostBeautyPanelConfig(
        val titleColorResId: Int = 0,
        val selectedTitleColorResId: Int = 0,
        val itemTextColorResId: Int = 0,
        val selectedItemTextColorResId: Int = 0,
        val selectedItemImageResId: Int = 0,
        val progressDrawableResId: Int = 0,
        val progressTextColorResId: Int = 0,
        val progressNoticeImageResId: Int = 0
)
