/*
 * Reads search options from the launching intent in onCreate and passes them to a
 * SearchInitFragment through an arguments bundle placed in the container view. The category
 * parameter is read only when the source is the category page, so other sources hand the fragment
 * none. The activity opens and closes with the same no-op animation.
 */
package com.baidu.fortunecat.ui.search

import android.os.Bundle

import com.baidu.fortunecat.R
import com.baidu.fortunecat.ui.base.FCActivity
import com.baidu.fortunecat.ui.search.fragment.KEY_IS_HISTORY_SEARCH_WORD
import com.baidu.fortunecat.ui.search.fragment.KEY_IS_SEARCH_CONTAINER_ENTER
import com.baidu.fortunecat.ui.search.fragment.KEY_SEARCH_CATEGORY_PARAM
import com.baidu.fortunecat.ui.search.fragment.SELECT_SEARCH_RESULT_TAB
import com.baidu.fortunecat.ui.search.fragment.SearchInitFragment

/**
 * Intent and bundle key for the page the search was opened from, with the three source constants
 * below as its values.
 */
const val SEARCH_SOURCE = "search_source"

/**
 * 从分类选品页进来
 */
const val SEARCH_SELECTOR_CATEGORY_SOURCE = 0

/**
 * 从种草笔记页进来
 */
const val SEARCH_SELECTOR_CONTENT_SOURCE = 1

/**
 * 从店铺页进来
 */
const val SEARCH_SELECTOR_SHOP_SOURCE = 2

/**
 * @Title: SearchInitActivity
 * @Package com.baidu.fortunecat.ui.search
 */
class SearchInitActivity : FCActivity() {
    private var searchWord: String? = null
    /**
     * Stays -1 until onCreate runs; if the intent lacks the key it becomes
     * SEARCH_SELECTOR_CONTENT_SOURCE (1).
     */
    private var searchSource: Int = -1
    private var selectedTab: Int = 0
    private var historySearchWorld: String? = null
    private var searchCategoryParam: SearchCategoryParam? = null

    private fun setupView() {
        val fragment = SearchInitFragment()
        val bundle = Bundle()
        bundle.putInt(SEARCH_SOURCE, searchSource)
        bundle.putString("search_word", searchWord)
        bundle.putInt(SELECT_SEARCH_RESULT_TAB, selectedTab)
        bundle.putBoolean(
            KEY_IS_SEARCH_CONTAINER_ENTER,
            intent.getBooleanExtra(KEY_IS_SEARCH_CONTAINER_ENTER, false)
        )
        bundle.putString(KEY_IS_HISTORY_SEARCH_WORD, historySearchWorld)
        if (searchCategoryParam != null) {
            bundle.putSerializable(KEY_SEARCH_CATEGORY_PARAM, searchCategoryParam!!)
        }
        fragment.arguments = bundle

        // replace swaps out any fragment already in the container, so each call shows only the
        // fragment built here.
        supportFragmentManager.beginTransaction().replace(com.baidu.ugc.R.id.container, fragment).commit()
    }

    override fun finish() {
        // Closes through forceFinish, then applies the empty animation so the exit matches the
        // entry.
        forceFinish()
        overridePendingTransition(R.anim.anim_none_zero, R.anim.anim_none_zero)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate, with the same animation that finish uses.
        overridePendingTransition(R.anim.anim_none_zero, R.anim.anim_none_zero)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_init)
        searchWord = intent?.getStringExtra("search_word")
        selectedTab = intent.getIntExtra(SELECT_SEARCH_RESULT_TAB, 0)
        searchSource = intent.getIntExtra(SEARCH_SOURCE, SEARCH_SELECTOR_CONTENT_SOURCE)
        historySearchWorld = intent?.getStringExtra(KEY_IS_HISTORY_SEARCH_WORD)
        // Only the category-page source carries a category parameter. A missing or wrongly typed
        // extra leaves it null, and setupView then leaves it out of the bundle.
        if (searchSource == SEARCH_SELECTOR_CATEGORY_SOURCE) {
            searchCategoryParam =
                intent?.getSerializableExtra(KEY_SEARCH_CATEGORY_PARAM) as? SearchCategoryParam
        }
        setupView()
    }

    override fun isLightStatusBar(): Boolean {
        return false
    }
}
