/*
 * Builds a vertical screen with a 44dp tab indicator above a pager, then in onViewCreated makes
 * the content, goods and user result tabs with the keyword held at that moment and links the
 * indicator and pager both ways. The keyword field is shared state: setArguments or setKeyword
 * must set it before the view is created for the tabs to start with it, and setKeyword also pushes
 * later keywords into each tab. doSearchRequest depends on viewPager and fragmentList, which are
 * filled only in onViewCreated.
 */
package com.baidu.fortunecat.ui.search.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.baidu.fortunecat.R
import com.baidu.fortunecat.baseui.ViewPagerFixed
import com.baidu.fortunecat.baseui.setupSearchMagicIndicator
import com.baidu.fortunecat.ui.base.FCFragment
import com.baidu.fortunecat.ui.search.adapter.SearchTabPageAdapter
import com.baidu.fortunecat.utils.extensions.dp2px
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper

/**
 * The result page of SearchActivity: the content, goods and user tabs for one keyword. The keyword
 * comes with the arguments ([KEY_KEYWORD]) or through [setKeyword]; [doSearchRequest] searches it
 * again on the tab that shows, and each other tab searches it when it is selected.
 */
class SearchResultFragment : FCFragment() {

    /**
     * Read by onViewCreated when the tabs are made, so a keyword set before the view exists still
     * reaches them.
     */
    private var keyWord: String? = null

    /**
     * doSearchRequest picks from this list by the pager's current index, so the order in which
     * tabs are added is taken as the page order.
     */
    private val fragmentList = mutableListOf<SearchBaseResultFragment<*>>()

    private var viewPager: ViewPagerFixed? = null

    override fun setArguments(args: Bundle?) {
        super.setArguments(args)
        keyWord = args?.getString(KEY_KEYWORD)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(MagicIndicator(context).apply { id = R.id.magic_indicator },
                LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 44.dp2px()))
            addView(ViewPagerFixed(context).apply { id = R.id.search_view_pager },
                LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        fragmentList.add(SearchContentResultFragment.newInstance(keyWord))
        fragmentList.add(SearchShopResultFragment.newInstance(keyWord, null))
        fragmentList.add(SearchUserResultFragment.newInstance(keyWord))
        val pager = view.findViewById<ViewPagerFixed>(R.id.search_view_pager)
        val indicator = view.findViewById<MagicIndicator>(R.id.magic_indicator)
        pager.adapter = SearchTabPageAdapter(
            childFragmentManager, resources.getIntArray(R.array.search_tab_types), keyWord, fragmentList
        )
        // A limit equal to the tab count (3) keeps every page attached once created, so paging
        // never destroys a tab that setKeyword later writes into.
        pager.offscreenPageLimit = fragmentList.size
        // A tap on a tab jumps to that page without the slide animation; ViewPagerHelper.bind
        // below moves the indicator when the user swipes.
        setupSearchMagicIndicator(indicator, resources.getStringArray(R.array.search_tab_ids)) { index ->
            pager.setCurrentItem(index, false)
        }
        ViewPagerHelper.bind(indicator, pager)
        // Stored last, so until onViewCreated runs doSearchRequest falls back to index 0 on an
        // empty list, and getOrNull then yields null, so nothing is loaded.
        viewPager = pager
    }

    /** The keyword of the next search, handed to every tab. */
    fun setKeyword(keyword: String?) {
        keyWord = keyword
        // Each tab type has its own keyWord property, hence the type checks; any other subclass in
        // the list would keep its old keyword.
        for (fragment in fragmentList) {
            when (fragment) {
                is SearchContentResultFragment -> fragment.keyWord = keyword
                is SearchShopResultFragment -> fragment.keyWord = keyword
                is SearchUserResultFragment -> fragment.keyWord = keyword
            }
        }
    }

    /** Searches the keyword again on the tab that shows. */
    fun doSearchRequest() {
        // With the goods page showing, currentItem is 1, so the second fragment added, the shop
        // tab, reloads.
        fragmentList.getOrNull(viewPager?.currentItem ?: 0)?.tryLoadData()
    }
}
