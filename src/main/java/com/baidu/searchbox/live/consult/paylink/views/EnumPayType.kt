/*
 * Pay kinds that the word and voice views pass to formatUiByData: ASK for the word view, VOICE for
 * the voice view.
 */
package com.baidu.searchbox.live.consult.paylink.views

enum class EnumPayType{
    ASK,VOICE
}
