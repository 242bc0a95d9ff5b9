// Stand-in for the video plug-in's data-plan card (com.baidu.searchbox.video.plugin.videoplayer.model): the offer shown on the mobile-network tip, with its link and button text.
package com.baidu.searchbox.video.plugin.videoplayer.model;

public class AdDashengCard {
    private String url = "";
    private String buttonTitle = "";

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getButtonTitle() {
        return buttonTitle;
    }

    public void setButtonTitle(String buttonTitle) {
        this.buttonTitle = buttonTitle;
    }


}
