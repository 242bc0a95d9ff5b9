/*
 * FragmentActivity version of the same base. Every setContentView overload inflates the layout,
 * then calls onQueryArguments with the launching intent, onFindView, onBindListener and
 * onApplyData in that order.
 */
package com.baidu.ugc.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

public class SuperFragmentActivity extends FragmentActivity {
    /**
     * Becomes true in onDestroy before the superclass call and is never reset, so callers can
     * check it after the activity is torn down.
     */
    public boolean isDestoyed = false;
    
    public SuperFragmentActivity() {
        
    }
    
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    public void onDestroy() {
        isDestoyed = true;
        super.onDestroy();
    }
    
    public void onQueryArguments(Intent intent) {
        
    }
    
    public void onFindView() {
        
    }
    
    public void onBindListener() {
        
    }
    
    public void onApplyData() {
        
    }
    
    public void onWindowFocusChanged(boolean isHasFocus) {
        super.onWindowFocusChanged(isHasFocus);
    }
    
    /**
     * A second setContentView call runs the whole hook chain again.
     */
    public void setContentView(int viewResID) {
        super.setContentView(viewResID);
        initContentView();
    }
    
    public void setContentView(View view) {
        super.setContentView(view);
        initContentView();
    }
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        initContentView();
    }

    private void initContentView() {
        onQueryArguments(getIntent());
        onFindView();
        onBindListener();
        onApplyData();
    }
    
    /**
     * Returns this activity typed as FragmentActivity.
     */
    public FragmentActivity getActivity(){
        return this;
    }
}
