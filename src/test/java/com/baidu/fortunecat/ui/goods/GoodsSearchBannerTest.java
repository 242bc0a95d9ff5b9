/*
 * Checks that the mall's search banner shows a hot word and that a tap searches for it. The banner
 * cycles through the server's hot words, so the test does not expect one fixed word. It looks for
 * each known word and keeps one that is actually on screen. It then taps the nearest clickable
 * ancestor of that word and compares the word sent to the search page with the text that was
 * shown.
 */
package com.baidu.fortunecat.ui.goods;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.fortunecat.MainActivity;
import com.baidu.fortunecat.R;
import com.baidu.fortunecat.StandInRule;
import com.baidu.fortunecat.ui.home.StandInApp;
import com.baidu.fortunecat.ui.search.SearchInitActivity;
import com.baidu.fortunecat.ui.tab.MainTabPages;
import com.baidu.fortunecat.ui.tab.MainTabView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** The mall's search bar runs through the hot search words (gapi/query/hotkeys); a tap searches for the word shown. */
@RunWith(RobolectricTestRunner.class)
public class GoodsSearchBannerTest {

    @Rule
    public final StandInRule server = StandInRule.initialized();

    @Test
    public void aTapSearchesTheShownWord() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((MainTabView) main.findViewById(R.id.main_tab_layout)).findViewWithTag(MainTabPages.PAGE_GOODS).performClick();
        assertNotNull(StandInApp.waitForText(main.getWindow().getDecorView(), "老王玉坊精选"));
        ViewGroup banner = main.findViewById(R.id.goods_search_query_banner);
        View word = null;
        // If several words match, the loop keeps the last one whose view is on screen.
        // getGlobalVisibleRect returns false for views that are hidden or scrolled out of the
        // banner.
        for (String hot : new String[] {"和田玉", "翡翠手镯", "青花瓷", "紫檀手串", "银元"}) {
            View found = StandInApp.findExactText(banner, hot);
            if (found != null && found.getGlobalVisibleRect(new Rect())) {
                word = found;
            }
        }
        assertNotNull("a hot word shows", word);
        // The text is read before the tap so that a later turn of the banner cannot change the
        // expected word.
        String shown = ((TextView) word).getText().toString();
        View item = word;
        while (!item.hasOnClickListeners()) {
            item = (View) item.getParent();
        }
        item.performClick();
        // started returns the intent for the given activity class; it is checked for null before
        // its extra is read.
        Intent search = StandInApp.started(SearchInitActivity.class);
        assertNotNull("the search opens", search);
        assertEquals(shown, search.getStringExtra("search_word"));
    }
}
