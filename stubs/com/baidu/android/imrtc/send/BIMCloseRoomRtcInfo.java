// Stand-in for the IM RTC signalling SDK's close of a room signal.
package com.baidu.android.imrtc.send;

import com.baidu.android.imrtc.BIMRtcInfo;

public class BIMCloseRoomRtcInfo extends BIMRtcInfo {
}
