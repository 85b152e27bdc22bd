// Stand-in for the app's backend: the base layer's endpoints (CommentRequestUtils, GoogleGoodsUtils, ProfileApi).
//   /goapi/user/info         {subscription_token?, permanent_token?} -> user info; a known VIP purchase token restores VIP
//   /goapi/app/config        {} -> {is_audit, open_rewarded_ad, open_startup_ad, poster}
//   /goapi/pay/goods         {} -> {coin_products, vip_products}
//   /goapi/pay/notify_google {transaction_id, third_token, third_product_id} -> {money, isPermanent}
//   /goapi/user/transfer_vip {old_token, old_product_id, third_token, third_product_id} -> user info
package standin;

import com.google.gson.JsonObject;
import java.util.LinkedHashMap;
import java.util.Map;

final class BaseApi {
    private BaseApi() {}

    static String text(JsonObject b, String key) {
        return b.has(key) && !b.get(key).isJsonNull() ? b.get(key).getAsString() : "";
    }

    static void register(ApiServer server) {
        server.route("/goapi/user/info", (s, b) -> {
            s.restore(text(b, "subscription_token"));
            s.restore(text(b, "permanent_token"));
            return s.user();
        });
        server.route("/goapi/app/config", (s, b) -> {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("is_audit", s.c.config.is_audit);
            m.put("open_rewarded_ad", s.c.config.open_rewarded_ad);
            m.put("open_startup_ad", s.c.config.open_startup_ad);
            m.put("poster", s.c.config.poster == null ? null : s.link(s.c.config.poster));
            return m;
        });
        server.route("/goapi/pay/goods", (s, b) -> Map.of("coin_products", s.c.coin_products, "vip_products", s.c.vip_products));
        server.route("/goapi/pay/notify_google", (s, b) -> {
            String token = text(b, "third_token"), id = text(b, "third_product_id");
            if (token.isEmpty()) throw Store.err("1001", "missing third_token");
            if (s.usedTokens.contains(token)) throw Store.err("5002", "This purchase has already been handled");
            Store.Coin coin = s.c.coin_products.stream().filter(p -> p.third_product_id.equals(id)).findFirst().orElse(null);
            Store.Vip vip = s.c.vip_products.stream().filter(p -> p.third_product_id.equals(id)).findFirst().orElse(null);
            if (coin == null && vip == null) throw Store.err("5001", "Unknown product " + id);
            s.usedTokens.add(token);
            if (coin != null) {
                s.money += coin.coins;
                s.record(s.coinRecords, coin.name, "+" + coin.coins, 1);
            } else {
                // A one-time VIP is permanent; a timed one runs on from the current VIP's end.
                s.vipTokens.put(token, vip.is_permanent ? 0 : Math.max(Store.now(), s.vipLevel == 2 ? s.expire : 0) + vip.days * 86400L);
                s.restore(token);
                s.record(s.vipRecords, vip.name, vip.price, 1);
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("money", String.valueOf(s.money));
            m.put("isPermanent", s.user().get("isPermanent"));
            return m;
        });
        server.route("/goapi/user/transfer_vip", (s, b) -> {
            boolean found = s.restore(text(b, "old_token")) | s.restore(text(b, "third_token"));
            if (!found) throw Store.err("5003", "No VIP purchase to transfer");
            s.record(s.vipRecords, "VIP transfer", "0", 1);
            return s.user();
        });
    }
}
