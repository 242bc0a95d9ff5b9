/*
 * Holds user, room, feed and scene strings for a gift send, each initialized empty.
 */
package com.baidu.livegift.data

class GiftSendLiveInfo {

    var userId: String = ""

    var userName: String = ""

    var roomId: String = ""

    var feedId: String = ""

    var scene: String = ""
}
