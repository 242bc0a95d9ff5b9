/*
 * Action type with two singleton subtypes; the class is open, so other subclasses may extend it.
 */
package com.baidu.searchbox.live.frame

import com.baidu.live.arch.frame.Action

open class PopSchemeAction : Action {
    object OpenLiveGoodsListScheme : PopSchemeAction()
    object OpenConsultListPanelScheme : PopSchemeAction()
}
