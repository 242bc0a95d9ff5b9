/*
 * Event holding a card ID, posted from deleteHistory's callback.
 */
package com.baidu.fortunecat.ui.my.footprint.view

data class DeleteFootprintEvent(val cardId: String)
