// Stand-in for the Ala live SDK's init callback (com.baidu.live.tbadk.ISdkInitCallback).
package com.baidu.live.tbadk;

public interface ISdkInitCallback {
}
