package com.dtf.face.network;

// Stand-in for the DTF face SDK's network result callback.
public interface APICallback<T> {
    void onSuccess(T result);

    void onError(String errorCode, String errorMsg, String errorModel);
}
