// Stand-in for the YY live SDK's Union2YYMemoryAction (com.yy.mobile.internal.union2yy): the YY
// side's cache: its size (to the callback), clearing it, and quota changes.
package com.yy.mobile.internal.union2yy;

import android.content.Context;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface Union2YYMemoryAction {
    void getMemorySize(Context context, Function1<Long, Unit> callback);

    void clear(Context context);

    void diskClearCacheChange(long quota, int oldState, int newState, Function1<Long, Unit> callback);
}
