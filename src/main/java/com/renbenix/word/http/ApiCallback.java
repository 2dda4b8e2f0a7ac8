/*
 * Receiver for one request's outcome, as dispatched by CocaApiRequest.enqueue.
 */
package com.renbenix.word.http;

/**
 * Exactly one is called for each request.
 */
public interface ApiCallback<T> {
    void onSuccess(T response);

    /**
     * Gets the server's code and message, or the HTTP status and reason when no body was parsed.
     */
    void onError(String code, String err_msg);

    void onFailure();
}
