/*
 * Common envelope that Gson fills from every response; CocaApiRequest.enqueue reads its code to
 * pick the callback.
 */
package com.renbenix.word.http.response;

/**
 * The server's code ("200" for success) and message.
 */
public class BaseRequestModel {
    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
