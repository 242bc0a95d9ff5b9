/*
 * Constants used to report live-player statistics through the UBC service resolved below. Each
 * numeric id heads a group of value strings and parameter keys for one reported event: launch
 * timing, stalling, errors and play duration.
 */
package com.baidu.searchbox.live.player.ubc

import com.baidu.pyramid.runtime.service.ServiceManager
import com.baidu.ubc.UBCManager

/**
 * Resolved once, when this file's top-level properties are first initialized, so every caller
 * shares the same service reference.
 */
val ubc: UBCManager = ServiceManager.getService(UBCManager.SERVICE_REFERENCE)

val V_APP_SOURCE: String = "mobilebaidu"
val K_ROOMID = "roomid"
val K_RES_ID: String = "res_id"
val K_DURATION: String = "duration"
val K_NETWORK: String = "network"
val V_FROM_LIVE = "live"
val FIRST_REPORT = "firstReport"
val KEY_RELATION_ID = "relation_id"

/**
 * 播放首次启动
 */
val PLAY_LAUNCH_DURATION_ID = "2743"
/**
 * These two values tell a launch begun by a click from one begun by scrolling. The keys after them
 * name the stages of the launch and its total duration.
 */
val CLICK_LAUNCH_DURATION_V = "click_launch_duration"
val SCROLL_LAUNCH_DURATION_V = "scroll_launch_duration"
val PLAY_LAUNCH_DURATION_CLICK_TIME = "click_time"
val PLAY_LAUNCH_DURATION_CLICK_FROM = "click_from"
val PLAY_LAUNCH_DURATION_SET_URL = "set_url"
val PLAY_LAUNCH_DURATION_START_PREPARE = "start_prepare"
val PLAY_LAUNCH_DURATION_START_PLAY = "start_play"
val PLAY_LAUNCH_DURATION_FIRST_DISPLAY = "first_display"
val PLAY_LAUNCH_DURATION_LAUNCH_DURATION = "launch_duration"

/**
 * 播放卡顿
 */
val PLAY_CARLTON_ID = "2744"
val PLAY_CARLTON_V = "play_carlton"

/**
 * 播放错误
 */
val PLAY_ERROR_ID = "2745"
val PLAY_ERROR_V = "play_error"
/**
 * Keys for the error event's parameters: the codes, the message, the retry count and the scene in
 * which the error occurred.
 */
val PLAY_ERROR_ERROR_CODE = "error_code"
val PLAY_ERROR_SUB_ERROR_CODE = "sub_error_code"
val PLAY_ERROR_ERROR_MSG = "error_msg"
val PLAY_ERROR_ERROR_RETRY_TIME = "error_retry_time"
val PLAY_ERROR_SCENE = "error_scene"

val PLAY_RESULT_V = "play_result"

/**
 * 播放结束
 */
val PLAY_DURATION_ID = "2746"
val PLAY_DURATION_V = "play_duration"
val PLAY_LAUNCH_FINISHED = "play_launch_finished"

val PLAY_DURATION_RES_CATEGORY = "res_category"
