// Stand-in for the IM RTC signalling SDK's invitation seen on another device signal.
package com.baidu.android.imrtc.notify;

import com.baidu.android.imrtc.BIMRtcInfo;

public class BIMInviteSyncRtcInfo extends BIMRtcInfo {
}
