// Stand-in for the maker's A/B-test centre client: posts the request built by a_3 to the A/B
// centre of the server stand-in (base URL from the app's string resource server_url) on a worker
// thread and answers on the main thread.
package com.cpcphone.abtestcenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class a_2 {
    /** Request builder: b cid, c 105 function id, d version code, e country, h days, i upgrade, j language. */
    public static class a_3 {
        public static class a_4 {
            public static final int TEST$5222965b = 1;
            public static final int MAIN_PACKAGE$5222965b = 2;
        }

        int[] cfgIds;
        String buyChannel;
        int userType;
        int entrance;
        public int b, c, d, h, i;
        public String e, j;
        public boolean m;

        public a_3 a(int[] cfgIds) {
            this.cfgIds = cfgIds;
            return this;
        }

        public a_3 a(String buyChannel) {
            this.buyChannel = buyChannel;
            return this;
        }

        public a_3 a(int userType) {
            this.userType = userType;
            return this;
        }

        public a_3 b(int entrance) {
            this.entrance = entrance;
            return this;
        }

        public a_2 a(Context context) {
            return new a_2(context.getApplicationContext(), this);
        }
    }

    /** Callback: a(String) the answer, b(String) a failure message, a(int) an HTTP error code. */
    public interface b_2 {
        void a(String json);

        void b(String message);

        void a(int errorCode);
    }

    private final Context context;
    private final a_3 request;
    private static final Handler main = new Handler(Looper.getMainLooper());

    private a_2(Context context, a_3 request) {
        this.context = context;
        this.request = request;
    }

    public void a(final b_2 callback) throws com.cpcphone.abtestcenter.b.a_2 {
        if (request.cfgIds == null || request.cfgIds.length == 0) {
            throw new com.cpcphone.abtestcenter.b.a_2("no config id");
        }
        final JSONObject body = new JSONObject();
        try {
            body.put("cid", request.b).put("fun_id", request.c).put("version", request.d)
                    .put("country", request.e).put("lang", request.j).put("cdays", request.h)
                    .put("upgrade", request.i).put("buy_channel", request.buyChannel)
                    .put("user_type", request.userType).put("entrance", request.entrance)
                    .put("cfg_ids", new JSONArray(request.cfgIds));
        } catch (Exception e) {
            throw new com.cpcphone.abtestcenter.b.a_2(e.getMessage());
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final String[] answer = new String[1];
                    final int code = post(context, "/abtest", body.toString(), answer);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (code == 200) callback.a(answer[0]);
                            else callback.a(code);
                        }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.b(String.valueOf(e));
                        }
                    });
                }
            }
        }).start();
    }

    /** Tells the centre which A/B and filter ids this client now uses. */
    public static void a(final Context context, int cid, int[] cfgIds, int[] abtestIds, int[] filterIds) {
        final JSONObject body = new JSONObject();
        try {
            body.put("cid", cid).put("cfg_ids", new JSONArray(cfgIds)).put("abtest_ids", new JSONArray(abtestIds))
                    .put("filter_ids", new JSONArray(filterIds));
        } catch (Exception e) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    post(context, "/abtest/used", body.toString(), new String[1]);
                } catch (Exception ignored) {
                }
            }
        }).start();
    }

    static int post(Context context, String path, String body, String[] answer) throws Exception {
        String base = context.getString(context.getResources().getIdentifier("server_url", "string", context.getPackageName()));
        HttpURLConnection conn = (HttpURLConnection) new URL(base + path).openConnection();
        conn.setConnectTimeout(5000);
        conn.setReadTimeout(5000);
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = conn.getOutputStream()) {
            out.write(body.getBytes("UTF-8"));
        }
        int code = conn.getResponseCode();
        InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; in != null && (n = in.read(b)) > 0; ) buf.write(b, 0, n);
        answer[0] = buf.toString("UTF-8");
        conn.disconnect();
        return code;
    }
}
