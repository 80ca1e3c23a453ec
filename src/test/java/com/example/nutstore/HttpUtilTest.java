/*
 * Drives the app's HTTP helpers against the test server and checks their callbacks. Answer records
 * the single success or failure callback, and its await blocks the test until one arrives and
 * asserts that it ran on the main looper; get joins HttpUtil2's pair-based call to that wait. The
 * tests cover a query that returns one notice, failures from an unknown path and from an
 * unreachable port, a JSON body that changes what a later login answers, and a multipart upload
 * whose stored file is read back byte for byte.
 */
package com.example.nutstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Looper;

import com.example.nutstore.http.HttpUtil1;
import com.example.nutstore.http.HttpUtil2;
import com.example.nutstore.http.HttpUtil3;
import com.example.nutstore.util.UploadUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;

public class HttpUtilTest extends AppTest {

    /** Records the one callback and whether it came on the main thread. */
    static class Answer implements HttpUtil1.CallBack, HttpUtil3.CallBack {
        String result;
        /**
         * Stays null until a callback fires, so await can tell "no answer yet" from a failure.
         */
        Boolean ok;
        boolean onMain;

        public void onSuccess(String result) {
            this.result = result;
            done(true);
        }

        public void onFailure() {
            done(false);
        }

        private void done(boolean success) {
            ok = success;
            // Captured at callback time and checked later by await, so a callback on a worker
            // thread fails the test.
            onMain = Looper.myLooper() == Looper.getMainLooper();
        }

        /**
         * Returns this so a call and its result can be chained, as in get(...).result.
         */
        Answer await() {
            waitFor(() -> ok != null);
            assertTrue(onMain);
            return this;
        }
    }

    /**
     * Builds pairs from alternating key and value arguments: query("a", "1", "b", "2") gives a=1
     * and b=2, no arguments give an empty list, and an odd count throws at pairs[i + 1].
     */
    private static List<NameValuePair> query(String... pairs) {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        for (int i = 0; i < pairs.length; i += 2) {
            list.add(new BasicNameValuePair(pairs[i], pairs[i + 1]));
        }
        return list;
    }

    private static Answer get(String url, List<NameValuePair> query) {
        Answer answer = new Answer();
        new HttpUtil2().get(url, query, answer);
        return answer.await();
    }

    @Test
    public void queryGetsAnswerOnMainThreadAndFailuresCallOnFailure() {
        // pageSize 1 brings back a single notice, so one title is present and the other title is
        // absent.
        Answer notices = get("http://203.0.113.10:6080/api/getNotice",
                query("schoolId", "1", "pageIndex", "1", "pageSize", "1"));
        assertTrue(notices.ok);
        assertTrue(notices.result.contains("寒假放假通知"));
        assertTrue(!notices.result.contains("冬季流感预防提示"));

        Answer missing = new Answer();
        new HttpUtil3().get("http://203.0.113.10:6080/api/noSuchCall", query("uid", "10001"), missing);
        assertEquals(false, missing.await().ok);
        // Port 1 on the loopback address has nothing listening, so the connection fails and
        // onFailure must fire with ok set to false.
        assertEquals(false, get("http://127.0.0.1:1/api/getNotice", query()).ok);
    }

    @Test
    public void jsonPostReachesTheServer() {
        String login = "http://203.0.113.10:6080/api/userLogin";
        // Order matters here: the first login answers state -4, the wakeUP call sends a JSON
        // string body for uid 10005, and the same login then answers state 1.
        assertTrue(get(login, query("userName", "parent4", "userPwd", "123456")).result.contains("\"state\":-4"));
        Answer wake = new Answer();
        new HttpUtil1().get("http://203.0.113.10:6080/api/wakeUP", "{\"uid\":\"10005\"}", wake);
        assertTrue(wake.await().result.contains("\"state\":1"));
        assertTrue(get(login, query("userName", "parent4", "userPwd", "123456")).result.contains("\"state\":1"));
    }

    @Test
    public void multipartUploadStoresTheAvatar() throws IOException {
        File photo = new File(app().getCacheDir(), "head.jpg");
        FileOutputStream out = new FileOutputStream(photo);
        out.write("avatar-bytes".getBytes("UTF-8"));
        out.close();
        HashMap<String, String> fields = new HashMap<String, String>();
        fields.put("uid", "10002");
        String reply = UploadUtil.upload("http://203.0.113.10:6080/api/uploadHeadPhoto", "uploadFile",
                photo.getPath(), fields);
        assertTrue(reply.contains("\"state\":1"));
        // The avatar is served on the second port under the uid's folder, and its body must equal
        // the bytes written above.
        assertEquals("avatar-bytes", get("http://203.0.113.10:6081/upload/10002/header/header48x48.jpg", query()).result);
        try {
            // The unknown path answers 404, which upload must turn into an IOException instead of
            // returning a reply string.
            UploadUtil.upload("http://203.0.113.10:6080/api/noSuchCall", "uploadFile", photo.getPath(), fields);
            fail("a 404 answer must throw");
        } catch (IOException expected) {
        }
    }
}
