// Stand-in for the Ala live SDK's user-info edit callback (com.baidu.live.rename.ISdkEditUserInfoCallback).
package com.baidu.live.rename;

public interface ISdkEditUserInfoCallback {
}
