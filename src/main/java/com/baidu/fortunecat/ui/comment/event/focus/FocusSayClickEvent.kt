/*
 * Holds a nullable CardEntity and has no other state or behavior.
 */
package com.baidu.fortunecat.ui.comment.event.focus

import com.baidu.fortunecat.model.CardEntity

class FocusSayClickEvent(var cardEntity: CardEntity?) {
}
