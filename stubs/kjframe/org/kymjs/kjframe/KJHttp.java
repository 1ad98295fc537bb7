/*
 * Stand-in for KJFrame's KJHttp (org.kymjs.kjframe): real HTTP on a worker thread, the answer
 * handed to the callback on the main thread. post() sends a form, or multipart/form-data when
 * a file was put; get() puts the fields in the query string. A status other than 200, or no
 * answer at all, reaches onFailure.
 */
package org.kymjs.kjframe;

import android.os.Handler;
import android.os.Looper;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpConfig;
import org.kymjs.kjframe.http.HttpParams;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class KJHttp {
    private static final String BOUNDARY = "----KJHttpFormBoundary";
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * This stub ignores the config it is given, unlike KJFrame's KJHttp, which keeps its
     * HttpConfig. Each request here has fixed limits instead: ten seconds to connect and thirty
     * seconds to read.
     */
    public KJHttp(HttpConfig config) {
    }

    /** Nothing to clear: this replacement caches no answers. */
    public void cleanCache() {
    }

    public void get(String url, HttpParams params, HttpCallBack callBack) {
        String query = encode(params);
        if (query.length() > 0) {
            url += (url.contains("?") ? "&" : "?") + query;
        }
        request("GET", url, params, callBack);
    }

    public void post(String url, HttpParams params, HttpCallBack callBack) {
        request("POST", url, params, callBack);
    }

    private void request(final String method, final String url, final HttpParams params,
                         final HttpCallBack callBack) {
        new Thread(new Runnable() {
            public void run() {
                int code = -1;
                String answer;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(30000);
                    conn.setRequestMethod(method);
                    if (method.equals("POST")) {
                        writeBody(conn, params);
                    }
                    code = conn.getResponseCode();
                    InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
                    answer = in == null ? "" : read(in);
                    conn.disconnect();
                } catch (IOException e) {
                    answer = e.toString();
                }
                final int status = code;
                final String body = answer;
                mainHandler.post(new Runnable() {
                    public void run() {
                        if (status == HttpURLConnection.HTTP_OK) {
                            callBack.onSuccess(body);
                        } else {
                            callBack.onFailure(status, body);
                        }
                    }
                });
            }
        }).start();
    }

    private static void writeBody(HttpURLConnection conn, HttpParams params) throws IOException {
        conn.setDoOutput(true);
        if (params.files.isEmpty()) {
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(encode(params).getBytes("UTF-8"));
            out.close();
            return;
        }
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
        OutputStream out = conn.getOutputStream();
        for (Map.Entry<String, String> field : params.fields.entrySet()) {
            out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\""
                    + field.getKey() + "\"\r\n\r\n" + field.getValue() + "\r\n").getBytes("UTF-8"));
        }
        for (Map.Entry<String, File> file : params.files.entrySet()) {
            out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\""
                    + file.getKey() + "\"; filename=\"" + file.getValue().getName()
                    + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
            InputStream in = new FileInputStream(file.getValue());
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            out.write("\r\n".getBytes("UTF-8"));
        }
        out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
        out.close();
    }

    private static String encode(HttpParams params) {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> field : params.fields.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(field.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(field.getValue(), "UTF-8"));
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
