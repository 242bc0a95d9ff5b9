package com.baidu.fortunecat.hybrid

/*
 * 页面标题
 */
const val KEY_PAGE_TITLE = "key_page_title"

/*
 * 页面是否有标题
 */
const val KEY_PAGE_HAS_TITLE = "key_page_has_title"

/*
 * URL地址
 */
const val KEY_HTML_URL = "key_html_url"

/*
 * 是否显示加载动画
 */
const val KEY_SHOW_LOADING = "key_show_loading"

/*
 * 图片大小是否有限制
 */
const val KEY_PHOTO_LIMITED = "key_photo_limited"
