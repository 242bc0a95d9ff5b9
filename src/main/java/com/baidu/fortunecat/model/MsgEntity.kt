/*
 * Room-mapped message row, left open so subclasses inherit these columns. Each property is stored
 * under a column of the same name. Defaults mark a new message as unread, not followed and from
 * user type 1 until something sets them.
 */
package com.baidu.fortunecat.model

import androidx.room.ColumnInfo
import androidx.room.PrimaryKey

open class MsgEntity : FcObjectEntity() {
    /**
     * With autoGenerate, Room assigns the key on insert when _id is still null.
     */
    @PrimaryKey(autoGenerate = true)
    var _id: Long? = null

    /** 用户Id */
    @ColumnInfo(name = "userID")
    var userID: String? = null

    /** 用户昵称 */
    @ColumnInfo(name = "userName")
    var userName: String? = null

    /** 用户类型(1:C端用户;2:管家)	 */
    @ColumnInfo(name = "userType")
    var userType: Int? = 1

    /** 创建时间timestamp */
    @ColumnInfo(name = "msgDate")
    var msgDate: Long = 0

    /** 消息id */
    @ColumnInfo(name = "msgID")
    var msgID: String? = null

    /**
    1：画像消息
    2：报价
    3：小店流量
    4、其他流量
     */
    @ColumnInfo(name = "type")
    var type = 0

    @ColumnInfo(name = "contacterId")
    var contacterId: Long? = null

    /**
     * 1 for unread, 0 for read
     */
    @ColumnInfo(name = "readStatus")
    var readStatus = 1

    @ColumnInfo(name = "userPortrait")
    var userPortrait: String? = null

    /**
     * 是否已关注
     * 0 for no follows, 1 for follows
     */
    @ColumnInfo(name = "followState")
    var followState = 0
}
