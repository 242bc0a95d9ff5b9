/*
 * Defines recommend actions; ItemClicked carries a clicked item's id, click time and click source.
 */
package com.baidu.searchbox.live.frame.recommend

import com.baidu.searchbox.live.frame.LiveAction

sealed class RecommendAction : LiveAction() {
    data class ItemClicked(val id: String, val clickTime: Long, val clickFrom: String) : RecommendAction()
}
