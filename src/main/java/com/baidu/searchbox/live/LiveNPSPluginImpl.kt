/*
 * Implements the host-facing ILiveNPSPlugin for the live module: it returns entry objects from
 * LiveEntryManager, reports and clears cached live files, picks how to open a broadcaster's room
 * from a switch value, looks up room status and history, and forwards one host event. The storage
 * methods first make sure TbadkCoreApplication is initialized, and where the YY entry is available
 * they add its sizes to, or run its clearing after, the module's own. A disk-clear notice is moved
 * onto the main thread. A background size check of YY directories then decides whether the YY
 * entry is asked to clean up, and realDiskSem and realDiskSize gather its reply.
 */
package com.baidu.searchbox.live

import android.app.Application
import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.widget.Toast

import com.baidu.live.component.yypay.LiveYYPay
import com.baidu.live.runtime.TbadkCoreApplication
import com.baidu.live.singleexecutor.LiveSingleExecutor
import com.baidu.live.singleexecutor.SingleRunnable
import com.baidu.live.singleexecutor.SingleRunnableCallback
import com.baidu.live.utils.ApplicationUtils
import com.baidu.live.utils.BdUtilHelper
import com.baidu.live.utils.FileHelper
import com.baidu.live.utils.FileUtils
import com.baidu.live.utils.StorageDirGift
import com.baidu.pyramid.runtime.service.ServiceManager
import com.baidu.pyramid.runtime.service.ServiceReference
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.component.LiveHistoryPlugin
import com.baidu.searchbox.live.data.LiveRepository
import com.baidu.searchbox.live.data.LiveRoomStatusParams
import com.baidu.searchbox.live.data.OnDataLoaded
import com.baidu.searchbox.live.data.Result
import com.baidu.searchbox.live.data.bean.LiveRoomStatusBean
import com.baidu.searchbox.live.di.LiveSdkRuntime
import com.baidu.searchbox.live.entry.LiveBjhEntryDeprecatedImp
import com.baidu.searchbox.live.entry.LiveEntryManager
import com.baidu.searchbox.live.impl.IMasterSwitchCallback
import com.baidu.searchbox.live.impl.LiveNpsGetSwitchManager
import com.baidu.searchbox.live.interfaces.ILiveNPSPlugin
import com.baidu.searchbox.live.interfaces.callback.ILiveDiskClearCacheCallback
import com.baidu.searchbox.live.interfaces.callback.ILiveFileSizeCallback
import com.baidu.searchbox.live.interfaces.callback.LiveStatusDataCallback
import com.baidu.searchbox.live.interfaces.entry.ILiveBjhEntry
import com.baidu.searchbox.live.interfaces.entry.ILiveMediaEntry
import com.baidu.searchbox.live.interfaces.entry.ILiveShowEntry
import com.baidu.searchbox.live.interfaces.entry.ILiveShowMasterEntry
import com.baidu.searchbox.live.interfaces.entry.ILiveYuYinEntry
import com.baidu.searchbox.live.interfaces.history.LiveHistoryDataCallback
import com.baidu.searchbox.live.interfaces.service.AppInfoService
import com.baidu.searchbox.live.interfaces.service.ToastService
import com.baidu.searchbox.live.interfaces.yy.IYYLiveNPSPlugin
import com.baidu.searchbox.live.liveshow.LiveShowRuntime
import com.baidu.searchbox.live.utils.CuidUtils

import java.io.File

class LiveNPSPluginImpl : ILiveNPSPlugin {
    /**
     * Bound to the main looper so onDiskClearCacheChange can post its work there when it is called
     * from another thread.
     */
    private val mHandler : Handler = Handler(Looper.getMainLooper())
    /**
     * Count of completion notices still expected from the YY entry during a disk clear. It is
     * reset to 1 each time a YY cleanup starts, and realDiskSize is reset to 0 along with it.
     */
    private var realDiskSem = 0
    private var realDiskSize = 0L

    companion object {
        /**
         * Passed unchanged to the YY router whenever a switch value selects YY for broadcasting.
         */
        const val YY_MASTER_SCHEME =
            "yymobile%3a%2f%2fMobileLive%2fPreViewPage%3fneedLogin%3d1"
        /**
         * The only event type that dispatchHostEvent acts on.
         */
        const val KEY_YY_WX_PAY_RESULT = "yy_wx_pay_result"
        /**
         * Switch values. The two-argument startMasterActivity compares them exactly, and the
         * three-argument one checks whether the value contains them.
         */
        const val YY = "yy"
        const val BAIDU = "baidu"
        const val ERROR = "error"
    }

    override fun getYYLiveEntry(): IYYLiveNPSPlugin {
        return LiveEntryManager.getInstance().yyEntry
    }

    override fun getLiveMediaEntry(): ILiveMediaEntry {
        return LiveEntryManager.getInstance().mediaEntry
    }

    override fun getLiveBjhEntry(): ILiveBjhEntry {
        // A new instance on every call, unlike the other entries, which come from
        // LiveEntryManager.
        return LiveBjhEntryDeprecatedImp()
    }

    override fun getLiveShowEntry(): ILiveShowEntry {
        return LiveEntryManager.getInstance().showEntry
    }

    override fun getLiveShowMasterEntry(): ILiveShowMasterEntry {
        return LiveEntryManager.getInstance().showMasterEntry
    }

    override fun getLiveYuYinEntry(): ILiveYuYinEntry {
        return LiveEntryManager.getInstance().yuYinEntry
    }

    override fun getLiveSdkSize(packageContext: Context, callback: ILiveFileSizeCallback) {
        // Lazily initializes TbadkCoreApplication with the process Application. Each storage
        // method repeats this check so it works even when nothing else has initialized it yet.
        if (TbadkCoreApplication.getInst() == null) {
            TbadkCoreApplication.init(ApplicationUtils.getApplication())
        }
        // The size is computed and delivered on the calling thread before this method returns.
        callback.getFileSize(FileHelper.getDirectorySize(StorageDirGift.FIRST_LEVEL, false))
    }

    override fun getLiveResourceSize(packageContext: Context, callback: ILiveFileSizeCallback) {
        if (TbadkCoreApplication.getInst() == null) {
            TbadkCoreApplication.init(ApplicationUtils.getApplication())
        }
        // With YY available, the total is YY's reported size plus the RESOURCE directory size. For
        // example, 3 MB from YY plus 2 MB locally gives 5 MB. The local size is measured only when
        // YY's callback fires.
        if (getYYLiveEntry().isAvailable) {
            getYYLiveEntry().getLiveResourceSize(
                packageContext,
                object : ILiveFileSizeCallback {
                    override fun getFileSize(size: Long) {
                        callback.getFileSize(size + FileHelper.getDirectorySize(StorageDirGift.RESOURCE, false))
                    }
                }
            )
        } else {
            // Without YY, only the local RESOURCE directory is counted.
            callback.getFileSize(FileHelper.getDirectorySize(StorageDirGift.RESOURCE, false))
        }
    }

    override fun clearLiveResourceSize(packageContext: Context) {
        if (TbadkCoreApplication.getInst() == null) {
            TbadkCoreApplication.init(ApplicationUtils.getApplication())
        }
        // The local resource directory is deleted whether or not YY is available. YY's own
        // clearing runs after it.
        FileHelper.deleteFileOrDir(File(StorageDirGift.RESOURCE))
        if (getYYLiveEntry().isAvailable) {
            getYYLiveEntry().clearLiveResourceSize(packageContext)
        }
    }

    override fun startMasterActivity(context: Context, params: String) {
        // The service may be null, and then the failure toast is simply not shown.
        val toastSer = ServiceManager.getService(ToastService.SERVICE_REFERENCE) as ToastService?
        LiveNpsGetSwitchManager.getMasterSwitch("", object : IMasterSwitchCallback {
            override fun switchCallback(switchVal: String) {
                // Exact matching: "baidu" creates the room through the master entry, "yy" routes
                // to the YY scheme, and any other value, including "error", shows the
                // start-failure toast.
                when (switchVal) {
                    BAIDU -> {
                        getLiveShowMasterEntry().createLiveRoom(context, params)
                    }
                    YY -> {
                        getYYLiveEntry().dispatchYYRawLiveRouter(context, YY_MASTER_SCHEME)
                    }
                    else -> {
                        toastSer?.showNormal(
                            context,
                            context.resources.getString(R.string.liveshow_start_live_fail),
                            Toast.LENGTH_SHORT
                        )
                    }
                }
            }
        })
    }

    override fun startMasterActivity(context: Context, params: String, appVersion: String) {
        val toastSer = ServiceManager.getService(ToastService.SERVICE_REFERENCE) as ToastService?
        val callback = object : IMasterSwitchCallback {
            override fun switchCallback(switchVal: String) {
                // Order matters. A value containing both "yy" and "error" goes to YY because that
                // branch is checked first. A value containing neither, even an empty one, creates
                // a room through the master entry, whereas the two-argument overload shows the
                // failure toast for such values.
                when {
                    switchVal.contains(YY) -> {
                        getYYLiveEntry().dispatchYYRawLiveRouter(context, YY_MASTER_SCHEME)
                    }
                    switchVal.contains(ERROR) -> {
                        toastSer?.showNormal(
                            context,
                            context.resources.getString(R.string.liveshow_start_live_fail),
                            Toast.LENGTH_SHORT
                        )
                    }
                    else -> {
                        getLiveShowMasterEntry().createLiveRoom(context, params)
                    }
                }
            }
        }
        // Looks up the app info service by the names "live" and "appInfo". Only its sid is used
        // below.
        val reference = ServiceReference<AppInfoService>(
            "live",
            "appInfo"
        )
        // The switch request sends the device cuid, the given app version, the sid and the live
        // context's sub-app type. The answer arrives through the callback built above.
        val appInfoService = ServiceManager.getService(reference) as AppInfoService?
        LiveNpsGetSwitchManager.getLiveSource(
            CuidUtils.getCuid(),
            appVersion,
            appInfoService!!.sid,
            LiveSdkRuntime.getLiveContext().subAppType,
            callback
        )
    }

    override fun getLiveRoomStatus(roomId: String, callback: LiveStatusDataCallback<String>) {
        // An empty room id is reported through onError and no request is made.
        if (TextUtils.isEmpty(roomId)) {
            callback.onError(Throwable("roomId cannot be empty"))
            return
        }
        LiveRepository().getLiveRoomStatus(
            LiveRoomStatusParams(roomId),
            object : OnDataLoaded<Result<LiveRoomStatusBean>> {
                override fun onDataLoaded(result: Result<LiveRoomStatusBean>) {
                    // On success only the status field is passed on. A result that is neither
                    // Success nor Error produces no callback at all.
                    if (result is Result.Success) {
                        val data = result.data as LiveRoomStatusBean
                        callback.onResult(data.status)
                    } else if (result is Result.Error) {
                        callback.onError(result.exception)
                    }
                }
            })
    }

    fun startLiveMasterActivity(
        packageContext: Application?,
        params: String?,
        uri: Uri?
    ) {

    }

    /**
     * 获取YY下载直播文件的总大小
     */
    private fun getYYSize(): Long {
        // Sums three directories: yymobile under the external files dir, yymobile under the
        // internal files dir, and svga under the cache dir.
        var fileSize = 0L
        val application = LiveSdkRuntime.getAppApplication()
        val cachePath = application?.getExternalFilesDir(null)?.absolutePath
        fileSize += FileUtils.getDirLength("$cachePath/yymobile")
        val rawLiveCK = application?.filesDir?.absolutePath
        fileSize += FileUtils.getDirLength("$rawLiveCK/yymobile")
        val svgaCK = application?.cacheDir?.absolutePath
        fileSize += FileUtils.getDirLength("$svgaCK/svga")
        return fileSize
    }

    override fun onDiskClearCacheChange(
        quota: Long,
        oldState: Int,
        newState: Int,
        call: ILiveDiskClearCacheCallback
    ) {
        if (LiveSdkRuntime.isDebug) {
            val debugInfo = "LiveNPSPluginImpl quota: $quota"
        }

        // The initialized state is read on the calling thread, before any post to the main thread.
        val isLiveInitialed = LiveShowRuntime.getLiveShowContext() != null &&
                LiveShowRuntime.getLiveShowContext().isInitialed()
        // Guarantees that realDiskClearCacheChange runs on the main thread, either directly or
        // through mHandler.
        if (BdUtilHelper.isMainThread()) {
            realDiskClearCacheChange(isLiveInitialed, quota, oldState, newState, call)
        } else {
            mHandler.post(object : Runnable {
                override fun run() {
                    realDiskClearCacheChange(isLiveInitialed, quota, oldState, newState, call)
                }
            })
        }
    }

    private fun realDiskClearCacheChange(
        isInitialed: Boolean, quota: Long, oldState: Int,
        newState: Int, call: ILiveDiskClearCacheCallback
    ) {
        // 未初始化时先初始化直播上下文
        if(!isInitialed){
            // Initializes the live show context if it was not ready. The call is skipped when the
            // context is null.
            LiveShowRuntime.getLiveShowContext()?.init()
        }

        val runnable = object : SingleRunnable {
            override fun doInBackground(): Boolean {
                // Runs inside LiveSingleExecutor so the directory scan stays off the main thread.
                return isYYSizeOverLimit()
            }

            /**
             * 判断YY删除文件是否超过设定值
             */
            private fun isYYSizeOverLimit() = getYYSize() > 1 * 1024 * 1024
        }
        // The background check's result reaches onReturnDataInUI, which decides whether YY is
        // involved.
        LiveSingleExecutor.execute(runnable, object : SingleRunnableCallback<Boolean> {
            override fun onReturnDataInUI(sizeOverLimit: Boolean) {
                if (getYYLiveEntry().isAvailable) {
                    if (sizeOverLimit) {
                        //YY还有文件，需要通知YY，清理
                        realDiskSem = 1
                        realDiskSize = 0
                        val sem = object : ILiveDiskClearCacheCallback {
                            override fun notifyCompletion(size: Long) {
                                realDiskSem--
                                realDiskSize += size
                                if (realDiskSem <= 0) {
                                    call.notifyCompletion(realDiskSize)
                                }
                            }
                        }
                        getYYLiveEntry().onDiskClearCacheChange(
                            quota,
                            oldState,
                            newState,
                            sem
                        )
                    } else {
                        // The YY files are at or under the threshold, so completion is reported as
                        // 0 without asking YY.
                        call.notifyCompletion(0)
                    }
                } else {
                    // YY is unavailable, so nothing is cleared on its side and completion is 0.
                    call.notifyCompletion(0)
                }
            }
        })
    }

    /**
     * 查询直播间是否在历史记录中
     *
     * @param roomId   直播间ID
     * @param callback 回调
     */
    override fun isInHistory(
        roomId: String,
        callback: LiveStatusDataCallback<Boolean>
    ) {
        if (TextUtils.isEmpty(roomId)) {
            callback.onError(Throwable("roomId cannot be empty"))
            return
        }
        val liveId = "baiduapp_liveshow://sv_$roomId"
        LiveHistoryPlugin.isInHistory(liveId, object : LiveHistoryDataCallback<Boolean>() {
            override fun onResult(isInLivehistory: Boolean?) {
                // The value may be null and is passed through unchanged.
                callback.onResult(isInLivehistory)
            }
        })
    }

    override fun dispatchHostEvent(context: Context, eventType: String, params: Map<String, Any>) {
        // Only the yy_wx_pay_result event is forwarded, with its params, to the YY pay service.
        // Every other event type is ignored.
        if (KEY_YY_WX_PAY_RESULT == eventType) {
            LiveYYPay.liveYYPayService.onWxPayResult(params)
        }
    }
}
