// Stand-in for the mini-program engine's IScanResultCallback: receives a scanned code.
package com.baidu.swan.apps.barcode;

public interface IScanResultCallback {
}
