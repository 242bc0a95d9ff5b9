/*
 * Hosts the identifier list: it inflates its layout, pads the root by the status bar height and
 * puts an IdentifierListFragment into the container. The intent's "from" string goes to the
 * fragment, which uses it to choose the event source for each row. The page reports a fixed page
 * name and asks for a dark status bar.
 */
package com.baidu.fortunecat.ui.identify.identifierList

import android.os.Bundle
import com.baidu.fortunecat.R
import com.baidu.fortunecat.ui.base.FCActivity
import com.baidu.fortunecat.ui.setPaddingStatusBarHeight
import com.baidu.fortunecat.utils.extensions.getIntentString
import kotlinx.android.synthetic.main.activity_professor_list.*

const val IDENTIFIER_LIST_FROM_DIALOG = "dialog"
/**
 * The adapter and item view compare the "from" value against IDENTIFIER_LIST_FROM_LEFT to pick one
 * of two event source strings.
 */
const val IDENTIFIER_LIST_FROM_LEFT = "left"

class IdentifierListActivity : FCActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_professor_list)
        setupViews()
    }

    private fun setupViews() {
        professor_list_root.setPaddingStatusBarHeight()
        val f = IdentifierListFragment()
        // This is set before the transaction is committed because the fragment passes it straight
        // to the adapter it builds.
        f.ubcFrom = getIntentString("from")
        supportFragmentManager.beginTransaction().replace(R.id.container, f).commit()
    }

    override fun isLightStatusBar(): Boolean {
        return false
    }

    override fun ubcPageName(): String? {
        return "appraisalerlist"
    }
}
