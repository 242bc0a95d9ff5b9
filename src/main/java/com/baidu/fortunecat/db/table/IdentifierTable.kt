/*
 * Room row storing one IdentifierEntity for each page, buid and user. The entity goes into a
 * single column through IdentifierConverter, while its userID is copied into a separate userId
 * column so the unique index on page, buid and userId can reject duplicates.
 */
package com.baidu.fortunecat.db.table

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import com.baidu.fortunecat.db.conver.IdentifierConverter
import com.baidu.fortunecat.model.FcObjectEntity
import com.baidu.fortunecat.model.IdentifierEntity

@Entity(tableName = "identifier_table", indices = [Index(value = ["page","buid","userId"], unique = true)])
class IdentifierTable:FcObjectEntity{

    @PrimaryKey(autoGenerate = true)
    var _id:Long? = null

    /**
     * The no-argument constructor lets Room build rows when reading.
     */
    constructor()
    constructor(page:Int,buid:String,identifierEntity: IdentifierEntity){

        this.page = page
        this.buid = buid
        this.userId = identifierEntity.userID
        this.identifier = identifierEntity
    }
    @ColumnInfo(name = "page")
    var page:Int? = -1

    @ColumnInfo(name = "buid")
    var buid:String? = null

    @ColumnInfo(name = "userId")
    var userId:String? = null

    @ColumnInfo(name = "identifier")
    @TypeConverters(IdentifierConverter::class)
    var identifier:IdentifierEntity? = null
}
