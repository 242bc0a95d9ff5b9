/*
 * Room row storing a UserEntity for each page and buid. The entity goes into one column through
 * UserConverter, and its userID is copied into userId so the unique index on page, buid and userId
 * can reject duplicates.
 */
package com.baidu.fortunecat.db.table

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import com.baidu.fortunecat.db.conver.UserConverter
import com.baidu.fortunecat.model.FcObjectEntity
import com.baidu.fortunecat.model.UserEntity

@Entity(tableName = "user_table", indices = [Index(value = ["page","buid","userId"], unique = true)])
class UserTable : FcObjectEntity {

    constructor(page: Int, buid: String, user: UserEntity) {
        this.page = page
        this.buid = buid
        this.userId = user.userID
        this.user = user
    }


    @PrimaryKey(autoGenerate = true)
    var _id: Long? = null

    /**
     * page is non-null with a default of -1, which the constructor always overwrites.
     */
    @ColumnInfo(name = "page")
    var page: Int = -1

    @ColumnInfo(name = "buid")
    var buid: String? = null

    @ColumnInfo(name = "userId")
    var userId: String? = null

    @ColumnInfo(name = "user")
    @TypeConverters(UserConverter::class)
    var user: UserEntity? = null
}
