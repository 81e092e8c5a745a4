// Stand-in for the servers the app talks to, run on this machine (com.sun.net.httpserver, JSON):
// the server-time endpoint, the A/B-test centre, whose config rows come from
// stubs/data/abtest.json and are answered by config id, and the LuckyDog rewards server
// (RewardsServer, under /luckydog/). While the system property standin.server.down is true it
// answers 503 to everything, so clients' error paths can run.
package standin.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public final class StandInServer {
    public static final int PORT = 8765;
    private static final Gson gson = new Gson();
    private static StandInServer running;

    private final HttpServer server;
    private final JsonObject abRows;
    private final RewardsServer rewards;
    /** What clients reported as their A/B ids in use. */
    public final List<String> abUsed = new ArrayList<>();

    private StandInServer(String dataDir) throws IOException {
        abRows = gson.fromJson(new String(Files.readAllBytes(Paths.get(dataDir, "abtest.json")), StandardCharsets.UTF_8),
                JsonObject.class);
        rewards = new RewardsServer(gson.fromJson(new String(Files.readAllBytes(Paths.get(dataDir, "luckydog.json")),
                StandardCharsets.UTF_8), JsonObject.class));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts it once per process, with the data files of stubs/data. */
    public static synchronized StandInServer ensureStarted() throws IOException {
        if (running == null) {
            running = new StandInServer(Paths.get(System.getProperty("user.dir"), "stubs", "data").toString());
        }
        return running;
    }

    public static void main(String[] args) throws IOException {
        ensureStarted();
        System.out.println("stand-in server on 127.0.0.1:" + PORT);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (Boolean.getBoolean("standin.server.down")) {
            reply(ex, 503, "{\"error\":\"down\"}");
            return;
        }
        JsonObject body;
        try (InputStream in = ex.getRequestBody()) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
            body = buf.size() == 0 ? new JsonObject() : gson.fromJson(buf.toString("UTF-8"), JsonObject.class);
        } catch (RuntimeException e) {
            reply(ex, 400, "{\"error\":\"bad json\"}");
            return;
        }
        JsonElement answer;
        synchronized (this) {
            answer = answer(path, body);
        }
        if (answer == null) {
            reply(ex, 404, "{\"error\":\"no such path\"}");
        } else {
            reply(ex, 200, answer.toString());
        }
    }

    JsonElement answer(String path, JsonObject body) {
        switch (path) {
            case "/time": {
                JsonObject o = new JsonObject();
                o.addProperty("currentTime", System.currentTimeMillis());
                return o;
            }
            case "/abtest":
                return abtest(body);
            case "/abtest/used":
                abUsed.add(body.toString());
                return new JsonObject();
            default:
                return rewards.answer(path, body);
        }
    }

    /** The rows of each asked config id; ids without rows add none. */
    private JsonElement abtest(JsonObject body) {
        JsonObject infos = new JsonObject();
        JsonArray cfgs = new JsonArray();
        if (body.has("cfg_ids")) {
            for (JsonElement id : body.getAsJsonArray("cfg_ids")) {
                JsonObject row = abRows.getAsJsonObject(id.getAsString());
                if (row == null) continue;
                infos.addProperty("abtest_id", row.get("abtest_id").getAsInt());
                infos.addProperty("filter_id", row.get("filter_id").getAsInt());
                cfgs.addAll(row.getAsJsonArray("cfgs"));
            }
        }
        infos.add("cfgs", cfgs);
        JsonObject datas = new JsonObject();
        datas.add("infos", infos);
        JsonObject o = new JsonObject();
        o.add("datas", datas);
        return o;
    }

    private static void reply(HttpExchange ex, int code, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
