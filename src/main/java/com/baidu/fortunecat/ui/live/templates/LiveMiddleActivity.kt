package com.baidu.fortunecat.ui.live.templates

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

// Closes itself right after being created.
class LiveMiddleActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Finishes right after super.onCreate, so no layout is ever shown.
        finish()
    }
}
