/*
 * Contract for handshake messages that can turn themselves into a JSON object.
 */
package com.baidu.bdtask.framework.service.security.handshake

import org.json.JSONObject

interface JsonMessage {

    fun toJson() : JSONObject
}
