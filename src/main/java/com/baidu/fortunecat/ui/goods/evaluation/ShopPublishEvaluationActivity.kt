package com.baidu.fortunecat.ui.goods.evaluation

/**
 * Request code that identifies the image selection result.
 */
private const val EVALUATION_PUBLISH_REQUEST_CODE_FOR_IMAGES = 1000
