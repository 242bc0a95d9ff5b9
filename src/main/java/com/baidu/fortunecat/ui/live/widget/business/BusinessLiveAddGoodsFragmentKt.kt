package com.baidu.fortunecat.ui.live.widget.business

/**
 * Allowed values for the fromPage argument of BusinessLiveAddGoodsFragment.
 */
const val GOODS_PAGE_TYPE_SETTING   = 0     // 设置入口页面进来
const val GOODS_PAGE_TYPE_ADDING    = 1     // 添加手动添加商品页面进来
const val GOODS_PAGE_TYPE_IMPORTING = 2     // 添加一键导入商品页面进来

const val BUSINESS_LIVE_MAX_SELECTABLE_COUNT = 99

const val LIVE_ROOM_GOODS_FRAGMENTS_ANIM_TIME = 150L
