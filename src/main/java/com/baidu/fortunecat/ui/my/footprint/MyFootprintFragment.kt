/*
 * Lists the user's history entries, removes single entries on DeleteFootprintEvent and clears all
 * entries from a confirmation dialog. onActivityCreated calls startRefresh, which leads to
 * request. request fetches the history through FCHttpRequestUtility.getHistory, shows or hides the
 * delete button and passes the list to onSuccess. The fragment registers with EventBus in onCreate
 * and unregisters in onDestroy, so delete events still arrive while the view is gone.
 */
package com.baidu.fortunecat.ui.my.footprint

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import com.baidu.fortunecat.R
import com.baidu.fortunecat.baseui.FooterView
import com.baidu.fortunecat.baseui.adapter.RecyclerAdapter
import com.baidu.fortunecat.baseui.loadstate.LoadDataModeState
import com.baidu.fortunecat.baseui.loadstate.LoadDataState
import com.baidu.fortunecat.core.base.FCHttpRequestUtility
import com.baidu.fortunecat.core.base.SupportListFragment
import com.baidu.fortunecat.core.base.getHistory
import com.baidu.fortunecat.core.base.clearHistory
import com.baidu.fortunecat.db.table.HistoryEntity
import com.baidu.fortunecat.ui.my.footprint.adapter.MyFootprintAdapter
import com.baidu.fortunecat.ui.my.footprint.view.DeleteFootprintEvent
import com.baidu.fortunecat.utils.dialog.AppDialog
import com.baidu.fortunecat.utils.extensions.setBackgroundColorResource
import com.baidu.fortunecat.utils.extensions.getOpaque
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MyFootprintFragment : SupportListFragment<HistoryEntity>() {
  override fun supportDamping(): Boolean = true
  /**
   * Pull-to-refresh is off, so the startRefresh in onActivityCreated is the only load.
   */
  override fun supportListRefresh(): Boolean = false

  private fun updateDataList(list: List<HistoryEntity>) {
    onSuccess(list, false)
  }

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)
    (mFooterView as? FooterView)?.apply {
      // Hides the footer's "complete" view under the list.
      isShowcompleteView = false
    }
    startRefresh()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    EventBus.getDefault().register(this)
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onDeleteFootprintEvent(event: DeleteFootprintEvent) {
    if (mDataList.isNotEmpty()) {
      // Only the first entry whose cardID matches is removed. Returning right after removeAt keeps
      // the loop from iterating a list it has just changed. A null card gives a null cardID, which
      // matches only when event.cardId is also null.
      for ((position, history) in mDataList.withIndex()) {
        val cardID = history.card?.cardID
        if (cardID == event.cardId) {
          mDataList.removeAt(position)
          mAdapter.notifyItemRemoved(position)
          // Removing the last entry switches to the empty layout, but the delete button's
          // visibility is left unchanged here.
          if (mDataList.isEmpty()) {
            changeLayoutState(LoadDataState.EMPTY)
          }
          return
        }
      }
    }
  }

  override fun onDestroy() {
    super.onDestroy()
    EventBus.getDefault().unregister(this)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    this.view?.findViewById<ImageButton>(R.id.title_bar_back)?.setOnClickListener {
      activity?.finish()
    }
    this.view?.findViewById<ImageButton>(R.id.delete_btn)?.setOnClickListener {
      val params = AppDialog.AppDialogParams()
      params.mBtnCount = 2
      params.mTitle = resources.getString(R.string.delete_footprint_title)
      params.mCancelText = resources.getString(R.string.delete)
      params.mContent = resources.getString(R.string.delete_footprint_tips)
      // The dialog's cancel slot carries the "delete" label and mDoNowText carries "cancel", so
      // this listener is the delete action.
      params.mCancelListener = View.OnClickListener {
        // Local data is cleared only inside the callback passed to clearHistory, and the delete
        // button is hidden there too.
        FCHttpRequestUtility.clearHistory({
          mDataList.clear()
          mAdapter.notifyDataSetChanged()
          changeLayoutState(LoadDataState.EMPTY)
          this.view?.findViewById<ImageButton>(R.id.delete_btn)?.visibility = View.GONE
        })
      }
      params.mDoNowText = resources.getString(R.string.cancel)
      // With no context attached, tapping delete shows nothing.
      context?.let {
        val dialog = AppDialog.Builder(it).create(params)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
      }
    }
  }

  override fun provideAdapter(): RecyclerAdapter {
    return MyFootprintAdapter(mDataList)
  }


  override fun request(page: Int) {
    FCHttpRequestUtility.getHistory({
      // The delete button is visible only when the fetched history has entries.
      if (it.isNotEmpty()) {
        view?.findViewById<ImageButton>(R.id.delete_btn)?.visibility = View.VISIBLE
      } else {
        view?.findViewById<ImageButton>(R.id.delete_btn)?.visibility = View.GONE
      }
      updateDataList(it)
    })
  }

  /**
   * This is the base class's single-argument hook, not the two-argument override above. It sets up
   * the transparent, BROWN-mode load layout and the image, title and text colour of the empty
   * view.
   */
  override fun onViewCreated(rootView: View) {
    super.onViewCreated(rootView)
    mLoadDataLayout?.let {
      it.setMode(LoadDataModeState.BROWN)
      it.setBackgroundColorResource(R.color.transparent)
      it.mEmptyView?.apply {
        imageId = R.mipmap.empty_content_my
      }
      it.mEmptyView?.apply {
        title = getString(R.string.empty_footprint)
      }
      it.mEmptyView?.apply {
        titleTextColor = getOpaque(0xB9B1A7)
      }
    }
  }

  override fun getLayoutId(): Int = R.layout.fragment_my_footprint
}
