/*
 * Shows the user's drafts in a list, with an empty-state panel when there are none, and lets the
 * user open, select or delete them. Drafts are fetched through FCHttpRequestUtility on each resume
 * and handed to the shared DraftAdapter. The adapter's draftDataList is read by the empty check
 * and the select counter, and both delete paths edit it. The title-bar button flips the adapter
 * between normal and selection mode, and DraftSelectAllView reports select-all and delete taps
 * back here.
 */
package com.baidu.fortunecat.ui.publisher.draft

import android.os.Bundle
import android.view.View

import com.baidu.fortunecat.R
import com.baidu.fortunecat.baseui.loadstate.LoadDataState
import com.baidu.fortunecat.core.base.FCHttpRequestUtility
import com.baidu.fortunecat.core.base.deleteDraft
import com.baidu.fortunecat.core.base.deleteMultiDraft
import com.baidu.fortunecat.core.base.getDraftList
import com.baidu.fortunecat.db.table.DraftEntity
import com.baidu.fortunecat.model.ForumCardEntity
import com.baidu.fortunecat.model.VideoCardEntity
import com.baidu.fortunecat.ui.isFastClick
import com.baidu.fortunecat.ui.base.FCActivity
import com.baidu.fortunecat.ui.publisher.post.CreatePostActivity
import com.baidu.fortunecat.ui.videocapture.minivideo.third.capture.CaptureManager
import com.baidu.fortunecat.utils.dialog.AppBottomSheetDialog
import com.baidu.fortunecat.utils.dialog.AppDialog
import com.baidu.fortunecat.utils.extensions.backgroundColorResource
import com.baidu.fortunecat.utils.extensions.internalStartActivity
import com.baidu.fortunecat.utils.extensions.opaque
import com.baidu.ugc.UgcSdk
import com.baidu.ugc.UgcStartDataManager
import com.baidu.ugc.publish.PublishDraftManager
import com.baidu.ugc.publish.activity.FortunePublishVideoActivity

import kotlinx.android.synthetic.main.activity_draft_list.*

class DraftListActivity : FCActivity(), DraftAdapter.OnItemClickListener {

    // Built on first access without locking, so it suits main-thread use only; onCreate triggers
    // it when it attaches the adapter. Check changes inside the adapter feed the selected count
    // straight into the select-all bar.
    val draftAdapter by lazy(LazyThreadSafetyMode.NONE) {
        DraftAdapter(this).apply {
            setClickListener(this@DraftListActivity)
            onCheckItemChangedCallback = { updateSelectViewText(it) }
        }
    }

    override fun isAutoPadding(): Boolean {
        return true
    }

    override fun isLightStatusBar(): Boolean {
        return false
    }

    // This switches between the empty state and the list, so it is called after every load and
    // removal.
    internal fun checkIfNeedShowEmptyView() {
        // The empty branch restores the plain title bar and hides the select bar. Hiding
        // select_all_view also clears its check box, through that view's setVisibility override.
        if (draftAdapter.draftDataList.isEmpty()) {
            draft_list_recycler?.visibility = View.GONE

            load_data_layout?.apply {
                visibility = View.VISIBLE
                state = LoadDataState.EMPTY
                backgroundColorResource = R.color.transparent
                mEmptyView?.setTitleTextColor(0xB9B1A7.opaque)
                mEmptyView?.setImageId(R.mipmap.empty_publish_content)
                setEmptyTipsText("暂无草稿")
            }

            select_all_view?.visibility = View.GONE
            title_bar_btn_select_cancel?.visibility = View.GONE
            tv_title?.visibility = View.VISIBLE
            title_bar_back?.visibility = View.VISIBLE
        } else {
            draft_list_recycler?.visibility = View.VISIBLE
            load_data_layout?.visibility = View.GONE
            title_bar_btn_select_cancel?.visibility = View.VISIBLE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_draft_list)
        draft_list_recycler?.adapter = draftAdapter
        draft_list_recycler?.itemAnimator = null
        title_bar_back?.setOnClickListener {
            finish()
        }
        title_bar_btn_select_cancel?.setOnClickListener {
            if (!isFastClick())
                updateTitleBar()
        }

        select_all_view?.onSelectAllClickListener = {
            if (it)
                draftAdapter.selectAll()
            else
                draftAdapter.clearSelect()
        }

        select_all_view?.onDelClickListener = {
            delDrafts()
        }
    }

    private fun delDrafts() {
        showDeleteConfirmDialog {
            // Selected drafts are read once, so the same list goes to the server request and to
            // the local removal. The count is refreshed after removal, and a count of zero hides
            // the delete button.
            val selectedBeans = draftAdapter.getSelectedBeans()
            FCHttpRequestUtility.deleteMultiDraft(selectedBeans)
            draftAdapter.draftDataList.removeAll(selectedBeans)
            draftAdapter.notifyDataSetChanged()
            updateSelectViewText(draftAdapter.getSelectedCount())
            checkIfNeedShowEmptyView()
        }
    }

    override fun onItemClick(entity: DraftEntity?) {
        if (isFastClick()) {
            return
        }
        entity ?: return

        // A draft without a card does nothing. The draft is stored in PublishDraftManager before
        // the card type is checked, so it is stored even when neither branch below matches.
        val cardEntity = entity.card ?: return
        PublishDraftManager.setCurrentSelectedDraft(entity)

        when (cardEntity) {
            is VideoCardEntity -> {
                // The UGC SDK is initialized here only if needed, before the video editor opens.
                // CaptureManager is initialized only when the SDK has no iPoxy yet.
                if (!UgcSdk.getInstance().isInitialized()){
                    if (UgcSdk.getInstance().iPoxy==null){
                        CaptureManager.getInstance().init()
                    }
                    UgcSdk.getInstance().initContext(this)
                }
                UgcStartDataManager.enterFrom = 2
                internalStartActivity(
                    this@DraftListActivity, FortunePublishVideoActivity::class.java,
                    arrayOf(Pair("draft_entity", entity))
                )
            }
            is ForumCardEntity -> {
                internalStartActivity(
                    this@DraftListActivity, CreatePostActivity::class.java,
                    arrayOf(Pair("draft_entity", entity))
                )
            }
        }
    }

    override fun onLongClick(entity: DraftEntity?) {
        entity ?: return
        // The sheet has a single entry, so only position 0 acts.
        val dialog = AppBottomSheetDialog(this, arrayListOf("删除"))
        dialog.setOnItemClickListener { pos, _ ->
            if (pos == 0) {
                showDeleteConfirmDialog {
                    FCHttpRequestUtility.deleteDraft(entity)
                    // The index is read before removal, and the row is reported at that index plus
                    // one: the third draft, index 2, is reported at adapter position 3.
                    val indexOf = draftAdapter.draftDataList.indexOf(entity)
                    draftAdapter.draftDataList.remove(entity)
                    draftAdapter.notifyItemRemoved(indexOf + 1)
                    checkIfNeedShowEmptyView()
                }
            }
        }
        dialog.window?.setDimAmount(0.4f)
        dialog.show()
    }

    private fun fetchDrafts() {
        // Runs on every onResume, so the list is fetched again each time the activity returns to
        // the foreground.
        FCHttpRequestUtility.getDraftList {
            draftAdapter.addDraftBeans(it)
            draftAdapter.notifyDataSetChanged()
            checkIfNeedShowEmptyView()
        }
    }

    override fun onResume() {
        super.onResume()
        fetchDrafts()
    }

    private fun showDeleteConfirmDialog(onConfirm: () -> Unit) {
        val params = AppDialog.AppDialogParams()
        // Delete is on the cancel-slot button, and its listener runs onConfirm. The do-now button
        // is labelled cancel and gets no listener here. Touches outside the dialog do not close
        // it.
        params.mBtnCount = 2
        params.mTitle = resources.getString(R.string.draft_list_del_tips)
        params.mCancelText = resources.getString(R.string.delete)
        params.mCancelListener = View.OnClickListener {
            onConfirm.invoke()
        }

        params.mDoNowText = resources.getString(R.string.cancel)
        val dialog = AppDialog.Builder(this).create(params)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    /**
     * 更新全选栏 显示已选择几个，
     */
    internal fun updateSelectViewText(selectDraftCount: Int) {
        select_all_view?.selectedCount = selectDraftCount
        // Checked only when every draft is selected: 3 of 3 checks it, 2 of 3 clears it.
        select_all_view?.isSelectAllChecked = (selectDraftCount == draftAdapter.draftDataList.size)
    }

    // 编辑模式：0 为普通模式，1 为选择模式
    private fun updateTitleBar() {
        // Leaving mode 1 clears the selection first, so re-entering selection mode starts with
        // nothing checked.
        if (draftAdapter.editMode == 0) {
            draftAdapter.editMode = 1
            select_all_view?.visibility = View.VISIBLE
            title_bar_btn_select_cancel?.text = "取消"
            tv_title?.visibility = View.GONE
            title_bar_back?.visibility = View.GONE
        } else if (draftAdapter.editMode == 1) {
            draftAdapter.clearSelect()
            draftAdapter.editMode = 0
            select_all_view?.visibility = View.GONE
            title_bar_btn_select_cancel?.text = "选择"
            tv_title?.visibility = View.VISIBLE
            title_bar_back?.visibility = View.VISIBLE
        }
    }
}
