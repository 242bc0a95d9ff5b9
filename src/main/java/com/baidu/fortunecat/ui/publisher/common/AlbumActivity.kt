package com.baidu.fortunecat.ui.publisher.common

/**
 * Default and upper limit for selections; AlbumAdapter clamps maxSelectCount to this.
 */
const val DEFAULT_MAX_COUNT = 9

/**
 * Request code used to match results that carry selected images.
 */
const val REQUEST_CODE_FOR_IMAGES = 1001

/**
 * 页面类型
 * 视频页面
 */
const val KEY_PAGE_VIDEO = "page_video"

/**
 * 相册页
 */
const val KEY_PAGE_ALBUM = "page_album"

/**
 * 拍照页
 */
const val KEY_PAGE_CAPTURE = "page_capture"

/**
 * 默认页面
 */
const val PARAM_DEFAULT_PAGE = "default_page"

/**
 * 相册的最大选取个数
 */
const val PARAM_MAX_SELECT_COUNT = "max_select_count"

/**
 * 单选模式
 */
const val PARAM_SINGLE_SELECT = "single_select_mode"

/**
 * 是否需要裁剪
 */
const val PARAM_NEED_CROP = "need_crop"

/**
 * 待发布图片是否需要裁剪
 */
const val PARAM_NEED_CROP_FOR_POST = "need_crop_for_post"

/**
 * 裁剪比例图片，仅在单选模式下有效
 * ImageProcessConstants.RATIO_
 */
const val PARAM_SELECT_RATIO_TYPE = "select_ratio_type"

/**
 * 待发布图片列表
 */
const val PIC_LIST_TO_BE_POST = "pic_list_to_be_post"

/**
 * 是否跳转发布器页面
 * 当相机拍摄完成或者用户操作完成时，是否跳转发布器页面
 */
const val PARAM_JUMP_PUBLISHER_PAGE_WHEN_FINISH = "jump_finish"

/**
 * 发布页列表页，图片列表，用于发布页和返回列表页时共享数据
 */
const val KEY_SELECTED_IMAGES = "selected_images"

/**
 * 图鉴贴类型：1：普通图鉴贴; 2：种草贴
 */
const val PARAM_ALBUM_TYPE = "album_type"

/**
 * 相册选择控件，选择状态的图标颜色
 * 0：浅色; 1：深色; 不传则定义为浅色
 */
const val PARAM_ALBUM_VIEW_COLOR_DARK = "album_color"

/**
 * 在 "拍照" 或 "拍视频" 时，拍完后的回调。通常用于需要在 AlbumActivity 拍摄后直接跳到后续Fragment或Activity
 */
const val PARAM_CALL_BACK_WHEN_CAPTURE_COMPLETED = "callback_when_take_pic"

/**
 * 拍摄视频的类型，1: 普通视频; 2:鉴趣吧视频，默认1
 */
const val PARAM_RECORD_TYPE = "record_type"

/**
 * 拍摄配置,注意：如果设置了这个参数，PARAM_RECORD_TYPE就不再生效
 */
const val PARAM_CAPTURE_CONFIG = "capture_configs"

/**
 * 相册视频选择的最短时长
 */
const val PARAM_VIDEO_SELECT_MIN_DURATION = "video_select_min_duration"

/**
 * 相册视频选择的最长时长
 */
const val PARAM_VIDEO_SELECT_MAX_DURATION = "video_select_max_duration"

/**
 * 是否支持滤镜
 */
const val PARAM_VIDEO_ENABLE_FILTERS = "video_enable_filters"
