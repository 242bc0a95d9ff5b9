// Stand-in for the IM RTC signalling SDK's answer to a call signal.
package com.baidu.android.imrtc.send;

import com.baidu.android.imrtc.BIMRtcInfo;

public class BIMAnswerRtcInfo extends BIMRtcInfo {
}
