/*
 * Shows a text field filled with the current group nick name and a button that saves the trimmed
 * text through BIMGroupManager. The screen closes on success and shows the error message
 * otherwise.
 */
package com.baidu.fortunecat.im.ui.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.baidu.android.imsdk.group.BIMGroupManager;

/**
 * Edits the signed-in user's nick name in a group (opened from the group settings with
 * key_contactid, key_group_contact_nickname and key_group_contact_my_uid).
 */
public class GroupNickNameActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing extras default to 0 for both the group id and the user id.
        final long groupId = getIntent().getLongExtra("key_contactid", 0);
        final long myUid = getIntent().getLongExtra("key_group_contact_my_uid", 0);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        final EditText input = new EditText(this);
        input.setText(getIntent().getStringExtra("key_group_contact_nickname"));
        Button save = new Button(this);
        save.setText(android.R.string.ok);
        root.addView(input);
        root.addView(save);
        setContentView(root);
        // The group id goes to the SDK as a string; a result code of 0 means the name was saved.
        save.setOnClickListener(v -> BIMGroupManager.setNickName(getApplicationContext(), String.valueOf(groupId), myUid,
                input.getText().toString().trim(), (code, msg, id) -> {
                    if (code == 0) {
                        finish();
                    } else {
                        showCenterToast(msg);
                    }
                }));
    }
}
