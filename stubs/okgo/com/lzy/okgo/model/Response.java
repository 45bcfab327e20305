// Stand-in for the OkGo HTTP library (com.lzy.okgo), written for this app: only what the app calls.
package com.lzy.okgo.model;

/**
 * Result handed to a callback: the converted body on success, or the HTTP code and/or the
 * exception on failure.
 *
 * @param <T> the body type
 */
public final class Response<T> {

    private final int code;
    private final T body;
    private final Throwable exception;

    /**
     * @param code      the HTTP status code, or -1 when no response arrived
     * @param body      the converted body, null on failure
     * @param exception the failure cause, null on success
     */
    public Response(int code, T body, Throwable exception) {
        this.code = code;
        this.body = body;
        this.exception = exception;
    }

    public T body() {
        return body;
    }

    public int code() {
        return code;
    }

    public Throwable getException() {
        return exception;
    }
}
