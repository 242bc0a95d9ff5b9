// Stand-in for the mini-program engine's ISwanAppScanCode: the host scans a code for a mini program.
package com.baidu.swan.apps.ioc.interfaces;

import android.content.Context;

import com.baidu.swan.apps.barcode.IScanResultCallback;

public interface ISwanAppScanCode {
    void scanCode(Context context, IScanResultCallback callback);
}
