package com.norlanex.mdt.sdk.bean;

/**
 * The texts of a loaded native ad.
 */
public class AdInfo {
    /**
     * Fixed at construction; a new load needs a new AdInfo on the instance.
     */
    private final String title;
    private final String desc;
    private final String callToActionText;

    public AdInfo(String title, String desc, String callToActionText) {
        this.title = title;
        this.desc = desc;
        this.callToActionText = callToActionText;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getCallToActionText() {
        return callToActionText;
    }
}
