/*
 * Pairs an optional image with an optional video; both start null.
 */
package com.baidu.fortunecat.model

class MixVideoImageEntity {
    var imageEntity : ImageEntity? = null
    var videoEntity: VideoEntity? = null
}
