// Stand-in for the app framework's ActionBarBaseActivity: a BaseActivity whose content sits under an
// action bar (back button, title, right menu); back on the bar calls onActionBarBackPressed.
package com.baidu.searchbox.appframework;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.baidu.searchbox.ui.BdActionBar;

public class ActionBarBaseActivity extends BaseActivity {
    private BdActionBar mActionBar;

    public BdActionBar getBdActionBar() {
        return mActionBar;
    }

    public void setActionBarTitle(String title) {
        if (mActionBar != null) {
            mActionBar.setTitle(title);
        }
    }

    public void onActionBarBackPressed() {
        finish();
    }

    @Override
    public void setContentView(int layoutResID) {
        setContentView(LayoutInflater.from(this).inflate(layoutResID, null));
    }

    @Override
    public void setContentView(View view) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mActionBar = new BdActionBar(this);
        mActionBar.setOnBackClickListener(v -> onActionBarBackPressed());
        root.addView(mActionBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        super.setContentView(root);
    }
}
