package com.baidu.fortunecat.ui.live

/**
 * Scheme and host are used as a pair; the constants after them are parameter keys.
 */
const val LIVE_FORECAST_SCHEME = "fortunecat"

const val LIVE_FORECAST_HOST = "livebanner"

const val LIVE_FORECAST_LIVE_COVER = "live_cover"

const val LIVE_FORECAST_LIVE_ID = "live_id"

const val LIVE_FORECAST_GEM_ID = "gem_id"

const val LIVE_FORECAST_GEM_TYPE = "gem_type"

const val LIVE_FORECAST_CARD = "iscard"

const val LIVE_FORECAST_ENTRY = "entry"

const val LIVE_FORECAST_ENTITY = "entity"
