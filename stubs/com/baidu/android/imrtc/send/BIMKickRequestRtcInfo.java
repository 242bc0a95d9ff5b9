// Stand-in for the IM RTC signalling SDK's kick request signal.
package com.baidu.android.imrtc.send;

import com.baidu.android.imrtc.BIMRtcInfo;

public class BIMKickRequestRtcInfo extends BIMRtcInfo {
}
