// Stand-in for the IM RTC signalling SDK's cancel of a call signal.
package com.baidu.android.imrtc.send;

import com.baidu.android.imrtc.BIMRtcInfo;

public class BIMCancelRtcInfo extends BIMRtcInfo {
}
