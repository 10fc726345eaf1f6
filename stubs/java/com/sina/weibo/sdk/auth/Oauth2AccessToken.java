// Stand-in for the old Weibo SDK (not served here): a sign-in's token; the app reads nothing of it.
package com.sina.weibo.sdk.auth;

public class Oauth2AccessToken {
}
