/*
 * Listener for the user-info request that WeiboAuthCallback issues after a valid login, and the
 * point where the login's final result reaches the AuthResultListener. It reports true only when
 * the response parses into a WeiboUser, which then replaces the manager's userInfo. An SDK error
 * or an IO failure reports false, and a null listener drops the result.
 */
package com.elritia.live.radio.weibo;

import com.elritia.live.radio.model.WeiboUser;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

import java.io.IOException;

/**
 * 微博用户信息回调
 * 
 * 
 * 
 */
final class UserInfoCallback implements RequestListener {
   final WeiboAuthManager manager;
   AuthResultListener callback;

    public UserInfoCallback(WeiboAuthManager manager, AuthResultListener callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public final void onComplete(String response) {
        // Success is reported only once the user info has been parsed. If parsing fails,
        // getUserInfo keeps its previous value.
        WeiboUser info = new WeiboUser();
        boolean parsed = WeiboUser.parseWeiboUser(response, info);
        if (parsed)
        	manager.userInfo = info;
        if (callback != null)
            callback.onResult(parsed);
    }

    @Override
    public final void onError(WeiboException e) {
        if (callback != null)
            callback.onResult(false);
    }

    @Override
    public final void onIOException(IOException e) {
        if (callback != null)
            callback.onResult(false);
    }
}
