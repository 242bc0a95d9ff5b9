// Stand-in for the ad SDK's download event (com.baidu.searchbox.ad.download.data): an action for the download store
// (e.g. save or load its records).
package com.baidu.searchbox.ad.download.data;

public class AdDownloadEvent {
    public String action;
}
