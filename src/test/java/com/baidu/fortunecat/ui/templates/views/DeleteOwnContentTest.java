package com.baidu.fortunecat.ui.templates.views;

import android.app.Activity;
import android.content.Intent;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.StandInRule;
import com.baidu.fortunecat.passport.PassportManager;
import com.baidu.fortunecat.ui.detail.imagetext.ImageTextDetailActivity;
import com.baidu.fortunecat.ui.home.StandInApp;
import com.baidu.fortunecat.ui.identify.detail.IdentifyDetailActivity;
import com.baidu.fortunecat.ui.passport.RequestUserInfoKt;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Card actions: the author's share sheet offers "删除"; confirming it deletes the article (gapi/content/del) or
 * the appraisal (gapi/appraisal/del) on the server. (The page then slides away: FCActivity's slide finish, which Robolectric does not draw.)
 */
@RunWith(RobolectricTestRunner.class)
public class DeleteOwnContentTest {

    @Rule
    public final StandInRule server = StandInRule.initialized();

    @Test
    public void theAuthorDeletesHisArticle() throws Exception {
        signInAs("u2"); // the author of c1
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageTextDetailActivity.class)
                .putExtra("id", "c1").putExtra("type", 1).putExtra("cardVersion", "1");
        ImageTextDetailActivity detail = Robolectric.buildActivity(ImageTextDetailActivity.class, intent).setup().get();
        assertNotNull(StandInApp.waitForText(detail.getWindow().getDecorView(), "新手如何分辨和田玉籽料"));

        deleteThrough(detail.findViewById(R.id.function_bar));
        String again = server.get("gapi/article/detail?gem_id=c1&gem_type=1");
        assertTrue(again, again.contains("内容不存在"));
    }

    @Test
    public void theAuthorDeletesHisAppraisal() throws Exception {
        signInAs("u1"); // the author of ap1
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IdentifyDetailActivity.class)
                .putExtra("id", "ap1").putExtra("type", 5).putExtra("cardVersion", "1");
        IdentifyDetailActivity detail = Robolectric.buildActivity(IdentifyDetailActivity.class, intent).setup().get();
        assertNotNull(StandInApp.waitForText(detail.getWindow().getDecorView(), "鉴定为假"));

        deleteThrough(detail.findViewById(R.id.image_function_bar));
        String again = server.get("gapi/appraisal/detail?gem_id=ap1&gem_type=5");
        assertTrue(again, again.contains("内容不存在"));
    }

    /** Signs in, then the server takes the app's session as the stored user (standin/bind) and the app reloads its profile. */
    private void signInAs(String buid) throws Exception {
        Activity first = Robolectric.buildActivity(Activity.class).setup().get();
        StandInApp.signIn(first, "13812345690");
        server.get("standin/bind?buid=" + buid);
        RequestUserInfoKt.doRequestUserInfo(first, null);
        StandInApp.settle();
        assertEquals(buid, PassportManager.INSTANCE.getUid());
    }

    /** The share button of the card's bar, the sheet's delete, the confirmation. */
    private static void deleteThrough(FeedFunctionBar bar) {
        bar.findViewById(com.baidu.lib_live.R.id.btn_share).performClick();
        assertTrue("the author's share sheet offers delete",
                ShadowDialog.getLatestDialog().findViewById(R.id.id_menu_delete).performClick());
        assertTrue(StandInApp.pressInDialog("确认"));
        StandInApp.settle();
        assertEquals(bar.getContext().getString(R.string.delete_success), ShadowToast.getTextOfLatestToast());
    }
}
