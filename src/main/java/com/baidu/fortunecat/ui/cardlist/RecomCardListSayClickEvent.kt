/*
 * Carries the card whose say-something bar was tapped through EventBus.
 */
package com.baidu.fortunecat.ui.cardlist

import com.baidu.fortunecat.model.CardEntity

data class RecomCardListSayClickEvent(var cardEntity: CardEntity?)
