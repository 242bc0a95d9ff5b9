/*
 * Base Activity that turns each setContentView call into a fixed chain of hooks: onQueryArguments
 * with the launching intent, then onFindView, onBindListener and onApplyData. Subclasses override
 * only the hooks they need, and the views exist by the time the hooks run.
 */
package com.baidu.ugc.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

public abstract class SuperActivity extends Activity{
    /**
     * Set in onDestroy before the superclass call and never reset.
     */
    public boolean isDestoyed = false;
    
    public SuperActivity() {
        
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
     * Each overload runs the full hook chain, so calling setContentView twice runs every hook
     * twice.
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

    /**
     * Hooks run only from setContentView, never from onCreate itself.
     */
    private void initContentView() {
        onQueryArguments(getIntent());
        onFindView();
        onBindListener();
        onApplyData();
    }
    
    public Activity getActivity(){
        return this;
    }
}
