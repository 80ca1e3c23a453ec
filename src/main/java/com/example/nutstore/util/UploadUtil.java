/*
 * Sends one HTTP POST as multipart/form-data. Each map entry becomes a text part, the file becomes
 * one binary part, and a closing boundary ends the body. The call blocks from connect until the
 * reply is fully read, and it does not start a thread the way HttpUtil does. Callers therefore run
 * it off the main thread, where Android refuses network I/O.
 */
package com.example.nutstore.util;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

/**
 * multipart/form-data upload of one file and some text fields.
 */
public class UploadUtil {

    private static final int TIMEOUT = 10000;
    private static final String LINE_END = "\r\n";
    private static final String PREFIX = "--";

    /**
     * Posts the fields and the file (under fileFieldName) to url and returns the reply body.
     * Throws when the file cannot be read, the connection fails or the answer is not 200.
     */
    public static String upload(String url, String fileFieldName, String filePath,
            Map<String, String> params) throws IOException {
        // A random UUID is used as the boundary, so it is very unlikely to appear inside a field
        // value or the file bytes, where it would cut a part short.
        String boundary = UUID.randomUUID().toString();
        File file = new File(filePath);
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

            DataOutputStream out = new DataOutputStream(conn.getOutputStream());
            // A null map sends only the file part.
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    StringBuilder part = new StringBuilder();
                    part.append(PREFIX).append(boundary).append(LINE_END);
                    part.append("Content-Disposition: form-data; name=\"").append(entry.getKey())
                            .append("\"").append(LINE_END);
                    part.append("Content-Type: text/plain; charset=UTF-8").append(LINE_END);
                    part.append(LINE_END);
                    // Each part is a boundary line, headers, a blank line, the value and CRLF. A
                    // null value becomes an empty part, not the text null that StringBuilder would
                    // append.
                    part.append(entry.getValue() == null ? "" : entry.getValue()).append(LINE_END);
                    out.write(part.toString().getBytes("UTF-8"));
                }
            }
            StringBuilder head = new StringBuilder();
            head.append(PREFIX).append(boundary).append(LINE_END);
            head.append("Content-Disposition: form-data; name=\"").append(fileFieldName)
                    .append("\"; filename=\"").append(file.getName()).append("\"").append(LINE_END);
            head.append("Content-Type: application/octet-stream").append(LINE_END);
            head.append(LINE_END);
            out.write(head.toString().getBytes("UTF-8"));
            // A missing file throws here, after the connection was opened; the finally block still
            // disconnects it.
            InputStream in = new FileInputStream(file);
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            in.close();
            // The CRLF ends the file bytes, and the boundary followed by -- marks the last part,
            // as in --<uuid>--.
            out.write((LINE_END + PREFIX + boundary + PREFIX + LINE_END).getBytes("UTF-8"));
            out.flush();
            out.close();

            // The request completes here. Any answer other than 200 becomes an IOException, so
            // callers handle one failure path.
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("upload answered " + code);
            }
            InputStream reply = conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // Reuses buf and n from the file copy above.
            while ((n = reply.read(buf)) != -1) {
                bytes.write(buf, 0, n);
            }
            reply.close();
            return bytes.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }
}
