/*
 * Implements UmLoginApi by answering every request at once with false and no data.
 */
package com.valdevia.onekeylogin.core;

import unnamed.UmLoginApi;
import unnamed.UmLoginCallback;

/**
 * The carrier's one-key login. No carrier sign-in comes with this build: every call
 * answers that the user is not logged in.
 */
public class OneKeyLoginImpl implements UmLoginApi {

    @Override
    public void getUMLoginMask(UmLoginCallback callback) {
        // The callback runs synchronously on the caller's thread, before this method returns.
        callback.onResult(false, null);
    }

    @Override
    public void getUMLoginToken(UmLoginCallback callback) {
        callback.onResult(false, null);
    }

    @Override
    public void isSupportUMLogin(UmLoginCallback callback) {
        callback.onResult(false, null);
    }
}
