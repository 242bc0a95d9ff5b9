// Stand-in for the Ala live SDK's wallet plugin of the live room (com.baidu.live.sdkwalletmedia.AlaSdkWalletActivity):
// payment is an outside service here and answers unpaid, so the plugin opens no wallet and changes no balance.
package com.baidu.live.sdkwalletmedia

import com.baidu.live.arch.AbsPlugin

class AlaSdkWalletActivity : AbsPlugin()
