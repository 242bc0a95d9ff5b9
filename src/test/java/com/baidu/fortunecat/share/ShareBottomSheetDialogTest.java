/*
 * Builds a share sheet over a plain activity with the product actions plus DELETE, taps the 收藏 and
 * 删除 entries found by their text, and checks that the listener received two different menu ids,
 * the second being the delete id.
 */
package com.baidu.fortunecat.share;

import android.app.Activity;
import android.view.View;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.StandInRule;
import com.baidu.fortunecat.ui.home.StandInApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/** The share sheet hands each entry's own menu id to its listener: "收藏" and "删除" are told apart. */
@RunWith(RobolectricTestRunner.class)
public class ShareBottomSheetDialogTest {

    @Rule
    public final StandInRule server = StandInRule.agreed();

    @Test
    public void collectAndDeleteGiveTheirOwnIds() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The returned list must be modifiable, since DELETE is appended to it.
        List<ActionType> actions = ShareManager.Companion.createShareProductActionTypes();
        actions.add(ActionType.DELETE);
        List<Integer> tapped = new ArrayList<>();
        ShareBottomSheetDialog sheet = new ShareBottomSheetDialog.Builder(activity, null, null, null)
                .actionType(actions)
                .itemClickListener((dialog, menuId) -> tapped.add(menuId))
                .build();
        sheet.show();
        View root = sheet.getWindow().getDecorView();
        ((View) StandInApp.findExactText(root, "收藏").getParent()).performClick();
        ((View) StandInApp.findExactText(root, "删除").getParent()).performClick();
        // Two taps give two ids in tap order: index 0 is 收藏, index 1 is 删除.
        assertEquals(2, tapped.size());
        assertEquals(R.id.id_menu_delete, (int) tapped.get(1));
        // For 收藏 only the difference is checked; its exact id is not fixed here.
        assertNotEquals(R.id.id_menu_delete, (int) tapped.get(0));
    }
}
