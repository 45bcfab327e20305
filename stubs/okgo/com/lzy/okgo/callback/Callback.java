// Stand-in for the OkGo HTTP library (com.lzy.okgo), written for this app: only what the app calls.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

/**
 * Receives the result of an asynchronous request.
 *
 * @param <T> the type the response body is converted to
 */
public interface Callback<T> {

    /** Converts a successful raw response; called on a background thread. */
    T convertResponse(okhttp3.Response response) throws Exception;

    /** Called on the main thread with the converted body. */
    void onSuccess(Response<T> response);

    /** Called on the main thread when the request failed or returned a non-2xx code. */
    void onError(Response<T> response);
}
