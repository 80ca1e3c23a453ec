package com.example.nutstore.http;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * The one request path of HttpUtil1, HttpUtil2 and HttpUtil3: the request runs on its own
 * thread and the callback is posted to the main thread.
 */
public class HttpUtil {

    public interface CallBack {
        void onSuccess(String result);

        void onFailure();
    }

    private static final int TIMEOUT = 10000;

    /**
     * Sends a GET when body is null, otherwise POSTs body as JSON. cb gets the reply text of a
     * 200 answer, or onFailure for any other answer or error.
     */
    public static void request(final String url, final String body, final CallBack cb) {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = null;
                try {
                    result = execute(url, body);
                } catch (Exception e) {
                    Log.e("HttpUtil", url, e);
                }
                final String reply = result;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (reply != null) {
                            cb.onSuccess(reply);
                        } else {
                            cb.onFailure();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * The url with the pairs appended as its UTF-8 encoded query.
     */
    public static String withQuery(String url, List<? extends NameValuePair> params) {
        if (params == null || params.isEmpty()) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + URLEncodedUtils.format(params, "UTF-8");
    }

    private static String execute(String url, String body) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            if (body != null) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                OutputStream out = conn.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            } else {
                conn.setRequestMethod("GET");
            }
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.e("HttpUtil", url + " answered " + conn.getResponseCode());
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                bytes.write(buf, 0, n);
            }
            in.close();
            return bytes.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }
}
