package com.baidu.fortunecat.ui.detail.immersive.video.event

import com.baidu.fortunecat.model.CardEntity

/**
 * 点击评论
 */
class VideoSayClickEvent(var cardEntity: CardEntity)
