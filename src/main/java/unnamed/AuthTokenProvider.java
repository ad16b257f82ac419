/*
 * Reads tokenInfo.token each time the IM engine asks, so a token set later is picked up. An empty
 * or null token fails the listener with code -1 and a message naming the uid.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.android.ark.AIMAuthTokenCallback;
import com.alibaba.android.ark.AIMAuthTokenGotListener;

/**
 * Hands the IM engine the access token of the app's token info.
 */
public class AuthTokenProvider implements AIMAuthTokenCallback {

    private final TokenInfo tokenInfo;

    public AuthTokenProvider(TokenInfo tokenInfo) {
        this.tokenInfo = tokenInfo;
    }

    @Override
    public void OnCallback(String uid, AIMAuthTokenGotListener listener) {
        if (TextUtils.isEmpty(tokenInfo.token)) {
            listener.OnFailure(-1, "no token for " + uid);
        } else {
            listener.OnSuccess(tokenInfo.token);
        }
    }
}
