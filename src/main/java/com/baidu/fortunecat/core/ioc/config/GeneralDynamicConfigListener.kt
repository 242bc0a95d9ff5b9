/*
 * Handles cloud-pushed general config for the config_general action. addPostData reports, through
 * getLocalVersion, the version that executeCommand stores in daoKV. executeCommand queues the
 * version and optional platform URL writes on a serial worker, then posts
 * OnGeneralConfigUpdatedEvent.
 */
package com.baidu.fortunecat.core.ioc.config

import android.content.Context
import com.baidu.fortunecat.core.base.daoKV
import com.baidu.fortunecat.utils.async.dispatchSerialWork
import com.baidu.searchbox.net.update.CommandPostData
import com.baidu.searchbox.net.update.v2.AbstractCommandListener
import com.baidu.searchbox.net.update.v2.ActionData
import com.baidu.searchbox.net.update.v2.UpdateAction
import org.greenrobot.eventbus.EventBus
import org.json.JSONException

private const val ACTION_NAME = "config_general"

const val GENERAL_CONFIG_PLATFORM_URL = "general_config_platform_url"
private const val GENERAL_CONFIG_VERSION = "general_config_version"

/**
 * 接受云控动态更新的通用配置
 */
@UpdateAction(
    action = ACTION_NAME,
    module = "fortunecat"
)
class GeneralDynamicConfigListener : AbstractCommandListener<GeneralDynamicConfigModel>() {


    @Throws(JSONException::class)
    override fun addPostData(
        ctx: Context?,
        module: String?,
        action: String?,
        postData: CommandPostData?
    ) {
        // Puts the stored version into the request's version object under the action name; nothing
        // happens if postData or its version is null.
        postData?.version?.put(ACTION_NAME, getLocalVersion(ctx, module, action))
    }

    override fun executeCommand(
        ctx: Context?,
        module: String?,
        action: String?,
        value: ActionData<GeneralDynamicConfigModel>?
    ): Boolean {
        // A null payload is rejected with false, and nothing is saved or posted.
        value ?: return false

        dispatchSerialWork {
            daoKV.saveValueByKey(GENERAL_CONFIG_VERSION to value.version)
            // A missing URL leaves the previously saved URL untouched.
            value.data?.platformUrl?.let {
                daoKV.saveValueByKey(GENERAL_CONFIG_PLATFORM_URL to it)
            }
        }
        EventBus.getDefault().post(OnGeneralConfigUpdatedEvent())
        return true
    }

    override fun getLocalVersion(ctx: Context?, module: String?, action: String?): String =
        daoKV.getValueByKey(GENERAL_CONFIG_VERSION).orEmpty()

}
