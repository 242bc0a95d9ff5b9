/*
 * Immutable value wrapping one ImageStruct item, compared by value as a data class.
 */
package com.baidu.yimei.publisher

import com.baidu.searchbox.publisher.base.ImageStruct

data class OnAlbumSelectedImageDelEvent(val imageItem: ImageStruct)
