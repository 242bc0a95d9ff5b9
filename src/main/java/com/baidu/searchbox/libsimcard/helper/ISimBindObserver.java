package com.baidu.searchbox.libsimcard.helper;

/**
 * Told the SIM bind status whenever SimBindHelper notifies its observers.
 */
public interface ISimBindObserver {

    public void updateSimBindStatus(boolean isSimBindStatus);
}
