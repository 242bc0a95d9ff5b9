// Stand-in for the IM RTC signalling SDK's listener of signals from other parties (none arrive in process).
package com.baidu.android.imrtc.msg;

public interface BIMRtcListener {
}
