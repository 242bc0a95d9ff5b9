package com.baidu.fortunecat.ui.tab;

import android.app.Application;
import android.view.View;

import com.baidu.fortunecat.configs.GlobalConfigManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;
import kotlin.Unit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The main screen's tab bar: tapping a tab switches to it; the mall flag shows or hides the mall tabs. */
@RunWith(RobolectricTestRunner.class)
public class MainTabViewTest {

    private Application app;

    @Before
    public void attach() {
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void tappingATabSelectsItAndThePublisherTabStaysOut() {
        GlobalConfigManager.INSTANCE.updateValueByKeyValue(new Pair<>("sp_key_show_mall", "true"));
        MainTabView tabs = new MainTabView(app);
        List<String> switches = new ArrayList<>();
        tabs.setOnPageSelectedCallback((oldPage, newPage) -> {
            switches.add(oldPage + ">" + newPage);
            return Unit.INSTANCE;
        });
        tabs.setCurrentPage(MainTabPages.PAGE_GOODS); // MainActivity's default tab

        tabs.findViewWithTag(MainTabPages.PAGE_MINE).performClick();
        tabs.findViewWithTag(MainTabPages.PAGE_PUBLISHER).performClick();

        assertEquals(MainTabPages.PAGE_MINE, tabs.getCurrentPage());
        assertTrue(tabs.findViewWithTag(MainTabPages.PAGE_MINE).isSelected());
        assertFalse(tabs.findViewWithTag(MainTabPages.PAGE_GOODS).isSelected());
        assertEquals("[PAGE_UNKNOWN>PAGE_GOODS, PAGE_GOODS>PAGE_MINE, PAGE_MINE>PAGE_PUBLISHER]", switches.toString());
    }

    @Test
    public void mallTabsShowOnlyWithTheMallFlag() {
        GlobalConfigManager.INSTANCE.updateValueByKeyValue(new Pair<>("sp_key_show_mall", "false"));
        MainTabView withoutMall = new MainTabView(app);
        assertEquals(View.GONE, withoutMall.findViewWithTag(MainTabPages.PAGE_GOODS).getVisibility());
        assertEquals(View.GONE, withoutMall.findViewWithTag(MainTabPages.PAGE_AUTHENTICATE).getVisibility());
        assertEquals(View.VISIBLE, withoutMall.findViewWithTag(MainTabPages.PAGE_HOME).getVisibility());

        GlobalConfigManager.INSTANCE.updateValueByKeyValue(new Pair<>("sp_key_show_mall", "true"));
        MainTabView withMall = new MainTabView(app);
        assertEquals(View.VISIBLE, withMall.findViewWithTag(MainTabPages.PAGE_GOODS).getVisibility());
        assertEquals(View.VISIBLE, withMall.findViewWithTag(MainTabPages.PAGE_AUTHENTICATE).getVisibility());
    }
}
