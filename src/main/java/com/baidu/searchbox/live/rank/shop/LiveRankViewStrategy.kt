/*
 * Contract for a rank view: load its list, report its rank type and help URL, and tear down.
 */
package com.baidu.searchbox.live.rank.shop

interface LiveRankViewStrategy {

    fun requestList()

    fun getRankType() : Int

    fun getHelpUrl() : String

    fun onDestroy()

}
