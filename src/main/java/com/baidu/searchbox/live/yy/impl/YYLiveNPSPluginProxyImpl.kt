/*
 * Defers loading the live plugin until a call needs it. When no loaded instance exists, most entry
 * methods ask EntrancePluginMerger to merge the entrance plugin, passing any held stat info. In
 * the completion callback they create a YYLiveNPSPluginImpl and forward the original call; if
 * merging fails, an error is logged and that call is dropped. Once instance is set, calls go
 * straight to it. Stat info from updateStatInfo waits in this proxy and reaches the instance only
 * when startYYLiveActivity triggers the load; dispatchHostEvent never triggers loading, and the
 * two resource-size methods do nothing.
 */
package com.baidu.searchbox.live.yy.impl

import android.content.Context
import com.baidu.searchbox.live.interfaces.callback.ILiveDiskClearCacheCallback
import com.baidu.searchbox.live.interfaces.callback.ILiveFileSizeCallback
import com.baidu.searchbox.live.interfaces.yy.IYYLiveNPSPlugin
import com.baidu.searchbox.live.interfaces.yy.YYStatInfo
import com.baidu.searchbox.live.yy.log.YLog
import com.baidu.searchbox.live.yy.merge.EntrancePluginMerger

class YYLiveNPSPluginProxyImpl :IYYLiveNPSPlugin {
    companion object {
        private const val TAG = "YYLiveNPSPluginProxyImpl"
    }

    /**
     * Null until a merge callback reports success; every forwarding method checks it to choose
     * between loading first and calling through directly.
     */
    private var instance: IYYLiveNPSPlugin? = null
    /**
     * Stat info received before the plugin is loaded; passed to every merge request, and cleared
     * only after startYYLiveActivity copies it into a new instance.
     */
    private var statInfo : YYStatInfo? = null
    private val merger = EntrancePluginMerger()

    // Host events are only forwarded once the plugin has been loaded
    override fun dispatchHostEvent(context: Context, key: String, params: MutableMap<String, Any>) {
        instance?.dispatchHostEvent(context, key, params)
    }
    override fun dispatchYYLiveRouter(context: Context, url: String) {
        if(instance == null) {
            // The context and url are captured by the callback and used only after the merge
            // completes, so the route is delivered late or not at all.
            merger.mergeEntrancePlugin(statInfo, object : EntrancePluginMerger.MergePluginCallback {
                    override fun onPluginMergeCompleted(suc: Boolean) {
                        if (suc) {
                            instance = YYLiveNPSPluginImpl()
                            instance?.dispatchYYLiveRouter(context, url)
                        } else {
                            // instance stays null here, so the next call starts a fresh merge
                            // attempt rather than reusing this failure.
                            YLog.logError(TAG, "dispatchHostEvent load plugin fail!")
                        }
                    }
                })
            } else {
            instance?.dispatchYYLiveRouter(context, url)
            }

    }

    override  fun startYYLiveActivity(context: Context, url: String) {
        if(instance == null) {
            merger.mergeEntrancePlugin(statInfo, object : EntrancePluginMerger.MergePluginCallback {
                override  fun onPluginMergeCompleted(suc: Boolean) {
                    if (suc) {
                        instance = YYLiveNPSPluginImpl()
                        // Hands over the held stat info before starting the activity and then
                        // clears it; the other load paths leave it held in this proxy.
                        if (statInfo != null) {
                            instance?.updateStatInfo(statInfo!!)
                            statInfo = null
                        }
                        instance?.startYYLiveActivity(context, url)
                    } else {
                        YLog.logError(TAG, "startYYLiveActivity load plugin fail!")
                    }
                }
            })
        } else {
            instance?.startYYLiveActivity(context, url)
        }

    }

    override fun startYYActivity(context: Context){
      if(instance == null){
          merger.mergeEntrancePlugin(statInfo, object : EntrancePluginMerger.MergePluginCallback {
              override fun onPluginMergeCompleted(suc: Boolean) {
                  if (suc) {
                      instance = YYLiveNPSPluginImpl()
                      instance?.startYYActivity(context)
                  } else {
                      YLog.logError(TAG, "startYYActivity load plugin fail!")
                  }
              }
          })
      } else {
          instance?.startYYActivity(context)
      }
    }

    override fun startYYCustomerServiceActivity(context: Context, url: String) {
        if(instance == null) {
            merger.mergeEntrancePlugin(statInfo, object : EntrancePluginMerger.MergePluginCallback {
                override  fun onPluginMergeCompleted(suc: Boolean) {
                    if (suc) {
                        instance = YYLiveNPSPluginImpl()
                        instance?.startYYCustomerServiceActivity(context, url)
                    } else {
                        YLog.logError(TAG, "startYYCustomerServiceActivity load plugin fail!")
                    }
                }
            })
        } else {
            instance?.startYYCustomerServiceActivity(context, url)
        }
    }

    override fun startYYFeedbackActivity(context: Context, url: String) {
        if(instance == null) {
            merger.mergeEntrancePlugin(statInfo, object : EntrancePluginMerger.MergePluginCallback {
                override  fun onPluginMergeCompleted(suc: Boolean) {
                    if (suc) {
                        instance = YYLiveNPSPluginImpl()
                        instance?.startYYFeedbackActivity(context,url)
                    } else {
                        YLog.logError(TAG, "startYYFeedbackActivity load plugin fail!")
                    }
                }
            })
        } else {
            instance?.startYYFeedbackActivity(context,url)
        }
    }

    /**
     * Does nothing, so the callback is never invoked.
     */
    override fun getLiveResourceSize(packageContext: Context, callback: ILiveFileSizeCallback?){

    }

    override fun dispatchYYRawLiveRouter(context: Context, url: String) {
        if(instance == null) {
            merger.mergeEntrancePlugin(statInfo, object : EntrancePluginMerger.MergePluginCallback {
                override  fun onPluginMergeCompleted(suc: Boolean) {
                    if (suc) {
                        instance = YYLiveNPSPluginImpl()
                        instance?.dispatchYYRawLiveRouter(context, url)
                    } else {
                        YLog.logError(TAG, "dispatchHostEvent load plugin fail!")
                    }
                }
            })
        } else {
            instance?.dispatchYYRawLiveRouter(context, url)
        }
    }

    /**
     * Does nothing, whether or not the plugin is loaded.
     */
    override fun clearLiveResourceSize(packageContext: Context) {

    }

    /**
     * Reports true even before any load, since loading happens on demand inside the entry methods.
     */
    override fun isAvailable(): Boolean {
        return true
    }

    /**
     * Only stores the value; an already-loaded instance does not receive it from here.
     */
    override fun updateStatInfo(statInfo: YYStatInfo) {
        this.statInfo = statInfo
    }

    override fun onDiskClearCacheChange(quota: Long, oldState: Int, newState: Int, callback: ILiveDiskClearCacheCallback?) {
        if(instance == null) {
            merger.mergeEntrancePlugin(statInfo, object : EntrancePluginMerger.MergePluginCallback {
                override  fun onPluginMergeCompleted(suc: Boolean) {
                    if (suc) {
                        instance = YYLiveNPSPluginImpl()
                        // The cache callback reaches the plugin only on a successful merge; on
                        // failure it is never called.
                        instance?.onDiskClearCacheChange(quota, oldState, newState, callback)
                    } else {
                        YLog.logError(TAG, "onDiskClearCacheChange load plugin fail!")
                    }
                }
            })
        } else {
            instance?.onDiskClearCacheChange(quota, oldState, newState, callback)
        }
    }
}
