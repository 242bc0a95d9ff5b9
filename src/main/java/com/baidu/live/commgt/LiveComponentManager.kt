/*
 * Installs and loads plugin components per package name and merges requests for the same package
 * that overlap, so the first one starts the work and later callers wait for its result. The public
 * entry points post onto the UI thread, and the result handlers also post there before they touch
 * the callback lists. Loading runs an install through installComponent, and when the install
 * succeeds it asks LiveComponentLoader to load. It then records the package as loaded and notifies
 * every queued load callback before it clears the queues. When LiveBaseRuntime.isNps() is false,
 * both paths report success at once with "sdk inside" and skip all of this.
 */
package com.baidu.live.commgt

import com.baidu.live.commgt.install.LiveComponentInstaller
import com.baidu.live.commgt.load.LiveComponentLoader
import com.baidu.live.runtime.LiveBaseRuntime
import com.baidu.searchbox.live.lib.imx.utils.UiThreadUtil

object LiveComponentManager {

    /**
     * A package is set to true only after a load succeeds. No code here removes it, so a missing
     * entry means the package is not loaded yet.
     */
    private val comLoadRecords = mutableMapOf<String, Boolean>()

    /**
     * Waiting callbacks per package. A missing or empty list means no request is running for that
     * package.
     */
    private val loadCallbacks = mutableMapOf<String, MutableList<LiveComponentLoadCallback>>()
    private val downloadCallbacks = mutableMapOf<String, MutableList<ILiveComponentDownloadCallback>>()
    private val installCallbacks = mutableMapOf<String, MutableList<LiveComponentInstallCallback>>()

    internal fun installComponentInner(pkg: String, callback: LiveComponentInstallCallback) {

        if (!LiveBaseRuntime.isNps()) {
            callback.onComponentInstallResult(pkg, true, 0, "sdk inside")
            return
        }

        // The first caller starts the install and later callers only join the list. For example,
        // two calls for one package before the result arrives start one install, and both
        // callbacks get the same result.
        if (installCallbacks[pkg].isNullOrEmpty()) {

            if (installCallbacks[pkg] == null) {
                installCallbacks[pkg] = mutableListOf()
            }
            installCallbacks[pkg]?.add(callback)

            LiveComponentInstaller.installComponent(pkg, object : LiveComponentInstallCallback {
                override fun onComponentDownloadProgress(pkg: String, current: Long, total: Long) {
                    UiThreadUtil.runOnUiThread {
                        // The loop runs over a copy, so a callback that changes the list does not
                        // disturb the iteration.
                        installCallbacks[pkg]?.toList()?.forEach {
                            it.onComponentDownloadProgress(pkg, current, total)
                        }
                    }
                }

                override fun onComponentInstallResult(pkg: String, isSuc: Boolean, retCode: Int, retMsg: String) {
                    UiThreadUtil.runOnUiThread {
                        installCallbacks[pkg]?.toList()?.forEach {
                            it.onComponentInstallResult(pkg, isSuc, retCode, retMsg)
                        }
                        // Clearing the list after notifying returns the package to idle, so the
                        // next request starts a fresh install.
                        installCallbacks[pkg]?.clear()
                    }
                }
            })
        } else {
            installCallbacks[pkg]?.add(callback)
        }
    }

    internal fun loadComponentInner(pkg: String, loadCallback: LiveComponentLoadCallback, downloadCallback: ILiveComponentDownloadCallback) {

        if (!LiveBaseRuntime.isNps()) {
            loadCallback.onComponentLoadResult(pkg, true, 0, "sdk inside")
            return
        }

        // Once a load has succeeded, later requests return at once without installing again.
        if (comLoadRecords[pkg] == true) {
            loadCallback.onComponentLoadResult(pkg, true, 0, "already load")
            return
        }

        // Uses the same merging as the install path, with the download list filled alongside the
        // load list. Later callers add one callback to each list.
        if (loadCallbacks[pkg].isNullOrEmpty()) {

            if (loadCallbacks[pkg] == null) {
                loadCallbacks[pkg] = mutableListOf()
            }
            loadCallbacks[pkg]?.add(loadCallback)

            if (downloadCallbacks[pkg] == null) {
                downloadCallbacks[pkg] = mutableListOf()
            }
            downloadCallbacks[pkg]?.add(downloadCallback)

            // Goes through the public installComponent, so this install also merges with any other
            // install request for the same package.
            installComponent(pkg, object : LiveComponentInstallCallback {
                override fun onComponentDownloadProgress(pkg: String, current: Long, total: Long) {
                    UiThreadUtil.runOnUiThread {
                        downloadCallbacks[pkg]?.toList()?.forEach {
                            it.onComponentDownloadProgress(pkg, current, total)
                        }
                    }
                }

                override fun onComponentInstallResult(pkg: String, isSuc: Boolean, retCode: Int, retMsg: String) {
                    UiThreadUtil.runOnUiThread {
                        // Wrapper passed to the loader. It records success and then notifies and
                        // clears both lists on the UI thread.
                        val loadCallback = object : LiveComponentLoadCallback {
                            override fun onComponentLoadResult(pkg: String, isSuc: Boolean, retCode: Int, retMsg: String) {
                                UiThreadUtil.runOnUiThread {
                                    if (isSuc) {
                                        comLoadRecords[pkg] = true
                                    }
                                    loadCallbacks[pkg]?.toList()?.forEach {
                                        it.onComponentLoadResult(pkg, isSuc, retCode, retMsg)
                                    }
                                    loadCallbacks[pkg]?.clear()
                                    downloadCallbacks[pkg]?.clear()
                                }
                            }
                        }
                        if (isSuc) {
                            LiveComponentLoader.loadComponent(pkg, true, loadCallback)
                        } else {
                            // When the install fails, nothing is loaded, and the install's retCode
                            // and retMsg are passed on as the load result.
                            loadCallbacks[pkg]?.toList()?.forEach {
                                it.onComponentLoadResult(pkg, false, retCode, retMsg)
                            }
                            loadCallbacks[pkg]?.clear()
                            downloadCallbacks[pkg]?.clear()
                        }
                    }
                }
            })
        } else {
            loadCallbacks[pkg]?.add(loadCallback)
            downloadCallbacks[pkg]?.add(downloadCallback)
        }
    }

    /**
     * Outside NPS this always returns true. Otherwise it reports only loads that finished through
     * this manager.
     */
    fun isComponentLoaded(pkg: String): Boolean {

        if (!LiveBaseRuntime.isNps()) {
            return true
        }

        return comLoadRecords[pkg] ?: false
    }

    /**
     * The request is posted to the UI thread, so the callbacks run later even when the result is
     * immediate.
     */
    fun loadComponent(pkg: String, loadCallback: LiveComponentLoadCallback, downloadCallback: ILiveComponentDownloadCallback) {
        UiThreadUtil.runOnUiThread {
            loadComponentInner(pkg, loadCallback, downloadCallback)
        }
    }

    fun installComponent(pkg: String, callback: LiveComponentInstallCallback) {
        UiThreadUtil.runOnUiThread {
            installComponentInner(pkg, callback)
        }
    }
}
