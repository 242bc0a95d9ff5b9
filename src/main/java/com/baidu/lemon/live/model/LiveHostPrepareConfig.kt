package com.baidu.lemon.live.model

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes

/**
 * [LiveHostPrepareActivity]页面配置信息
 * @param btnBgResId 开始直播按钮背景ID
 * @param btnTextColorResId 开始直播按钮文字颜色ID
 * @param prepareBeautyImageResId 前置页面美颜图标ID
 * @param checkBoxCheckedResIds 多选框选中图标ID
 * @param checkBoxUncheckedResIds 多选框未选中图标ID
 * @param cameraImageResourceId 配置摄像头按钮图标ID
 * @param flashingLightOpenImageResourceId 配置开启闪光灯图标ID
 * @param flashingLightCloseImageResourceId 配置关闭闪光灯图标ID
 */
data class LiveHostPrepareConfig(
    @DrawableRes val btnBgResId: Int = 0,
    @ColorRes val btnTextColorResId: Int = 0,
    @DrawableRes val prepareBeautyImageResId: Int = 0,
    @DrawableRes val checkBoxCheckedResIds: Int = 0,
    @DrawableRes val checkBoxUncheckedResIds: Int = 0,
    @DrawableRes val cameraImageResourceId: Int = 0,
    @DrawableRes val flashingLightOpenImageResourceId: Int = 0,
    @DrawableRes val flashingLightCloseImageResourceId: Int = 0,
    /**
     * 外部指定关闭图标ID
     */
    @DrawableRes val closeImageResId: Int = 0,
    /**
     * 外部指定随机抽取图标ID
     */
    @DrawableRes val randomTitleImageResId: Int = 0,
    /**
     * 协议标题
     */
    val licenseTitle: String? = null,
    /**
     * 协议 url
     */
    val licenseUrl: String? = null,
    /**
     * 分享类型
     */
    val shareType: Int? = null,
    /**
     * 是否展示切换摄像头
     */
    val allowSwitchCamera: Boolean = true
)
