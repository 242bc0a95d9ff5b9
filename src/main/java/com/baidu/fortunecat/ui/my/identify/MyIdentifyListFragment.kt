/*
 * Shows a paged list of the signed-in user's identify cards and keeps it in step with edits made
 * elsewhere. request fetches each page with the mBase cursor, stores the cursor returned with each
 * result, and passes the cards through updateDataList to the base list's onSuccess. The
 * "show_dialog" argument is read in setArguments, then checked in onActivityCreated to decide
 * whether to offer a push-message dialog. EventBus events either remove a deleted card in place or
 * reload the whole list.
 */
package com.baidu.fortunecat.ui.my.identify

import android.os.Bundle
import android.view.View
import android.widget.ImageButton

import com.baidu.android.ext.widget.toast.UniversalToast
import com.baidu.fortunecat.R
import com.baidu.fortunecat.baseui.FooterView
import com.baidu.fortunecat.baseui.adapter.RecyclerAdapter
import com.baidu.fortunecat.baseui.loadstate.LoadDataModeState
import com.baidu.fortunecat.baseui.loadstate.LoadDataState
import com.baidu.fortunecat.core.base.FCHttpRequestUtility
import com.baidu.fortunecat.core.base.SupportListFragment
import com.baidu.fortunecat.core.base.reqConfList
import com.baidu.fortunecat.core.base.reqMyIdentifyList
import com.baidu.fortunecat.model.CardEntity
import com.baidu.fortunecat.passport.PassportManager
import com.baidu.fortunecat.push.util.NotificationUtils
import com.baidu.fortunecat.ui.identify.publish.data.ReeditSuccessEvent
import com.baidu.fortunecat.ui.my.identify.adapter.MyIdentifyAdapter
import com.baidu.fortunecat.ui.my.identify.view.DeleteIdentifyEvent
import com.baidu.fortunecat.ui.passport.PushMessageDialog
import com.baidu.fortunecat.utils.extensions.safeShow
import com.baidu.searchbox.common.runtime.AppRuntime

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MyIdentifyListFragment : SupportListFragment<CardEntity>() {
    private var isShowIdentify = false

    override fun request(page: Int) {
        // The first page clears the cursor so paging restarts; later pages send the base returned
        // by the previous response.
        if (page == 1) {
            mBase = ""
        }
        // With no signed-in uid no request is sent, so neither callback runs.
        PassportManager.uid?.let {
            FCHttpRequestUtility.reqMyIdentifyList(it, mBase, { rst, isCache ->
                mBase = rst.base
                updateDataList(rst.list, rst.hasMore, isCache)
            }, {
                onFailed(it.errorMsg)
            })
        }
    }

    private var mBase: String = ""
    override fun supportDamping(): Boolean {
        return false
    }

    private fun updateDataList(dataList: List<CardEntity>, hasNext: Boolean, isCache: Boolean = false) {
        // A cached result is dropped once the list already holds cards, so cache cannot overwrite
        // data already shown.
        if (isCache && mDataList.isNotEmpty()) {
            return
        }
        if (isCache) {
            // Cached results are reported as having no next page, so loading more is not offered
            // until a network result arrives.
            onSuccess(dataList, false)
        } else {
            onSuccess(dataList, hasNext)
        }
    }


    override fun setArguments(args: Bundle?) {
        super.setArguments(args)
        if (args != null) {
            // MyIdentifyActivity sets the arguments before committing the fragment, so this flag
            // is in place before onActivityCreated reads it.
            isShowIdentify = args.getBoolean("show_dialog")
        }
    }

    override fun supportListRefresh(): Boolean {
        return true
    }

    override fun provideAdapter(): RecyclerAdapter {
        return MyIdentifyAdapter(mDataList)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_my_identify
    }

    override fun onViewCreated(rootView: View) {
        super.onViewCreated(rootView)
        mLoadDataLayout?.run {
            setMode(LoadDataModeState.BROWN)
            loadDataDisplay(R.color.color_3A3430)
            mEmptyView?.imageId = R.mipmap.empty_publish_content
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.view?.findViewById<ImageButton>(R.id.title_bar_back)?.setOnClickListener {
            activity?.finish()
        }
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (mFooterView as? FooterView)?.isShowcompleteView = false
        startRefresh()
        // The dialog needs all of these: the flag is true, notifications are off, the config has
        // an appraisal popup entity, and that entity is open. A config failure is ignored.
        if (isShowIdentify) {
            if (NotificationUtils.isNotificationEnabled(activity).not()) {
                FCHttpRequestUtility.reqConfList({ entity ->
                    entity.appraisalMessagePopupEntity?.takeIf {
                        it.isOpen
                    }?.let {
                        activity?.let {
                            PushMessageDialog(it)
                        }?.apply {
                            dialogType = "2"
                            setIdentityStyle()
                        }.safeShow()
                    }
                }, { })
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Event bus support is switched on before the base onCreate runs, so it is already set
        // when that runs.
        setEnableEventBus(true)
        super.onCreate(savedInstanceState)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeleteIdentifyEvent(event: DeleteIdentifyEvent) {
        if (mDataList.isNotEmpty()) {
            // Only the first card with a matching id is removed, and the return right after it
            // stops the loop over the list just changed. Example: ids [a, b, c] with event id b
            // removes index 1 and notifies the adapter of position 1.
            mDataList.forEachIndexed { index, cardEntity ->
                if (cardEntity.cardID == event.cardId) {
                    UniversalToast.makeText(
                            AppRuntime.getAppContext(),
                            R.string.identify_delete_content_success
                    ).showToast()
                    mDataList.removeAt(index)
                    mAdapter.notifyItemRemoved(index)
                    // Removing the last card switches to the empty layout instead of leaving a
                    // blank list.
                    if (mDataList.isEmpty()) {
                        changeLayoutState(LoadDataState.EMPTY)
                    }
                    return
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReeditSuccessEvent(event: ReeditSuccessEvent) {
        // A re-edited card may have changed, so the whole list is reloaded rather than patched.
        startRefresh()
    }

}
