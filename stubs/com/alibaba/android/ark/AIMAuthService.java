package com.alibaba.android.ark;

import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

// Stand-in for the AIM IM SDK's auth service. Login takes the user's token from the app's auth
// token callback and posts it to the long-link server's /auth; logout posts to /logout. What the
// server answers decides the outcome.
public class AIMAuthService {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final AIMEngine engine;
    private final AIMUserId userId;
    private final AIMUtService utService;
    private final CopyOnWriteArrayList<AIMAuthListener> listeners = new CopyOnWriteArrayList<>();

    AIMAuthService(AIMEngine engine, AIMUserId userId, AIMUtService utService) {
        this.engine = engine;
        this.userId = userId;
        this.utService = utService;
    }

    public void AddListener(AIMAuthListener listener) {
        listeners.addIfAbsent(listener);
    }

    public void RemoveListener(AIMAuthListener listener) {
        listeners.remove(listener);
    }

    public void RemoveAllListeners() {
        listeners.clear();
    }

    public void Login() {
        status(AIMConnectionStatus.CS_CONNECTING);
        AIMAuthTokenCallback tokenCallback = engine.settings.authTokenCallback;
        if (tokenCallback == null) {
            authFailed(-1, "no auth token callback");
            return;
        }
        tokenCallback.OnCallback(userId.uid, new AIMAuthTokenGotListener() {
            @Override
            public void OnSuccess(String accessToken) {
                post("/auth", accessToken, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        status(AIMConnectionStatus.CS_UNCONNECTED);
                        utService.reportFail("AIM", "login", -1, String.valueOf(e.getMessage()), dimensions());
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        int code = response.code();
                        String body = response.body() == null ? "" : response.body().string();
                        response.close();
                        if (code == 200) {
                            status(AIMConnectionStatus.CS_CONNECTED);
                            status(AIMConnectionStatus.CS_AUTHED);
                            utService.reportSuccess("AIM", "login", dimensions());
                        } else {
                            authFailed(code, body);
                        }
                    }
                });
            }

            @Override
            public void OnFailure(int code, String reason) {
                authFailed(code, reason);
            }
        });
    }

    public void Logout(final AIMLogoutListener listener) {
        post("/logout", null, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.OnFailure(new AIMError(-1, String.valueOf(e.getMessage())));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                int code = response.code();
                String body = response.body() == null ? "" : response.body().string();
                response.close();
                if (code == 200) {
                    status(AIMConnectionStatus.CS_UNCONNECTED);
                    listener.OnSuccess();
                } else {
                    listener.OnFailure(new AIMError(code, body));
                }
            }
        });
    }

    private void authFailed(int code, String message) {
        for (AIMAuthListener listener : listeners) {
            listener.OnGetAuthCodeFailed(code, message);
        }
        status(AIMConnectionStatus.CS_UNCONNECTED);
        utService.reportFail("AIM", "login", code, message, dimensions());
    }

    private void status(AIMConnectionStatus status) {
        AIMEngine.log(4, "connection status " + status);
        for (AIMAuthListener listener : listeners) {
            listener.OnConnectionStatusChanged(status);
        }
    }

    private HashMap<String, String> dimensions() {
        HashMap<String, String> dimensions = new HashMap<>();
        dimensions.put("appKey", engine.settings.appKey);
        return dimensions;
    }

    private void post(String path, String token, Callback callback) {
        String address = engine.settings.longlinkServerAddress;
        if (!address.contains("://")) {
            address = "https://" + address;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("uid", userId.uid);
            json.put("appKey", engine.settings.appKey);
            json.put("deviceId", engine.settings.deviceId);
            if (token != null) {
                json.put("token", token);
            }
        } catch (Exception ignore) {
        }
        Request request = new Request.Builder()
                .url(address.replaceAll("/+$", "") + path)
                .post(RequestBody.create(json.toString(), MediaType.parse("application/json")))
                .build();
        CLIENT.newCall(request).enqueue(callback);
    }
}
