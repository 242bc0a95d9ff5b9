/*
 * Supplies the scan-code implementation that is registered as a @Service for ISwanAppScanCode.
 */
package com.baidu.fortunecat.core.ioc.swan

import android.content.Context

import com.baidu.pyramid.annotation.Service
import com.baidu.swan.apps.barcode.IScanResultCallback
import com.baidu.swan.apps.ioc.interfaces.ISwanAppScanCode

/**
 * describe: 扫码
 *
 */
@Service
class SwanScanCode : ISwanAppScanCode {

    override fun scanCode(context: Context?, callback: IScanResultCallback?) {

    }
}
