package com.baidu.searchbox.libsimcard.helper;

import com.baidu.searchbox.libsimcard.model.SimCardData;

/**
 * Told the SIM validation status and its card data whenever SimCardHelper notifies its observers.
 */
public interface ISimCardObserver {

    public void updateSimCardStatus(boolean validateStatus, SimCardData simCardData);
}
