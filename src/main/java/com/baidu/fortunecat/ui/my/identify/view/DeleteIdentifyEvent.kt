/*
 * Event holding only a card id; as a data class, equal ids compare equal.
 */
package com.baidu.fortunecat.ui.my.identify.view

data class DeleteIdentifyEvent(val cardId: String)
