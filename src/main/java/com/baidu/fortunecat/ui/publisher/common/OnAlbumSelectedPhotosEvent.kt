/*
 * Event that carries the URLs of the photos chosen from an album.
 */
package com.baidu.fortunecat.ui.publisher.common

data class OnAlbumSelectedPhotosEvent(val imgUrls: List<String>)
