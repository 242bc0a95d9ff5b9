// Stand-in for the YY live SDK's YY2UnionSlipChannelInfo (com.yy.mobile.internal.yy2union): the
// host fetches the rooms to slide through; the callback gets the answer text.
package com.yy.mobile.internal.yy2union;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface YY2UnionSlipChannelInfo {
    void unionSlipChannelInfo(String session, Function1<String, Unit> callback);
}
