// Stand-in for the Ala live SDK's scheme result callback (com.baidu.live.tbadk.scheme.SchemeCallback).
package com.baidu.live.tbadk.scheme;

public interface SchemeCallback {
}
