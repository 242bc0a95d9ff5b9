// Stand-in for the mini-program engine's QuickLoginResultListener: told how a one-key login ended.
package com.baidu.swan.bdprivate.extensions.quicklogin;

public interface QuickLoginResultListener {
}
