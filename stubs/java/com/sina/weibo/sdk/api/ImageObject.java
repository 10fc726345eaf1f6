// Stand-in for the old Weibo SDK (not served here): a post's picture; the app sends an empty one.
package com.sina.weibo.sdk.api;

public class ImageObject {
}
