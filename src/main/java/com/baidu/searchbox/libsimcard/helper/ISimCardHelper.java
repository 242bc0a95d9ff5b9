/*
 * Observer registry contract for SIM card validation: observers register or unregister and are
 * pushed a validation flag together with SimCardData.
 */
package com.baidu.searchbox.libsimcard.helper;

import com.baidu.searchbox.libsimcard.model.SimCardData;

public interface ISimCardHelper {

    public void register(ISimCardObserver observer);

    public void unregister(ISimCardObserver observer);

    public void notifyObservers(boolean validateStatus, SimCardData simCardData);
}
