/*
 * Supplies a no-op ISimcardContext, registered as a singleton service: cache writes are discarded
 * and both status queries always return false.
 */
package com.baidu.searchbox.ioc.network;

import com.baidu.pyramid.annotation.Service;
import com.baidu.pyramid.annotation.Singleton;
import com.baidu.searchbox.ioc.ISimcardContext;

@Singleton
@Service
public class FDSimcardContext implements ISimcardContext {

    public void saveDataToCache(String key, String data){
    	
    }
    
    public boolean isShowingIntroduction() {
        return false;
    }

    public boolean homeFragmentIsOnResume() {
        return false;
    }
    
}
