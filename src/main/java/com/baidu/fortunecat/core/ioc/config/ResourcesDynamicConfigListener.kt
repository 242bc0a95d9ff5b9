/*
 * Receives cloud-pushed operation resource slots for the op_res action. addPostData sends the
 * version that executeCommand saves in KvStorge. On a serial worker, executeCommand saves the new
 * version, tags each present slot with its OperationType name and hands the resulting list to
 * OperationResourcesManager.onCloudEvent.
 */
package com.baidu.fortunecat.core.ioc.config

import android.content.Context
import com.baidu.fortunecat.OperationResourcesManager
import com.baidu.fortunecat.data.KvStorge
import com.baidu.fortunecat.db.table.OperationTable
import com.baidu.fortunecat.utils.async.dispatchSerialWork
import com.baidu.searchbox.net.update.CommandPostData
import com.baidu.searchbox.net.update.v2.AbstractCommandListener
import com.baidu.searchbox.net.update.v2.ActionData
import com.baidu.searchbox.net.update.v2.UpdateAction
import org.json.JSONException

private const val ACTION_NAME = "op_res"
private const val KV_SP_RESOURCES_CONFIG_VERSION = "resources_config_version"

/**
 * 接受运营云控动态更新的配置模型（运营资源位）
 */
@UpdateAction(
    action = ACTION_NAME,
    module = "fortunecat"
)
class ResourcesDynamicConfigListener : AbstractCommandListener<ResourcesDynamicConfigModel>() {


    @Throws(JSONException::class)
    override fun addPostData(
        ctx: Context?,
        module: String?,
        action: String?,
        postData: CommandPostData?
    ) {
        // If postData or its version object is null, no version is reported.
        postData?.version?.put(ACTION_NAME, getLocalVersion(ctx, module, action))
    }

    override fun executeCommand(
        ctx: Context?,
        module: String?,
        action: String?,
        value: ActionData<ResourcesDynamicConfigModel>?
    ): Boolean {
        // Only a null payload returns false, and then nothing is stored.
        value ?: return false
        dispatchSerialWork {
            KvStorge.instance.setString(KV_SP_RESOURCES_CONFIG_VERSION, value.version)
            // The order is fixed as splash, home popup, floating. Absent slots are skipped, so the
            // list holds zero to three entries and is passed on even when empty.
            val list = mutableListOf<OperationTable>()
            value.data?.splashData?.let {
                // The name is set on the parsed OperationTable itself, so the model object is
                // changed in place.
                it.operationName = OperationResourcesManager.OperationType.SPLASH.name
                list.add(it)
            }
            value.data?.homePopupData?.let {
                it.operationName = OperationResourcesManager.OperationType.HOME_POPUP.name
                list.add(it)
            }
            value.data?.floatData?.let {
                it.operationName = OperationResourcesManager.OperationType.FLOATING.name
                list.add(it)
            }
            OperationResourcesManager.onCloudEvent(list)
        }
        return true
    }

    override fun getLocalVersion(ctx: Context?, module: String?, action: String?): String =
        KvStorge.instance.getString(KV_SP_RESOURCES_CONFIG_VERSION).orEmpty()
}
