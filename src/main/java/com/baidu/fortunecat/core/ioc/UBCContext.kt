/*
 * Gives the UBC logging library fixed answers: no A/B experiment info, no whitelist, never peak
 * time, never beta, no id sampled, and no file logging.
 */
package com.baidu.fortunecat.core.ioc

import com.baidu.pyramid.annotation.Service
import com.baidu.pyramid.annotation.Singleton
import com.baidu.ubc.IUBCContext
import com.baidu.ubc.IUBCUploader

@Service
@Singleton
class UBCContext : IUBCContext {
    override fun getABTestExpInfos(): String? {
        return null
    }

    override fun isPeakTime(): Boolean {
        return false
    }

    override fun whiteIdList(): MutableList<String>? {
        return null;
    }

    override fun isBeta(): Boolean {
        return false
    }

    override fun isSampled(p0: String?): Boolean {
        // The id argument is ignored.
        return false
    }

    override fun isLogSaveInFile(): Boolean = false;

    /**
     * Declared without override, so by Kotlin rules it is not an IUBCContext member; it returns
     * null.
     */
    fun newUbcUploaderInstance(): IUBCUploader? {
        return null
    }

}
