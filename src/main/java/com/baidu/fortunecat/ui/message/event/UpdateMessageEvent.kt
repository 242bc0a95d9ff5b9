/*
 * Same shape: a message type string plus a count that defaults to 1.
 */
package com.baidu.fortunecat.ui.message.event

class UpdateMessageEvent (var type:String,var count:Int =1)
