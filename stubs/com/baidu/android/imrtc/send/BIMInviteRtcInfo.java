// Stand-in for the IM RTC signalling SDK's call invitation signal.
package com.baidu.android.imrtc.send;

import com.baidu.android.imrtc.BIMRtcInfo;

public class BIMInviteRtcInfo extends BIMRtcInfo {
}
