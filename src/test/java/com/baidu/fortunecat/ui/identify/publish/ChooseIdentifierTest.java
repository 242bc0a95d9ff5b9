package com.baidu.fortunecat.ui.identify.publish;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.StandInRule;
import com.baidu.fortunecat.model.IdCateEntity;
import com.baidu.fortunecat.ui.home.StandInApp;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertNotNull;

/** Applying in a category without a chosen appraiser: the category's appraisers (gapi/appraisal/userlist), the first one preselected and offered in the chooser. */
@RunWith(RobolectricTestRunner.class)
public class ChooseIdentifierTest {

    @Rule
    public final StandInRule server = StandInRule.initialized();

    @Test
    public void theCategorysAppraiserIsOffered() throws Exception {
        JsonArray cates;
        try (InputStream in = new URL(server.baseUrl() + "gapi/appraisal/catelist").openStream()) {
            cates = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject()
                    .getAsJsonObject("data").getAsJsonArray("list");
        }
        JsonObject porcelain = null;
        for (int i = 0; i < cates.size(); i++) {
            if ("瓷器".equals(cates.get(i).getAsJsonObject().get("name").getAsString())) {
                porcelain = cates.get(i).getAsJsonObject();
            }
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ApplyIdentifyActivity.class)
                .putExtra("identify_cate", new IdCateEntity(porcelain));
        ApplyIdentifyActivity apply = Robolectric.buildActivity(ApplyIdentifyActivity.class, intent).setup().get();
        View chosen = apply.findViewById(R.id.ll_identifier_info);
        assertNotNull("preselected", StandInApp.waitForText(chosen, "瓷器李师傅"));

        chosen.performClick();
        Dialog chooser = ShadowDialog.getLatestDialog();
        assertNotNull("offered in the chooser", chooser instanceof ChooseIdentifierDialog
                ? StandInApp.waitForText(chooser.getWindow().getDecorView(), "瓷器李师傅") : null);
    }
}
