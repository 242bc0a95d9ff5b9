package com.baidu.fortunecat.ui.live.widget.avatar

/**
 * 主播icon动画状态
 * **/

const val ANCHOR_AVATAR_NONE = 0x0

// 正常头像状态，无动画
const val ANCHOR_AVATAR_NORMAL = 0x1

/**
 * Values 0x2, 0x3, 0x4 and 0x6 have no branch in updateStatue, so they leave the avatar empty.
 */
const val ANCHOR_AVATAR_LIVE_NO_ANIMATE = 0x2

const val ANCHOR_AVATAR_LIVE_BORDER_ICON_WAVE_ANIMATE = 0x3

const val ANCHOR_AVATAR_LIVE_IDENTITY_ANIMATE = 0x4

// 头像icon缩放动画，不显示百家号标识
const val ANCHOR_AVATAR_LIVE_BORDER_HEAD_ANIM_WITH_NO_TAG = 0x5

const val ANCHOR_AVATAR_LIVE_ONLY_WAVE_ANIMATE = 0x6

// 边框lottie动画，头像icon缩放动画
const val ANCHOR_AVATAR_LIVE_BORDER_WITH_HEAD_ANIM = 0x7

// 边框lottie动画，头像icon无动画
const val ANCHOR_AVATAR_LIVE_BORDER_WITH_NO_HEAD_ANIM = 0x8
