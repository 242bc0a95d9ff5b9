/*
 * A list data source that loads at its head or tail, plus a listener told of changed ranges at
 * either end, full resets and load errors.
 */
package com.baidu.searchbox.live.view.recycleview

interface DataSourceLinkage {

    fun isLoading():Boolean

    fun loadHead()
    fun loadTail()

    interface  DataChangeListener{
        fun onHeadDataChanged(positionStart:Int,itemCount:Int)
        fun onTailDataChanged(positionStart:Int,itemCount:Int)
        fun onDataSetChange()
        fun onDataLoadError(loadType:Int,message:String)
    }
}
