// Stand-in for the app's backend: the catalogue (catalog.json) and the one user's state, in memory.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import java.util.stream.Collectors;

final class Store {
    static final class Label { int labelId; String labelName; int isShortDrama; }
    static final class Cast { int case_type; String cast_name; }
    static final class Episode { int eId, pays; String price, videoUrl; }
    static final class Drama {
        int albumId, albumStatus, dramaTypeId, yearId; String albumName, story, cover, albumType, online;
        List<Integer> categoryIds; long views, searches; List<Cast> castCrewList; List<Episode> episodes;
    }
    static final class Link { String image, content; int jumpType; }
    static final class Plate { int plateId; String name, style; List<Integer> albumIds; }
    static final class Coin { String name, price, third_product_id; int coins; }
    static final class Vip {
        String name, tag, intro, price, pricePrefix, third_product_id; double original_price; boolean is_permanent; int days;
    }
    static final class User { int id, userType; String userUUid; long money; List<Integer> follows; List<int[]> history; }
    static final class Config { boolean is_audit, open_rewarded_ad, open_startup_ad; Link poster; }
    static final class Catalog {
        User user; Config config; String feedName; List<Link> banners; List<Plate> plates; Map<String, List<Label>> labels;
        List<Coin> coin_products; List<Vip> vip_products; List<Drama> dramas;
    }

    final Catalog c;
    final Map<Integer, Drama> dramas = new LinkedHashMap<>();
    long money;
    int vipLevel = 1;   // 1 none, 2 timed until expire, 3 permanent
    long expire;
    final Set<Integer> unlocked = new HashSet<>();
    final LinkedHashSet<Integer> follows = new LinkedHashSet<>();      // oldest first
    final LinkedHashMap<Integer, Integer> history = new LinkedHashMap<>(); // album -> episode, oldest first
    final Set<String> usedTokens = new HashSet<>();
    final Map<String, Long> vipTokens = new HashMap<>();  // purchase token -> VIP end (0 = permanent)
    final List<Map<String, Object>> coinRecords = new ArrayList<>(), vipRecords = new ArrayList<>();

    Store(Catalog c) {
        this.c = c;
        for (Drama d : c.dramas) dramas.put(d.albumId, d);
        money = c.user.money;
        follows.addAll(c.user.follows);
        for (int[] h : c.user.history) history.put(h[0], h[1]);
    }

    /** Reads catalog.json from the classpath, else from -Dstandin.catalog or stubs/server/catalog.json. */
    static Store load() {
        try (InputStream in = Store.class.getResourceAsStream("/catalog.json")) {
            InputStream src = in != null ? in
                : Files.newInputStream(Path.of(System.getProperty("standin.catalog", "stubs/server/catalog.json")));
            try (InputStreamReader r = new InputStreamReader(src, StandardCharsets.UTF_8)) {
                return new Store(new Gson().fromJson(r, Catalog.class));
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException("catalog.json not found", e);
        }
    }

    static long now() { return System.currentTimeMillis() / 1000; }

    static ApiServer.ApiError err(String code, String msg) { return new ApiServer.ApiError(code, msg); }

    static int num(JsonObject b, String key, int def) { return b.has(key) && !b.get(key).isJsonNull() ? b.get(key).getAsInt() : def; }

    static int need(JsonObject b, String key) {
        if (!b.has(key)) throw err("1001", "missing " + key);
        return b.get(key).getAsInt();
    }

    boolean isVip() { return vipLevel == 3 || vipLevel == 2 && expire > now(); }

    Drama drama(JsonObject b) {
        Drama d = dramas.get(need(b, "album_id"));
        if (d == null || d.albumStatus != 1) throw err("4001", "This drama has been removed");
        return d;
    }

    Episode episode(Drama d, JsonObject b) {
        int id = need(b, "episode_id");
        return d.episodes.stream().filter(e -> e.eId == id).findFirst().orElseThrow(() -> err("4002", "No such episode"));
    }

    boolean playable(Episode e) { return e.pays == 1 || unlocked.contains(e.eId) || isVip(); }

    /** Episodes unlock in order: only the first locked one may be bought or unlocked. */
    boolean inOrder(Drama d, Episode e) {
        return d.episodes.stream().filter(x -> !playable(x)).findFirst().map(x -> x == e).orElse(true);
    }

    String label(String group, int id) {
        return c.labels.get(group).stream().filter(l -> l.labelId == id).map(l -> l.labelName).findFirst().orElse("");
    }

    List<Drama> onShelf() { return dramas.values().stream().filter(d -> d.albumStatus == 1).collect(Collectors.toList()); }

    /** A drama card (BaseVideoInfo). */
    Map<String, Object> card(Drama d) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("albumId", d.albumId);
        m.put("albumName", d.albumName);
        m.put("story", d.story);
        m.put("cover", d.cover);
        m.put("albumStatus", d.albumStatus);
        m.put("albumType", d.albumType);
        m.put("lastEpisode", d.episodes.size());
        m.put("type_name", d.categoryIds.stream().map(i -> label("category", i)).collect(Collectors.joining(" / ")));
        m.put("dramaType", label("dramaType", d.dramaTypeId));
        return m;
    }

    List<Map<String, Object>> cards(List<Drama> ds) { return ds.stream().map(this::card).collect(Collectors.toList()); }

    /** One page of a list: {list, page: {currentPage, pageCount, pageSize, total}}; paging keys flat or under "page". */
    static Map<String, Object> page(List<?> all, JsonObject b) {
        int[] p = paging(b);
        return page(all, p[0], p[1]);
    }

    /** {current_page, page_size} of a request, 1 and 20 when absent. */
    static int[] paging(JsonObject b) {
        JsonObject p = b.has("page") ? b.getAsJsonObject("page") : b;
        return new int[] {Math.max(1, num(p, "current_page", 1)), Math.max(1, num(p, "page_size", 20))};
    }

    static Map<String, Object> page(List<?> all, int cur, int size) {
        int from = Math.min(all.size(), (cur - 1) * size);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("list", new ArrayList<>(all.subList(from, Math.min(all.size(), from + size))));
        m.put("page", Map.of("currentPage", cur, "pageCount", Math.max(1, (all.size() + size - 1) / size),
            "pageSize", size, "total", all.size()));
        return m;
    }

    /** A link (banner or poster) with the albumType of the drama it opens; null when that drama is gone. */
    Map<String, Object> link(Link l) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("image", l.image);
        m.put("jumpType", l.jumpType);
        m.put("content", l.content);
        if (l.jumpType == 1) {
            Drama d = dramas.get(Integer.parseInt(l.content));
            if (d == null || d.albumStatus != 1) return null;
            m.put("albumType", d.albumType);
        }
        return m;
    }

    Map<String, Object> user() {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", c.user.id);
        m.put("userUUid", c.user.userUUid);
        m.put("money", String.valueOf(money));
        m.put("isPermanent", isVip() ? vipLevel : 1);
        m.put("expireTime", vipLevel == 2 && isVip() ? expire : 0L);
        m.put("userType", c.user.userType);
        return m;
    }

    void record(List<Map<String, Object>> to, String title, String amount, int type) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", coinRecords.size() + vipRecords.size() + 1);
        m.put("title", title);
        m.put("amount", amount);
        m.put("type", type);
        m.put("createTime", now());
        to.add(0, m);
    }

    /** Grants VIP from a purchase token already notified; false when the token is unknown. */
    boolean restore(String token) {
        Long end = token == null ? null : vipTokens.get(token);
        if (end == null) return false;
        if (end == 0) vipLevel = 3;
        else if (vipLevel != 3 && end > now() && end > expire) { vipLevel = 2; expire = end; }
        return true;
    }
}
