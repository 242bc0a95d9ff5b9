/*
 * Shows one user's identification qualifications as a paged list and opens a picture viewer when a
 * row is tapped. The base list fragment drives paging through request, and its results go through
 * updateDataList into mDataList. The adapter built in provideAdapter reads that same list. After
 * every page, imageList is rebuilt from it so the viewer gets the images of all loaded rows in row
 * order.
 */
package com.baidu.fortunecat.ui.identify.certificate

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import com.baidu.fortunecat.R
import com.baidu.fortunecat.baseui.FooterView
import com.baidu.fortunecat.baseui.adapter.RecyclerAdapter
import com.baidu.fortunecat.baseui.loadstate.LoadDataModeState
import com.baidu.fortunecat.core.base.FCHttpRequestUtility
import com.baidu.fortunecat.core.base.SupportListFragment
import com.baidu.fortunecat.core.base.reqIdentifyQualification
import com.baidu.fortunecat.model.IdQualificationEntity
import com.baidu.fortunecat.model.ImageEntity
import com.baidu.fortunecat.ui.atlas.openPicViewer
import com.baidu.fortunecat.ui.identify.certificate.adapter.IdentifierCertificateListAdapter

class IdentifierCertificateListFragment : SupportListFragment<IdQualificationEntity>() {

    var uid:String? = ""
    private var identifierCertificateListAdapter: IdentifierCertificateListAdapter? = null
    /**
     * Images of the loaded rows in row order, skipping rows that have no image; the whole list is
     * passed to the picture viewer.
     */
    private var imageList : MutableList<ImageEntity> = mutableListOf()

    private fun updateDataList(list: List<IdQualificationEntity>?, canLoadNext: Boolean, isCache: Boolean = false) {
        // Cached results only fill an empty list, and even then they never allow the next page to
        // load.
        if (isCache && mDataList.isNotEmpty()) {
            return
        }
        val needLoadMore = if (isCache) {
            false
        } else {
            canLoadNext
        }
        onSuccess(list ?: emptyList(), needLoadMore)

        // Rebuilt from the whole list rather than only the new page, so the viewer indexes still
        // line up after appends or a refresh.
        imageList.clear()
        for (data in mDataList) {
            data.img?.let {
                imageList.add(it)
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (mFooterView is FooterView) {
            (mFooterView as FooterView).isShowcompleteView = false
        }
        startRefresh()
        // The position reported by the adapter is mapped to an index into imageList by counting
        // the earlier rows that have an image.
        identifierCertificateListAdapter?.onImageClickCallback = {
            if (mDataList.getOrNull(it)?.img != null) {
                // For rows [image, none, image], tapping position 2 counts one image before it and
                // opens the viewer at index 1.
                openPicViewer(imageList, activity, mDataList.take(it).count { d -> d.img != null })
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.view?.findViewById<ImageButton>(R.id.title_bar_back)?.setOnClickListener {
            activity?.finish()
        }
        mLoadDataLayout?.run {
            setMode(LoadDataModeState.BROWN)
            loadDataDisplay(R.color.transparent)
        }
    }

    override fun provideAdapter(): RecyclerAdapter {
        // Receives mDataList itself rather than a copy, so it binds the rows that onSuccess adds.
        identifierCertificateListAdapter = IdentifierCertificateListAdapter(mDataList)
        return identifierCertificateListAdapter!!
    }

    override fun request(page: Int) {
        // A null result is treated as an empty page with nothing more to load.
        FCHttpRequestUtility.reqIdentifyQualification(uid, page,
                { rst, _ ->
                    updateDataList(rst?.list, rst?.hasMore ?: false)
                },
                { errInfo ->
                    onFailed(errInfo.errorMsg)
                })
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_centificate_list
    }
}
