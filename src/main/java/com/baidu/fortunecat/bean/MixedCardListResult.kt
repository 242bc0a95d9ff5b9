/*
 * Adds nothing to CardListResult; it is open so other result types can extend it.
 */
package com.baidu.fortunecat.bean

open class MixedCardListResult : CardListResult()
