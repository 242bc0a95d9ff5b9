// Stand-in for the Ala live SDK's resource adapter (com.baidu.live.tbadk.util.IResourceAdapter).
package com.baidu.live.tbadk.util;

public interface IResourceAdapter {
}
