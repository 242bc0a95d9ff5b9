/*
 * Event that carries a message type and a count, which defaults to 1.
 */
package com.baidu.fortunecat.ui.message.event

class UpdateMessageCountEvent (var type:String,var count:Int =1)
