// Stand-in for the OkGo HTTP library (com.lzy.okgo), written for this app: only what the app calls.
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * A GET request that can run synchronously or asynchronously.
 *
 * @param <T> kept for source compatibility with callers that write OkGo.&lt;String&gt;get(url);
 *            the async result type comes from the callback.
 */
public class GetRequest<T> {

    private final String url;
    private final OkHttpClient client;

    public GetRequest(String url, OkHttpClient client) {
        this.url = url;
        this.client = client;
    }

    /**
     * Runs the request on the calling thread (never call it on the main thread). The caller
     * owns the returned response and must read or close its body.
     */
    public okhttp3.Response execute() throws IOException {
        return newCall().execute();
    }

    /**
     * Runs the request on OkHttp's background threads. The result is always delivered later on
     * the main thread: onSuccess for a 2xx response whose body converted, onError otherwise.
     */
    public <R> void execute(final Callback<R> callback) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        newCall().enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                post(mainHandler, callback, false, new Response<R>(-1, null, e));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response rawResponse) {
                int code = rawResponse.code();
                try {
                    if (!rawResponse.isSuccessful()) {
                        post(mainHandler, callback, false, new Response<R>(code, null,
                                new IOException("HTTP " + code + " for " + url)));
                        return;
                    }
                    R body = callback.convertResponse(rawResponse);
                    post(mainHandler, callback, true, new Response<R>(code, body, null));
                } catch (Exception e) {
                    post(mainHandler, callback, false, new Response<R>(code, null, e));
                } finally {
                    rawResponse.close();
                }
            }
        });
    }

    private Call newCall() {
        Request request = new Request.Builder().url(url).get().build();
        return client.newCall(request);
    }

    private static <R> void post(Handler handler, final Callback<R> callback,
                                 final boolean success, final Response<R> response) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    callback.onSuccess(response);
                } else {
                    callback.onError(response);
                }
            }
        });
    }
}
