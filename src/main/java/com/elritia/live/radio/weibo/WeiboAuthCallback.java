/*
 * Receives the Weibo SDK's authorization outcome for WeiboAuthManager and writes the session into
 * the manager's package-visible fields. On completion it builds an access token from the returned
 * bundle. A valid token marks the manager logged in, persists uid, token and expiry under the
 * preference keys restoreSession reads, and chains the user-info request. Cancel, dialog error,
 * SDK exception and an invalid token each report false at once.
 */
package com.elritia.live.radio.weibo;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.WeiboDialogError;
import com.weibo.sdk.android.WeiboException;

/**
 * 授权回调
 * 
 * 
 */
final class WeiboAuthCallback implements WeiboAuthListener {
    final WeiboAuthManager manager;
    AuthResultListener callback;

    WeiboAuthCallback(WeiboAuthManager manager, AuthResultListener callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public final void onCancel() {
        if (callback != null)
            callback.onResult(false);
    }

    @Override
    public final void onComplete(Bundle values) {
        String token = values.getString("access_token");
        String expiresIn = values.getString("expires_in");
        // uid and token are stored before validity is checked, so an invalid login still replaces
        // them.
        manager.uid = values.getString("uid");
        manager.token = new Oauth2AccessToken(token, expiresIn);
        if (manager.token.isSessionValid()) {
            manager.loggedIn = true;
            SharedPreferences.Editor editor = manager.context
                    .getSharedPreferences("com_weibo_sdk_android", Context.MODE_APPEND).edit();
            editor.putString("uid", manager.uid);
            editor.putString("token", manager.token.getToken());
            editor.putLong("expiresTime", manager.token.getExpiresTime());
            editor.commit();
            // True is reported later by UserInfoCallback, and only once the user info parses.
            manager.requestUserInfo(new UserInfoCallback(manager, callback));
        } else {
            if (callback != null)
                callback.onResult(false);
        }
    }

    @Override
    public final void onError(WeiboDialogError e) {
        if (callback != null)
            callback.onResult(false);
    }

    @Override
    public final void onWeiboException(WeiboException e) {
        if (callback != null)
            callback.onResult(false);
    }
}
