package com.baidu.fortunecat.ui.search;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.baidu.fortunecat.MainActivity;
import com.baidu.fortunecat.R;
import com.baidu.fortunecat.ui.home.StandInApp;
import com.baidu.fortunecat.ui.my.MeTab;
import com.baidu.fortunecat.ui.tab.MainTabPages;
import com.baidu.fortunecat.ui.tab.MainTabView;

import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

/** For the search tests: the search page as the app opens it, from the mall tab's search bar (a tap on its hot word). */
public final class MallSearch {

    private MallSearch() {
    }

    /** The search page that the mall tab's search bar opens from the main page. */
    public static SearchInitActivity open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((MainTabView) main.findViewById(R.id.main_tab_layout)).findViewWithTag(MainTabPages.PAGE_GOODS).performClick();
        View bar = main.findViewById(R.id.goods_search_query_banner);
        View[] word = new View[1];
        StandInApp.waitFor(() -> { // the hot words have loaded (stand-in query/hotkeys)
            for (String hot : new String[] {"和田玉", "翡翠手镯", "青花瓷", "紫檀手串", "银元"}) {
                word[0] = word[0] != null ? word[0] : StandInApp.findExactText(bar, hot);
            }
            return word[0] != null;
        });
        View item = word[0];
        while (!item.hasOnClickListeners()) {
            item = (View) item.getParent();
        }
        shadowOf(main.getApplication()).clearNextStartedActivities();
        item.performClick();
        return MeTab.opened(main, SearchInitActivity.class);
    }

    /** The result page of a word typed and searched on that search page. */
    public static SearchAggregationResultActivity search(String word) {
        SearchInitActivity page = open();
        EditText box = page.findViewById(R.id.et_search);
        box.setText(word);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return MeTab.opened(page, SearchAggregationResultActivity.class);
    }
}
