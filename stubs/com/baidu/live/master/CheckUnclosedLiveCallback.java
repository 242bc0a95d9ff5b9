// Stand-in for the Ala live SDK's unclosed-live check callback (com.baidu.live.master.CheckUnclosedLiveCallback).
package com.baidu.live.master;

public interface CheckUnclosedLiveCallback {
}
