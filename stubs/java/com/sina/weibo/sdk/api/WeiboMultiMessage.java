// Stand-in for the old Weibo SDK (not served here): one post.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public WebpageObject mediaObject;
    public TextObject textObject;
    public ImageObject imageObject;
}
