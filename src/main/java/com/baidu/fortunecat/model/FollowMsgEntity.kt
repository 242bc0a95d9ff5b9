/*
 * Room table "msg_follow" holding MsgEntity rows, with msgID kept unique.
 */
package com.baidu.fortunecat.model

import androidx.room.Entity
import androidx.room.Index

@Entity(tableName = "msg_follow", indices = [Index(value = ["msgID"], unique = true)])
class FollowMsgEntity : MsgEntity()
