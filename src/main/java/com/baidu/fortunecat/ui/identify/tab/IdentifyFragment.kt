/*
 * Builds the appraisal tab from one home-tab request. onViewCreated wires the horizontal appraiser
 * row, its pull gesture and the apply button, shows LOADING and calls requestData; retry goes
 * through the same path. The success callback can report cached or network data: non-empty data is
 * stored, flips the layout to SUCCESS and passes through showData into updateTabs. updateTabs
 * rebuilds the indicator and pager only when the category ids or names differ from what the pager
 * was last built with. A failure replaces the screen only while nothing has been shown yet.
 */
package com.baidu.fortunecat.ui.identify.tab

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.baidu.fortunecat.R
import com.baidu.fortunecat.baseui.ViewPagerFixed
import com.baidu.fortunecat.baseui.loadstate.LoadDataLayout
import com.baidu.fortunecat.baseui.loadstate.LoadDataState
import com.baidu.fortunecat.baseui.setupWrapMagicIndicatorGradient
import com.baidu.fortunecat.bean.IdentifyTabHomeResult
import com.baidu.fortunecat.core.base.FCHttpRequestUtility
import com.baidu.fortunecat.core.base.reqIdentityHomeTabData
import com.baidu.fortunecat.ui.base.FCFragment
import com.baidu.fortunecat.ui.home.showSelectIdentifyDialog
import com.baidu.fortunecat.ui.identify.identifierList.IdentifierListActivity
import com.baidu.fortunecat.ui.identify.tab.adapter.IdentifierHorizontalAdapter
import com.baidu.fortunecat.ui.identify.tab.adapter.IdentifyPagerAdapter
import com.baidu.fortunecat.ui.identify.tab.views.HorizontalPullLoadMoreView
import com.baidu.fortunecat.ui.setPaddingStatusBarHeight
import com.baidu.fortunecat.utils.extensions.internalStartActivity
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper

/**
 * The appraisal tab of MainActivity (home/appraisal): the signed appraisers in a row (pulling past
 * the end opens the appraiser list), the count of appraisals, the apply button and one page of
 * latest appraisals per category (IdentifyTabFragment), the first one unfiltered.
 */
class IdentifyFragment : FCFragment() {
    /**
     * Last data that reached the screen; stays null while only failures or empty caches have
     * arrived, which is what the failure callback checks.
     */
    private var resultData: IdentifyTabHomeResult.Data? = null
    /**
     * tabIds and tabNames are parallel lists, index 0 being the unfiltered tab with id 0; they
     * hold what the current pager and indicator were built from.
     */
    private val tabIds = ArrayList<Long>()
    private val tabNames = ArrayList<String>()

    override fun ubcPageName() = "appraisal"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_identify, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setPaddingStatusBarHeight(view.findViewById(R.id.identify_root))
        // Appraisers are laid out in a single horizontal row.
        view.findViewById<RecyclerView>(R.id.identify_identifier_list)?.layoutManager =
            LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        view.findViewById<HorizontalPullLoadMoreView>(R.id.identify_identifier_pull_view)?.apply {
            // Pulling past the end opens the appraiser list with from=appraisal; completePull runs
            // even when no context is available, so the pull view is reset either way.
            onPullCallback = {
                context?.let { internalStartActivity(it, IdentifierListActivity::class.java, "from" to "appraisal") }
                completePull()
            }
        }
        view.findViewById<View>(R.id.identify_apply_button)?.setOnClickListener {
            context.showSelectIdentifyDialog()
        }
        loadLayout()?.apply {
            // Shown before the first request; retry returns to LOADING and repeats the same
            // request.
            state = LoadDataState.LOADING
            setRetryClickCallback {
                state = LoadDataState.LOADING
                requestData()
            }
        }
        requestData()
    }

    /**
     * Looked up from the current view on each call, so it yields null once the view is destroyed;
     * every caller uses a safe call on it.
     */
    private fun loadLayout() = view?.findViewById<LoadDataLayout>(R.id.identify_load_data_layout)

    private fun requestData() {
        // Either callback can run after the fragment is detached, hence the isAdded checks before
        // touching views.
        FCHttpRequestUtility.reqIdentityHomeTabData({ data, isCache ->
            if (!isAdded || data == null) return@reqIdentityHomeTabData
            // Data is empty only when both lists are null or empty; a cache with categories but no
            // appraisers is still shown.
            val empty = data.identifierList.isNullOrEmpty() && data.categories.isNullOrEmpty()
            // An empty cache leaves the loading state up until the network answers.
            if (isCache && empty) return@reqIdentityHomeTabData
            resultData = data
            loadLayout()?.state = LoadDataState.SUCCESS
            showData(data, isCache)
        }, {
            // If earlier data is on screen, a failed refresh leaves it in place instead of showing
            // the failure state.
            if (isAdded && resultData == null) {
                loadLayout()?.state = LoadDataState.NETWORK_FAILED
            }
        })
    }

    private fun showData(data: IdentifyTabHomeResult.Data, isCache: Boolean) {
        // Nothing is drawn when the view is already gone.
        val root = view ?: return
        val identifiers = data.identifierList.orEmpty()
        root.findViewById<RecyclerView>(R.id.identify_identifier_list)?.adapter =
            IdentifierHorizontalAdapter(identifiers)
        root.findViewById<HorizontalPullLoadMoreView>(R.id.identify_identifier_pull_view)?.canLoadMore =
            data.hasMoreIdentifier == 1
        root.findViewById<TextView>(R.id.identify_count)?.text =
            if (data.count.isNullOrEmpty()) "" else getString(R.string.identify_tab_count_format, data.count)
        updateTabs(data, isCache)
    }

    private fun updateTabs(data: IdentifyTabHomeResult.Data, isCache: Boolean) {
        // The first tab is the unfiltered one with id 0, followed by the categories in server
        // order; e.g. categories with ids 5 and 9 give ids [0, 5, 9].
        val ids = arrayListOf(0L)
        val names = arrayListOf(getString(R.string.identify_tab_all))
        data.categories?.forEach {
            ids.add(it.cateId)
            names.add(it.name)
        }
        val pager = view?.findViewById<ViewPagerFixed>(R.id.identify_view_pager) ?: return
        // Pages are rebuilt only when the categories change.
        if (pager.adapter != null && ids == tabIds && names == tabNames) return
        // The fields are refilled, not reassigned, and the same lists go to the indicator and the
        // pager adapter, so the next comparison runs against what those were built from.
        tabIds.clear()
        tabIds.addAll(ids)
        tabNames.clear()
        tabNames.addAll(names)
        val indicator = view?.findViewById<MagicIndicator>(R.id.identify_magic_indicator)
        // Tapping a title jumps to its page without animation.
        setupWrapMagicIndicatorGradient(indicator, tabNames, itemClickListener = { index ->
            pager.setCurrentItem(index, false)
        })
        // Keeps the indicator in step with page swipes.
        indicator?.let { ViewPagerHelper.bind(it, pager) }
        // Pages get the isCache flag of the data that built them; when network data later arrives
        // with identical categories the rebuild is skipped, so the existing pages keep a true
        // flag.
        pager.adapter = IdentifyPagerAdapter(childFragmentManager, tabIds, isCache)
        // One page on each side of the current one stays alive.
        pager.offscreenPageLimit = 1
        pager.setPagingEnable(true)
    }
}
