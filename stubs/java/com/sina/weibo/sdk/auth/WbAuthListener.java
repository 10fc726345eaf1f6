// Stand-in for the old Weibo SDK (not served here): the outcome of a sign-in.
package com.sina.weibo.sdk.auth;

public interface WbAuthListener {
    void onSuccess(Oauth2AccessToken oauth2AccessToken);

    void cancel();

    void onFailure(WbConnectErrorMessage wbConnectErrorMessage);
}
