// Stand-in for the old Weibo SDK (not served here): the text of a post.
package com.sina.weibo.sdk.api;

public class TextObject {
    public String text;
    public String title;
    public String actionUrl;
}
