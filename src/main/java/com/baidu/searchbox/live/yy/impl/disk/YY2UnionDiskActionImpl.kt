/*
 * Reports disk level as the string map that StorageOptInfoHelper returns for the "yy" key, passed
 * through unchanged.
 */
package com.baidu.searchbox.live.yy.impl.disk

import com.baidu.searchbox.live.storage.opt.StorageOptInfoHelper
import com.yy.mobile.internal.yy2union.YY2UnionDiskAction

class YY2UnionDiskActionImpl: YY2UnionDiskAction {
    override fun getDiskLevel(): Map<String, String> = StorageOptInfoHelper.getInstance().getInfos("yy")
}
