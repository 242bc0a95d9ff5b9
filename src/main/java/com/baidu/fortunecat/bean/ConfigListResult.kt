/*
 * Holds a config-list response in a Data object whose three fields, two message popups and a shop
 * portal, stay null until assigned.
 */
package com.baidu.fortunecat.bean

import com.baidu.fortunecat.model.AppraisalMessagePopupEntity
import com.baidu.fortunecat.model.MainMessagePopupEntity
import com.baidu.fortunecat.model.ShopPortalEntity

class ConfigListResult : BaseBean() {
    var data: Data = Data()

    class Data {
        var mainMessagePopupEntity: MainMessagePopupEntity? = null
        var shopPortalEntity: ShopPortalEntity? = null
        var appraisalMessagePopupEntity: AppraisalMessagePopupEntity? = null
    }
}
