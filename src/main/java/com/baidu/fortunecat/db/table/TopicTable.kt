/*
 * Room row caching topic content for each page, buid and topicId, with a unique index on those
 * three columns; the primary constructor fills all four stored columns through init.
 */
package com.baidu.fortunecat.db.table

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.Index
import androidx.room.PrimaryKey
import com.baidu.fortunecat.model.FcObjectEntity
import com.baidu.fortunecat.model.TopicEntity

@Entity(tableName = "topic_table", indices = [Index(value = ["page","buid","topicId"], unique = true)])
class TopicTable(page: Int, buid: String, topicId: String, content:String): FcObjectEntity(){

    @Ignore
    var topic: TopicEntity? = null

    @PrimaryKey(autoGenerate = true)
    var _id:Long? = null

    @ColumnInfo(name = "page")
    var page:Int? = null

    @ColumnInfo(name = "buid")
    var buid:String? = null

    @ColumnInfo(name = "topicId")
    var topicId:String? = null

    @ColumnInfo(name = "content")
    var content:String? = null

    init {
        this.page = page
        this.buid = buid
        this.topicId = topicId
        this.content = content
    }
}
