/*
 * Base class for every server call: a subclass sets a path and a Gson Type for the answer's data,
 * then fills body in its constructor. execute() adds the device id, posts, checks the answer's
 * code and parses data. A subclass may override error() so that a refused call throws another
 * exception type, as the draw requests do with RaffleException. Each call blocks on network I/O,
 * so execute() must run off the Android main thread.
 */
package com.cs.bd.luckydog.core.net.request;

import com.cs.bd.luckydog.core.LuckyDogSdk;
import com.cs.bd.luckydog.core.R;
import com.cs.bd.luckydog.core.helper.device.DeviceHelper;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import flow.frame.loader.Loader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One call to the rewards server: posts its body with the device id as JSON and returns "data"
 * of the answer as T; a non-zero "code" is an error.
 */
public abstract class Request<T> {
    /**
     * One Gson instance is shared by all requests; Gson instances are thread-safe.
     */
    static final Gson gson = new Gson();
    private final String path;
    /**
     * Stored as a Type rather than a Class so that generic answers such as List<Goods> can be
     * parsed.
     */
    private final Type type;
    /**
     * Subclass constructors fill this; each execute() call adds did to it, replacing any earlier
     * value.
     */
    protected final JsonObject body = new JsonObject();

    Request(String path, Type type) {
        this.path = path;
        this.type = type;
    }

    /** The error for a non-zero answer code. */
    Exception error(int code, String msg) {
        return new IOException(path + " failed: " + code + " " + msg);
    }

    public T execute() throws Exception {
        body.addProperty("did", DeviceHelper.getInstance(LuckyDogSdk.getInstance().context).getLocalStore().getDid());
        JsonObject answer = gson.fromJson(post(path, body.toString()), JsonObject.class);
        // A missing code counts as success, the same as 0; any other code throws whatever error()
        // builds, using msg or an empty string.
        int code = answer.has("code") ? answer.get("code").getAsInt() : 0;
        if (code != 0) {
            throw error(code, answer.has("msg") ? answer.get("msg").getAsString() : "");
        }
        return gson.fromJson(answer.get("data"), type);
    }

    public Loader toLoader() {
        // The loader ignores its parameter and simply runs execute().
        return new Loader<Object, T>() {
            @Override
            public T load(Object param) throws Exception {
                return execute();
            }
        };
    }

    /** Posts to the rewards server at the app's server_url. */
    public static String post(String path, String json) throws IOException {
        // The base URL comes from the server_url string resource, and the request path is appended
        // to it.
        String base = LuckyDogSdk.getInstance().context.getString(R.string.server_url);
        HttpURLConnection conn = (HttpURLConnection) new URL(base + path).openConnection();
        // Allows 5 s to connect and 5 s per read; exceeding either limit throws
        // SocketTimeoutException.
        conn.setConnectTimeout(5000);
        conn.setReadTimeout(5000);
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/json");
        // Closing the output stream finishes the body before the response code is read.
        try (OutputStream out = conn.getOutputStream()) {
            out.write(json.getBytes("UTF-8"));
        }
        // Anything other than HTTP 200 throws before the body is read, so execute() only ever
        // parses answers that came with a 200 status.
        if (conn.getResponseCode() != 200) {
            throw new IOException(path + " answered HTTP " + conn.getResponseCode());
        }
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try (InputStream in = conn.getInputStream()) {
            byte[] b = new byte[4096];
            // Reads in 4 KB chunks until read() returns -1 at the end of the stream.
            for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
        }
        return buf.toString("UTF-8");
    }
}
