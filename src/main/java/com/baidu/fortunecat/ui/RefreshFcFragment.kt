/*
 * Decides on each onStart, and on each tryRefresh, whether a subclass should reload its data and
 * with which RefreshType, then passes that type to refreshRequest. onStop records the simple class
 * name of the visible fragment in the top activity. On return, updateLoadState compares that name
 * with getFragmentContainer's class and with the time since the last request to set a load state.
 * The load state and the recorded fragment type live in KvStorge under fixed keys shared by every
 * subclass, while the last request time is kept per subclass. onActivityCreated clears the
 * recorded type, so the first onStart issues an INIT request.
 */
package com.baidu.fortunecat.ui

import android.os.Bundle
import androidx.annotation.CallSuper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.baidu.fortunecat.data.KvStorge
import com.baidu.fortunecat.ui.base.FCFragment
import com.baidu.fortunecat.utils.ActivityStack

// 从上次退到后台到当前打开时间间隔 超过 1800s 则全量刷新
const val ALL_REFRESH_TIME_INTERVAL = 1800_000

// 从上次退到后台到当前打开时间间隔 超过 120s 则部分刷新
const val PARTIAL_REFRESH_TIME_INTERVAL = 120_000

// 初始状态 0
const val INIT_REFRESH = 0

private const val REFRESH_TIME_PREFIX = "refresh_time_"

private const val ON_STOP_FRAGMENT_TYPE = "on_stop_current_fragment"

private const val LOAD_STATE_RECORD = "load_state_record"

/**
 * 一些一级Tab中的fragment希望初始化时可判断是否进行数据请求刷新, 如果需要刷新
 * 又可根据 当前刷新时间间隔 来判断是否需要全量或者部分刷新
 * 例如: 如果从别处跳转至一级fragment外 超出1800s 则需加载全量刷新
 */
abstract class RefreshFcFragment: FCFragment() {

  // 实际请求
  abstract fun refreshRequest(refreshType: RefreshType)

  // 回到首页时校验子类型是否不同
  abstract fun getFragmentContainer(): Fragment?

  @Retention(AnnotationRetention.SOURCE)
  annotation class LoadState {
    companion object {
      const val LOAD_STATE_INIT = 0  // 初始状态 尚未记录状态
      const val LOAD_STATE_PARTIAL = 1
      const val LOAD_STATE_ALL = 2
      const val LOAD_STATE_UNKNOWN = -1
    }
  }

  // 每个fragment各自的刷新时间存储key
  private val containerKey: String
    get() = REFRESH_TIME_PREFIX + javaClass.simpleName

  // 当前保存的上次各个fragment的刷新时间
  private var lastRefreshTime: Long
    set(value) {
      // An anonymous subclass has an empty simpleName, so the key would be the bare prefix; no
      // time is stored in that case.
      if (containerKey != REFRESH_TIME_PREFIX){
        KvStorge.getInstance()?.setLong(containerKey, value)
      }
    }
    get() {
      return KvStorge.getInstance()?.getLong(containerKey) ?: 0L
    }

  // 表示当前回到前台后的刷新状态
  @LoadState
  private var loadState: Int
    set(value) {
      KvStorge.getInstance()?.setInt(LOAD_STATE_RECORD, value)
    }
    get() {
      // With no storage the state reads as -1 (UNKNOWN), and refreshWithState issues no request
      // for it.
      return KvStorge.getInstance()?.getInt(LOAD_STATE_RECORD) ?: -1
    }

  private var onStopFragmentType: String
    set(value) {
      KvStorge.getInstance()?.setString(ON_STOP_FRAGMENT_TYPE, value)
    }
    get() {
      return KvStorge.getInstance()?.getString(ON_STOP_FRAGMENT_TYPE) ?: ""
    }


  /**
   * 初始化load状态 依据后台回到前台时间间隔
   * */
  private fun initLoadState() {
    if (onStopFragmentType.isBlank()) {
      loadState = LoadState.LOAD_STATE_INIT
    } else {
      // 更新刷新机制
      updateLoadState()
    }
  }

  private fun request(refreshType: RefreshType) {
    // Stamped before the request, so intervals are measured from when a refresh was issued.
    lastRefreshTime = System.currentTimeMillis()
    refreshRequest(refreshType)
  }

  /**
   * 实际调用请求的地方
   * */
  private fun refreshWithState() {
    // UNKNOWN, or any other value, issues no request. LOAD_STATE_ALL maps to the 120_000 type and
    // LOAD_STATE_PARTIAL maps to the 1800_000 type.
    when (loadState) {
      LoadState.LOAD_STATE_INIT -> {
        // 初始化
        request(RefreshType(INIT_REFRESH))
      }
      LoadState.LOAD_STATE_ALL -> {
        // 请求局部
        request(RefreshType(PARTIAL_REFRESH_TIME_INTERVAL))
      }
      LoadState.LOAD_STATE_PARTIAL -> {
        // 请求全部
        request(RefreshType(ALL_REFRESH_TIME_INTERVAL))
      }
    }
  }

  /**
   * 根据当前类型 与 上次退后台类型 及 时间差来更新状态
   * */
  private fun updateLoadState() {
    val currentFragment = getFragmentContainer()

    val currentType = currentFragment?.javaClass?.simpleName

    // Different types give UNKNOWN. With the same type, 300_000 ms since the last request exceeds
    // 120_000 but not 1_800_000, so the state becomes LOAD_STATE_ALL and the request uses
    // RefreshType(120_000). Under 120_000 ms the stored state is left unchanged.
    if (onStopFragmentType == currentType) {
      if (System.currentTimeMillis() - lastRefreshTime > ALL_REFRESH_TIME_INTERVAL) {
        loadState = LoadState.LOAD_STATE_PARTIAL
      } else if (System.currentTimeMillis() - lastRefreshTime > PARTIAL_REFRESH_TIME_INTERVAL) {
        loadState = LoadState.LOAD_STATE_ALL
      }
    } else {
      loadState = LoadState.LOAD_STATE_UNKNOWN
    }
  }

  @CallSuper
  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)
    // 初始化状态为空
    onStopFragmentType = ""
  }

  /**
   * 每次回到前台时都需判断是否需要进行全或部分刷新
   * */
  @CallSuper
  override fun onStart() {
    super.onStart()

    // 初始化状态
    initLoadState()
    // 根据不同状态开始发起刷新
    refreshWithState()
  }

  @CallSuper
  override fun onStop() {
    super.onStop()

    // Cleared first so nothing stays recorded if no fragment is visible; if several report
    // userVisibleHint, the last one in the list wins.
    onStopFragmentType = ""

    val topActivity = ActivityStack.getCurrent() as? FragmentActivity


    // 记录当前界面中可见的fragment类型
    topActivity?.supportFragmentManager?.fragments?.forEach {
      if (it.userVisibleHint) {
        onStopFragmentType = it.javaClass.simpleName
      }
    }
  }

  /**
   * 当从外部返回主页时尝试刷新
   * */
  fun tryRefresh() {
    updateLoadState()
    refreshWithState()
  }

}
