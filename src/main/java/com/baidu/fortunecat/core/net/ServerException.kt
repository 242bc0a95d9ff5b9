package com.baidu.fortunecat.core.net

/**
 * Only errmsg becomes the Exception message; tipmsg is carried separately on the object.
 */
data class ServerException(var errno: Int, var errmsg: String, var tipmsg: String) : Exception(errmsg)
