// Stand-in for the old Weibo SDK (not served here): a failed sign-in; the app reads nothing of it.
package com.sina.weibo.sdk.auth;

public class WbConnectErrorMessage {
}
