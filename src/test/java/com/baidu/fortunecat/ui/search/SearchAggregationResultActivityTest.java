package com.baidu.fortunecat.ui.search;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.StandInRule;
import com.baidu.fortunecat.ui.home.StandInApp;
import com.baidu.fortunecat.ui.search.fragment.SearchShopResultFragment;
import com.baidu.fortunecat.ui.search.fragment.SearchUserResultFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Search results for a word searched from the mall's search bar: the content tab lists the posts that hold it (gapi/query/searchlist), the goods tab the goods
 * (gapi/query/searchproductlist) within its price filter (typed, or a tag of gapi/query/searchpricefilter), the users tab the users whose name holds it (gapi/query/searchuserlist).
 */
@RunWith(RobolectricTestRunner.class)
public class SearchAggregationResultActivityTest {

    @Rule
    public final StandInRule server = StandInRule.initialized();

    /** The results of the word searched from the mall's search bar, on the tab (0 content, 1 goods, 2 users). */
    private static SearchAggregationResultActivity search(String word, int tab) {
        SearchAggregationResultActivity screen = MallSearch.search(word);
        ViewPager tabs = screen.findViewById(R.id.search_view_pager);
        StandInApp.waitFor(() -> tabs.getAdapter() != null); // the tabs are set up
        tabs.setCurrentItem(tab);
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /** The view of the result page of that class (the tabs' pages are fragments of the result fragment). */
    private static View page(SearchAggregationResultActivity screen, Class<? extends Fragment> type) {
        for (Fragment outer : screen.getSupportFragmentManager().getFragments()) {
            for (Fragment f : outer.getChildFragmentManager().getFragments()) {
                if (type.isInstance(f)) {
                    return f.getView();
                }
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    @Test
    public void theGoodsTabKeepsWithinThePriceFilterGivenEitherWayRound() throws Exception {
        SearchAggregationResultActivity screen = search("翡翠", 1);
        View goods = page(screen, SearchShopResultFragment.class);
        assertNotNull(StandInApp.waitForText(goods, "翡翠平安扣 冰种")); // 899 yuan

        screen.findViewById(R.id.tv_filter).performClick();
        ((EditText) screen.findViewById(R.id.low_price)).setText("2000");
        ((EditText) screen.findViewById(R.id.high_price)).setText("1000"); // the bounds typed the wrong way round
        screen.findViewById(R.id.filter_confirm).performClick();

        for (int i = 0; i < 100 && StandInApp.findText(goods, "翡翠平安扣 冰种") != null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50); // the server answers in real time
        }
        assertNull(StandInApp.findText(goods, "翡翠平安扣 冰种"));
        assertNotNull(StandInApp.waitForText(goods, "翡翠蛋面戒指")); // 1599 yuan
    }

    @Test
    public void aLoneDecimalPointAsLowPriceCountsAsNoLowBound() throws Exception {
        SearchAggregationResultActivity screen = search("翡翠", 1);
        View goods = page(screen, SearchShopResultFragment.class);
        assertNotNull(StandInApp.waitForText(goods, "翡翠平安扣 冰种")); // 899 yuan

        screen.findViewById(R.id.tv_filter).performClick();
        ((EditText) screen.findViewById(R.id.low_price)).setText(".");
        ((EditText) screen.findViewById(R.id.high_price)).setText("1000");
        screen.findViewById(R.id.filter_confirm).performClick();

        StandInApp.settle();
        assertNotNull(StandInApp.waitForText(goods, "翡翠平安扣 冰种"));
        assertNull(StandInApp.findText(goods, "翡翠蛋面戒指")); // 1599 yuan
    }

    @Test
    public void aPickedPriceTagIsStillMarkedWhenTheFilterReopens() throws Exception {
        SearchAggregationResultActivity screen = search("翡翠", 1);
        View goods = page(screen, SearchShopResultFragment.class);
        View drawer = screen.findViewById(R.id.search_right);
        assertNotNull(StandInApp.waitForText(goods, "翡翠平安扣 冰种"));

        screen.findViewById(R.id.tv_filter).performClick();
        StandInApp.waitForText(drawer, "2000元以上").performClick();
        screen.findViewById(R.id.filter_confirm).performClick();
        for (int i = 0; i < 100 && StandInApp.findText(goods, "翡翠平安扣 冰种") != null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertNotNull(StandInApp.waitForText(goods, "翡翠吊坠 观音")); // 2599 yuan, the only one above 2000

        screen.findViewById(R.id.tv_filter).performClick(); // the tags load again
        StandInApp.settle();
        int selected = 0xFFC9A687;
        assertEquals(selected, ((TextView) StandInApp.findExactText(drawer, "2000元以上")).getCurrentTextColor());
        assertEquals(0xFFB9B1A7, ((TextView) StandInApp.findExactText(drawer, "500-2000元")).getCurrentTextColor());
    }

    @Test
    public void theUsersTabListsTheUsersWhoseNameHoldsTheWord() {
        SearchAggregationResultActivity screen = search("老王", 2);
        assertNotNull(StandInApp.waitForText(page(screen, SearchUserResultFragment.class), "玉石老王"));
    }
}
