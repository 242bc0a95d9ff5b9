package com.baidu.fortunecat.ui.identify.publish

/**
 * ChangeChooseTypeDialogRunnable compares currentType with a literal 1 for video, so VIDEO_TYPE
 * must stay 1.
 */
private const val VIDEO_TYPE = 1
private const val IMAGE_TYPE = 0
private const val PUBLISH_REQUEST_CODE_FOR_IMAGES = 1002
// 是重新编辑
const val IDENTIFY_REEDIT_ENTITY = "identify_reedit_entity"
