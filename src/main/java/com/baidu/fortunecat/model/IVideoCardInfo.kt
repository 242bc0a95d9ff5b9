/*
 * Read-only contract for a video card's play URL, cover, duration and size.
 */
package com.baidu.fortunecat.model

interface IVideoCardInfo {
    val videoCardPlayUrl:String?
    val videoCardCover:ImageEntity?
    val videoCardDuration:Long
    val videoCardWidth:Int
    val videoCardHeight:Int
}
