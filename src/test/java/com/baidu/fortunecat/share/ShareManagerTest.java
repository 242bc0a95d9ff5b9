package com.baidu.fortunecat.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;

import com.baidu.fortunecat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** The share panel: "copy link" puts the titled link on the clipboard. */
@RunWith(RobolectricTestRunner.class)
public class ShareManagerTest {

    @Test
    public void copyLinkFromTheSharePanel() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShareContentFactory content = new ShareContentFactory.Builder(activity)
                .title("和田玉手镯").shareUrl("https://www.site.example/p/1").build();

        ShareManager.Companion.get().share(activity, content, true, null, "", "", false);
        Dialog panel = ShadowDialog.getLatestDialog();
        assertNotNull("the share panel opens", panel);
        panel.findViewById(R.id.id_menu_copy_url).performClick();

        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("【和田玉手镯】https://www.site.example/p/1",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
