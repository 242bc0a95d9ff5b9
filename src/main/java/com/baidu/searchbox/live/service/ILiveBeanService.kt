/*
 * Exposes the current LiveBean, which may be null, as a service.
 */
package com.baidu.searchbox.live.service

import com.baidu.live.arch.api.IService
import com.baidu.searchbox.live.data.pojo.LiveBean

interface ILiveBeanService : IService {
    fun getLiveBean() : LiveBean?
}
