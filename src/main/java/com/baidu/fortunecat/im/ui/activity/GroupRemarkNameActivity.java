package com.baidu.fortunecat.im.ui.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.baidu.android.imsdk.group.BIMGroupManager;

/** Renames a group (opened from the group settings with key_contactid and key_group_name). */
public class GroupRemarkNameActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final long groupId = getIntent().getLongExtra("key_contactid", 0);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        final EditText input = new EditText(this);
        input.setText(getIntent().getStringExtra("key_group_name"));
        Button save = new Button(this);
        save.setText(android.R.string.ok);
        root.addView(input);
        root.addView(save);
        setContentView(root);
        save.setOnClickListener(v -> BIMGroupManager.updateGroupName(getApplicationContext(), String.valueOf(groupId),
                input.getText().toString().trim(), (code, msg, id) -> {
                    if (code == 0) {
                        finish();
                    } else {
                        showCenterToast(msg);
                    }
                }));
    }
}
