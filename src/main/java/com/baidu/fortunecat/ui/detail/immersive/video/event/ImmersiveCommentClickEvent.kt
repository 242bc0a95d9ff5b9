/*
 * Event object carrying a nullable card entity for an immersive comment click.
 */
package com.baidu.fortunecat.ui.detail.immersive.video.event

import com.baidu.fortunecat.model.CardEntity

class ImmersiveCommentClickEvent(var cardEntity: CardEntity?)
