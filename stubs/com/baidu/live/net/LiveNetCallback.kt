// Stand-in for the live SDK's LiveNetCallback (not served by any registry): the answer of a
// LiveNetwork call is parsed off the main thread, then handed over on the main thread.
package com.baidu.live.net

import com.baidu.searchbox.live.interfaces.net.NetResponse

abstract class LiveNetCallback<T> {

    abstract fun onParseResponseInBackground(res: NetResponse?): T?

    abstract fun onNetResponse(res: NetResponse?, resData: T?)
}
