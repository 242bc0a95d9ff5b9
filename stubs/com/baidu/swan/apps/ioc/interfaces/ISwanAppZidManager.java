// Stand-in for the mini-program engine's ISwanAppZidManager: the host tells the risk-control id.
package com.baidu.swan.apps.ioc.interfaces;

import android.content.Context;

public interface ISwanAppZidManager {
    String getZidAnyProcess(Context context);
}
