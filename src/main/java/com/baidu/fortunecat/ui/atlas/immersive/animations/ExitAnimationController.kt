package com.baidu.fortunecat.ui.atlas.immersive.animations

private const val MIN_GESTURE_DURATION = 0

/**
 * Duration in ms, matching the enter animation's 200 ms.
 */
private const val COMMON_ANIMATION_DURATION = 200L // ms

private const val MIN_SCALE_VALUE = 0.5f
