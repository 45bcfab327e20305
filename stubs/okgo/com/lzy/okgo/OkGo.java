// Stand-in for the OkGo HTTP library (com.lzy.okgo), written for this app: only what the app calls.
package com.lzy.okgo;

import com.lzy.okgo.request.GetRequest;

import okhttp3.OkHttpClient;

/**
 * Entry point for requests. All requests share one OkHttpClient.
 */
public final class OkGo {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private OkGo() {
    }

    /** Starts a GET request to the given URL. Nothing is sent until execute is called. */
    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<T>(url, CLIENT);
    }
}
