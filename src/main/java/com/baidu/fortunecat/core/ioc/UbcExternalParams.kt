/*
 * Reports privacy agreement to the UBC library as granted on every call, without consulting any
 * stored consent.
 */
package com.baidu.fortunecat.core.ioc

import com.baidu.pyramid.annotation.Service
import com.baidu.pyramid.annotation.Singleton
import com.baidu.ubc.IUBCExternalParamsContext

@Service
@Singleton
class UbcExternalParams : IUBCExternalParamsContext {
    override fun isAgreePrivacy(): Boolean {

        return true
    }
}
