package com.example.nutstore.http;

import org.apache.http.NameValuePair;

import java.util.List;

/**
 * GET with the pairs as the query.
 */
public class HttpUtil3 {

    public interface CallBack extends HttpUtil.CallBack {
    }

    public void get(String url, List<NameValuePair> params, CallBack cb) {
        HttpUtil.request(HttpUtil.withQuery(url, params), null, cb);
    }
}
