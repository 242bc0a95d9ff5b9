/*
 * Number of theme cards on the goods home page: one, two, three or none.
 */
package com.baidu.fortunecat.ui.goods.home

enum class ActivityThemeCardType {
    CARD_NUMBER_ONE, CARD_NUMBER_TWO, CARD_NUMBER_THREE, CARD_NUMBER_NONE
}
