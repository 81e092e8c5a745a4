// Stand-in for the LuckyDog rewards server (answered by StandInServer under /luckydog/): events with
// sequences, rewards and daily limits (and this device's plays today), the slot strategies per scene
// and the red packet's interval (A/B), draws (raffle by event ids, or
// the slot when no ids are given; paid at once when add_producer_id is set, else left open until an
// exchange settles it), claim (draw and settle at once), credits per device id, currency, goods, redeem
// and its records, consume, and goods recovery. Events, slot, currency and goods come from
// stubs/data/luckydog.json; credits, plays per day, draws, stock and records are state kept here.
// Answers are {"code":0,"data":...}, or {"code":<error>,"msg":...} with the codes below.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

final class RewardsServer {
    static final int STALE_EVENT = 10001, DAILY_LIMIT = 10002, UNKNOWN_DRAW = 10003, NO_CREDITS = 10004,
            UNKNOWN_GOODS = 10005, BAD_PRICE = 10006;

    private final JsonObject data;
    private final Random random = new Random();
    private final Map<String, Wallet> wallets = new HashMap<>();
    /** Drawn and not yet settled: draw id -> device id and reward. */
    private final Map<String, JsonObject> draws = new HashMap<>();
    private final Map<String, Integer> stock = new HashMap<>();
    private int nextId = 1;

    private static final class Wallet {
        int income, expense;
        final Map<String, Integer> playsToday = new HashMap<>();
        final List<JsonObject> records = new ArrayList<>();
        final Set<String> orders = new HashSet<>();

        int point() {
            return income - expense;
        }
    }

    private static final class Refused extends Exception {
        final int code;

        Refused(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    RewardsServer(JsonObject data) {
        this.data = data;
        for (JsonElement g : data.getAsJsonArray("goods")) {
            stock.put(g.getAsJsonObject().get("goods_id").getAsString(), g.getAsJsonObject().get("stock").getAsInt());
        }
    }

    /** Null for a path this server does not have. */
    JsonElement answer(String path, JsonObject body) {
        String did = body.has("did") ? body.get("did").getAsString() : "";
        Wallet w = wallets.computeIfAbsent(did, k -> new Wallet());
        JsonObject reply = new JsonObject();
        try {
            JsonElement result = route(path, body, did, w);
            if (result == null) return null;
            reply.addProperty("code", 0);
            reply.add("data", result);
        } catch (Refused e) {
            reply.addProperty("code", e.code);
            reply.addProperty("msg", e.getMessage());
        }
        return reply;
    }

    private JsonElement route(String path, JsonObject body, String did, Wallet w) throws Refused {
        JsonObject params = body.has("params") ? body.getAsJsonObject("params") : new JsonObject();
        switch (path) {
            case "/luckydog/events": {
                JsonArray events = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("events")) {
                    JsonObject item = eventItem(e.getAsJsonObject());
                    item.add("rewards", e.getAsJsonObject().get("rewards"));
                    item.addProperty("played", w.playsToday.getOrDefault(today() + "_" + item.get("id"), 0));
                    events.add(item);
                }
                JsonObject o = new JsonObject();
                o.add("events", events);
                return o;
            }
            case "/luckydog/ab": {
                JsonObject o = new JsonObject();
                o.add("slot_strategy", data.get("slot_strategy"));
                o.add("red_packet", data.get("red_packet"));
                return o;
            }
            case "/luckydog/credits":
                return credits(w);
            case "/luckydog/currency":
                return data.get("currency");
            case "/luckydog/goods": {
                JsonArray goods = new JsonArray();
                for (JsonElement g : data.getAsJsonArray("goods")) {
                    if (g.getAsJsonObject().get("currency_id").getAsInt() == body.get("currency_id").getAsInt()) goods.add(g);
                }
                return goods;
            }
            case "/luckydog/raffle":
                return draw(body.getAsJsonArray("ids"), did, w,
                        body.has("add_producer_id") && body.get("add_producer_id").getAsBoolean());
            case "/luckydog/claim":
                return draw(body.getAsJsonArray("ids"), did, w, true);
            case "/luckydog/exchange":
                return exchange(params, did, w);
            case "/luckydog/redeem":
                return redeem(params, w);
            case "/luckydog/redeem/records": {
                JsonArray records = new JsonArray();
                for (int i = w.records.size() - 1; i >= 0; i--) records.add(w.records.get(i));
                return records;
            }
            case "/luckydog/goods/recovery":
                return recover(w);
            case "/luckydog/consume":
                return consume(params, w);
            default:
                return null;
        }
    }

    private static JsonObject credits(Wallet w) {
        JsonObject o = new JsonObject();
        o.addProperty("point", w.point());
        o.addProperty("income", w.income);
        o.addProperty("expense", w.expense);
        return o;
    }

    private static JsonObject eventItem(JsonObject e) {
        JsonObject o = new JsonObject();
        o.add("id", e.get("id"));
        o.add("sequence", e.get("sequence"));
        o.add("countLimitation", e.get("countLimitation"));
        return o;
    }

    private static long today() {
        return Long.parseLong(LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE));
    }

    /**
     * Draws a reward from each event's list (the slot's when no ids are given). An unknown id means
     * the client's event list is stale; an event played up to its daily limit is refused. The slot's
     * daily limit is the client's to keep, as it draws ahead of each play.
     */
    private JsonObject draw(JsonArray ids, String did, Wallet w, boolean settle) throws Refused {
        List<JsonObject> events = new ArrayList<>();
        if (ids == null || ids.size() == 0) {
            events.add(data.getAsJsonObject("slot"));
        } else {
            for (JsonElement id : ids) {
                JsonObject found = null;
                for (JsonElement e : data.getAsJsonArray("events")) {
                    if (e.getAsJsonObject().get("id").getAsInt() == id.getAsInt()) found = e.getAsJsonObject();
                }
                if (found == null) throw new Refused(STALE_EVENT, "no event " + id);
                events.add(found);
            }
        }
        boolean slot = events.get(0) == data.getAsJsonObject("slot");
        String day = String.valueOf(today());
        if (!slot) {
            Map<String, Integer> plays = new HashMap<>();
            for (JsonObject e : events) {
                String key = day + "_" + e.get("id").getAsInt();
                int n = plays.getOrDefault(key, w.playsToday.getOrDefault(key, 0)) + 1;
                if (n > e.get("countLimitation").getAsInt()) throw new Refused(DAILY_LIMIT, "daily limit of event " + e.get("id"));
                plays.put(key, n);
            }
            w.playsToday.putAll(plays);
        }
        int reward = 0;
        JsonArray eventIds = new JsonArray();
        for (JsonObject e : events) {
            JsonArray rewards = e.getAsJsonArray("rewards");
            reward += rewards.get(random.nextInt(rewards.size())).getAsInt();
            eventIds.add(e.get("id"));
        }
        JsonObject info = new JsonObject();
        info.addProperty("draw_id", "d" + nextId++);
        info.add("events", eventIds);
        info.addProperty("reward", reward);
        if (settle) {
            w.income += reward;
            info.addProperty("point", w.point());
        } else {
            JsonObject pending = new JsonObject();
            pending.addProperty("did", did);
            pending.addProperty("reward", reward);
            draws.put(info.get("draw_id").getAsString(), pending);
        }
        JsonObject raffle = new JsonObject();
        raffle.add("lottery_id", slot ? events.get(0).get("lottery_id") : events.get(0).get("id"));
        raffle.addProperty("type", slot ? "slot" : "custom");
        JsonObject o = new JsonObject();
        o.add("event_item", eventItem(events.get(0)));
        o.add("raffle", raffle);
        o.addProperty("date_id", today());
        o.add("custom_info", info);
        return o;
    }

    /** Settles a draw of this device once: its reward goes to the credits. */
    private JsonObject exchange(JsonObject params, String did, Wallet w) throws Refused {
        JsonObject info = params.has("custom_info") && params.get("custom_info").isJsonObject()
                ? params.getAsJsonObject("custom_info") : new JsonObject();
        String drawId = info.has("draw_id") ? info.get("draw_id").getAsString() : "";
        JsonObject pending = draws.get(drawId);
        if (pending == null || !pending.get("did").getAsString().equals(did)) {
            throw new Refused(UNKNOWN_DRAW, "no open draw " + drawId);
        }
        draws.remove(drawId);
        w.income += pending.get("reward").getAsInt();
        JsonObject o = new JsonObject();
        o.addProperty("status", "settled");
        o.add("reward", pending.get("reward"));
        o.addProperty("point", w.point());
        return o;
    }

    private JsonObject goods(String goodsId) throws Refused {
        for (JsonElement g : data.getAsJsonArray("goods")) {
            if (g.getAsJsonObject().get("goods_id").getAsString().equals(goodsId)) return g.getAsJsonObject();
        }
        throw new Refused(UNKNOWN_GOODS, "no goods " + goodsId);
    }

    /** Takes the price from the credits; an order beyond the stock fails and can be recovered. */
    private JsonObject redeem(JsonObject params, Wallet w) throws Refused {
        JsonObject goods = goods(params.has("goodsId") ? params.get("goodsId").getAsString() : "");
        String id = goods.get("goods_id").getAsString();
        int amount = Math.max(1, params.has("amount") ? params.get("amount").getAsInt() : 1);
        int cost = goods.get("price").getAsInt() * amount;
        if (cost > w.point()) throw new Refused(NO_CREDITS, "not enough credits: " + w.point() + " < " + cost);
        w.expense += cost;
        boolean inStock = stock.get(id) >= amount;
        if (inStock) stock.put(id, stock.get(id) - amount);
        JsonObject record = new JsonObject();
        record.addProperty("order_id", "r" + nextId++);
        record.addProperty("goods_id", id);
        record.add("goods_type", goods.get("goods_type"));
        record.add("name", goods.get("name"));
        record.addProperty("amount", amount);
        record.addProperty("price", cost);
        record.add("account", params.get("account"));
        record.addProperty("status", inStock ? "pending" : "failed");
        record.addProperty("date_id", today());
        w.records.add(record);
        JsonObject o = new JsonObject();
        o.add("order_id", record.get("order_id"));
        o.add("status", record.get("status"));
        o.addProperty("point", w.point());
        return o;
    }

    /** Gives the credits of failed redeems back, once. */
    private JsonObject recover(Wallet w) throws Refused {
        JsonArray goods = new JsonArray();
        for (JsonObject r : w.records) {
            if (!"failed".equals(r.get("status").getAsString())) continue;
            r.addProperty("status", "recovered");
            w.expense -= r.get("price").getAsInt();
            goods.add(goods(r.get("goods_id").getAsString()));
        }
        JsonObject o = new JsonObject();
        o.add("goods", goods);
        o.addProperty("point", w.point());
        return o;
    }

    /** Charges an order once; the same order id again is answered without a second charge. */
    private JsonObject consume(JsonObject params, Wallet w) throws Refused {
        String orderId = params.has("orderId") ? params.get("orderId").getAsString() : "";
        if (!w.orders.contains(orderId)) {
            int price;
            try {
                price = Integer.parseInt(params.get("price").getAsString());
            } catch (RuntimeException e) {
                throw new Refused(BAD_PRICE, "bad price");
            }
            if (price > w.point()) throw new Refused(NO_CREDITS, "not enough credits: " + w.point() + " < " + price);
            w.expense += price;
            w.orders.add(orderId);
        }
        JsonObject o = new JsonObject();
        o.addProperty("order_id", orderId);
        o.addProperty("point", w.point());
        return o;
    }
}
