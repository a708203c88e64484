// Stand-in for the Facebook SDK's LoginManager. There is no Facebook account here: a login answers onCancel, unless a test has called setTestAccount, in which case it answers onSuccess with a LoginResult for that account. The answer is posted to the main looper, so it reaches the callback registered right after the login call.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

public class LoginManager {

    private static LoginManager instance;
    private static AccessToken testAccount;

    private FacebookCallback<LoginResult> callback;

    /** Test hook: logins succeed as this account from now on. */
    public static void setTestAccount(String name, String email, String id) {
        testAccount = new AccessToken(name, email, id);
    }

    /** Test hook: back to no account (logins are cancelled). */
    public static void clearTestAccount() {
        testAccount = null;
    }

    public static LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    /**
     * The CallbackManager is ignored and the callback is kept here. In the SDK, the result comes
     * back through CallbackManager.onActivityResult.
     */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        final AccessToken account = testAccount;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (account == null) {
                    callback.onCancel();
                } else {
                    callback.onSuccess(new LoginResult(account));
                }
            }
        });
    }
}
