// Stand-in for the YY revenue SDK's IReporter (com.yy.mobile.framework.revenuesdk.baseapi.reporter):
// where the SDK's statistics go.
package com.yy.mobile.framework.revenuesdk.baseapi.reporter;

import android.content.Context;

import java.util.Map;

public interface IReporter {
    void reportCount(int scode, String uri, String countName, long count);

    void reportCount(int scode, String uri, String countName, long count, int times);

    void reportStatisticContent(String act, Map<String, String> map);

    void reportReturnCode(int scode, String uri, long timeConsumption, String code);

    String getHidoDeviceId(Context context);
}
