/*
 * Carries the card whose comment button was tapped through EventBus.
 */
package com.baidu.fortunecat.ui.cardlist

import com.baidu.fortunecat.model.CardEntity

data class RecomCardListCommentClickEvent(var cardEntity: CardEntity?)
