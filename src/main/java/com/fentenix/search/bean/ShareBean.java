/*
 * Plain holder for one share action: a title, a description, a link and a type. Every field starts
 * as null and is set and read only through its accessors.
 */
package com.fentenix.search.bean;

/**
 * 分享的内容；type 为"1"时分享到微信好友，其它值分享到朋友圈
 */
public class ShareBean {
    private String shareTitle;
    private String shareDescription;
    private String shareUrl;
    /**
     * Kept as a String and compared as text, so the value "1" is not the same as the number 1.
     */
    private String type;

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareDescription() {
        return shareDescription;
    }

    public void setShareDescription(String shareDescription) {
        this.shareDescription = shareDescription;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
