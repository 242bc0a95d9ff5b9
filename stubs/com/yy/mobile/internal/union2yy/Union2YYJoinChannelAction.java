// Stand-in for the YY live SDK's Union2YYJoinChannelAction (com.yy.mobile.internal.union2yy): the
// YY side opens a live room.
package com.yy.mobile.internal.union2yy;

import android.content.Context;

public interface Union2YYJoinChannelAction {
    void joinChannel(Context context, UnionJoinChannelIntent intent);
}
