package com.baidu.searchbox.simcard.update;

/**
 * The data of the cloud command "telcom_simcard": auth "1" turns the telecom free-data switch on.
 */
public class SimcardTelcomModel {
    public String auth;

    @Override
    public String toString() {
        return "SimcardTelcomModel{auth=" + auth + "}";
    }
}
