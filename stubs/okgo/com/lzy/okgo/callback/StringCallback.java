// Stand-in for the OkGo HTTP library (com.lzy.okgo), written for this app: only what the app calls.
package com.lzy.okgo.callback;

import android.util.Log;

import com.lzy.okgo.model.Response;

import okhttp3.ResponseBody;

/**
 * Callback that reads the response body as a String.
 */
public abstract class StringCallback implements Callback<String> {

    private static final String TAG = "OkGo";

    @Override
    public String convertResponse(okhttp3.Response response) throws Exception {
        ResponseBody body = response.body();
        return body == null ? null : body.string();
    }

    @Override
    public abstract void onSuccess(Response<String> response);

    /** Logs the failure; override to handle it. */
    @Override
    public void onError(Response<String> response) {
        Log.w(TAG, "request failed, code " + response.code(), response.getException());
    }
}
