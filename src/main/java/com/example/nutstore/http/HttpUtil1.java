/*
 * Forwards to HttpUtil.request unchanged, so a null jsonBody sends a GET instead.
 */
package com.example.nutstore.http;

/**
 * POSTs a JSON string.
 */
public class HttpUtil1 {

    public interface CallBack extends HttpUtil.CallBack {
    }

    public void get(String url, String jsonBody, CallBack cb) {
        HttpUtil.request(url, jsonBody, cb);
    }
}
