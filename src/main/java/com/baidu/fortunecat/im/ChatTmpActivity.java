/*
 * Activity that only inflates the chat_tmp_fragment layout on creation and adds no further
 * behaviour.
 */
package com.baidu.fortunecat.im;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

public class ChatTmpActivity extends AppCompatActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_tmp_fragment);
    }

}
