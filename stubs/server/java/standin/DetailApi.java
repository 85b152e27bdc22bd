// Stand-in for the app's backend: the player's endpoints (VideoApiService; the info page uses the first four too).
//   /goapi/album/info      {album_id} -> MediaEntry; a locked episode has videoUrl null, a free or unlocked one userPayUnlock; "4001" when removed
//   /goapi/album/everyone  {album_id, page_type} -> [BaseVideoInfo], other dramas, same type first (9)
//   /goapi/episode/can_buy {album_id, episode_id} -> {result}: 0 playable or next to unlock, 1 an earlier episode is locked
//   /goapi/follow/add      {album_id} -> null
//   /goapi/episode/buy     {album_id, episode_id} -> {videoUrl, money}; "3001" too little gold, "3002" out of order
//   /goapi/episode/unlock_ad {album_id, episode_id, timestamp, sign} -> {videoUrl}; sign is the lower-case hex MD5 of
//                          "zMqC6d_<userId>_<timestamp>_<album_id>_<episode_id>": "3004" bad sign, "3005" over 5 min old
//   /goapi/follow/delete   {album_ids: [..]} -> null (also the followed list's delete)
//   /goapi/history/record  {album_id, episode_id, view_duration} -> null; "4003" for a locked episode
//   /goapi/history/complete {album_id, episode_id, view_duration} -> null; counts a view
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

final class DetailApi {
    private DetailApi() {}

    static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static Map<String, Object> paid(String url, Store s) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("videoUrl", url);
        m.put("money", String.valueOf(s.money));
        return m;
    }

    /** False when the episode already plays; fails when an earlier one is still locked. */
    static boolean mustUnlock(Store s, Store.Drama d, Store.Episode e) {
        if (s.playable(e)) return false;
        if (!s.inOrder(d, e)) throw Store.err("3002", "Unlock the earlier episodes first");
        return true;
    }

    static void watched(Store s, JsonObject b) {
        Store.Drama d = s.drama(b);
        Store.Episode e = s.episode(d, b);
        if (!s.playable(e)) throw Store.err("4003", "This episode is locked");
        s.history.remove(d.albumId);
        s.history.put(d.albumId, e.eId);
    }

    static void register(ApiServer server) {
        server.route("/goapi/album/info", (s, b) -> {
            Store.Drama d = s.drama(b);
            Store.Episode firstPaid = d.episodes.stream().filter(e -> e.pays != 1).findFirst().orElse(null);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", d.albumId);
            m.put("name", d.albumName);
            m.put("cover", d.cover);
            m.put("isFavorite", s.follows.contains(d.albumId));
            m.put("year", s.label("year", d.yearId));
            m.put("drama_type", s.label("dramaType", d.dramaTypeId));
            m.put("story_intro", d.story);
            m.put("castCrewList", d.castCrewList);
            m.put("data", d.episodes.stream().map(e -> {
                int index = d.episodes.indexOf(e) + 1;
                Map<String, Object> em = new LinkedHashMap<>();
                em.put("eId", e.eId);
                em.put("name", d.episodes.size() > 1 ? "Episode " + index : d.albumName);
                em.put("cover", d.cover);
                em.put("videoUrl", s.playable(e) ? e.videoUrl : null);
                em.put("pays", e.pays);
                em.put("userPayUnlock", e.pays == 1 || s.unlocked.contains(e.eId));
                em.put("price", e.price);
                em.put("is_first", e == firstPaid);
                em.put("episodeIndex", index);
                return em;
            }).collect(Collectors.toList()));
            return m;
        });
        server.route("/goapi/album/everyone", (s, b) -> {
            int id = Store.num(b, "album_id", -1);
            Store.Drama self = s.dramas.get(id);
            List<Store.Drama> ds = s.onShelf().stream().filter(d -> d.albumId != id)
                .sorted(Comparator.comparing((Store.Drama d) -> self == null || d.dramaTypeId != self.dramaTypeId)
                    .thenComparing(SearchApi.MOST_WATCHED))
                .limit(9).collect(Collectors.toList());
            return s.cards(ds);
        });
        server.route("/goapi/episode/can_buy", (s, b) -> {
            Store.Drama d = s.drama(b);
            Store.Episode e = s.episode(d, b);
            return Map.of("result", s.playable(e) || s.inOrder(d, e) ? 0 : 1);
        });
        server.route("/goapi/episode/buy", (s, b) -> {
            Store.Drama d = s.drama(b);
            Store.Episode e = s.episode(d, b);
            if (mustUnlock(s, d, e)) {
                long price = Long.parseLong(e.price);
                if (s.money < price) throw Store.err("3001", "Not enough gold");
                s.money -= price;
                s.unlocked.add(e.eId);
                s.record(s.coinRecords, d.albumName + " · Episode " + (d.episodes.indexOf(e) + 1), "-" + price, 2);
            }
            return paid(e.videoUrl, s);
        });
        server.route("/goapi/episode/unlock_ad", (s, b) -> {
            long ts = b.get("timestamp").getAsLong();
            String expected = md5("zMqC6d_" + s.c.user.id + "_" + ts + "_" + Store.need(b, "album_id") + "_" + Store.need(b, "episode_id"));
            if (!expected.equals(BaseApi.text(b, "sign"))) throw Store.err("3004", "Bad sign");
            if (Math.abs(Store.now() - ts) > 300) throw Store.err("3005", "Sign expired");
            Store.Drama d = s.drama(b);
            Store.Episode e = s.episode(d, b);
            if (mustUnlock(s, d, e)) s.unlocked.add(e.eId);
            return Map.of("videoUrl", e.videoUrl);
        });
        server.route("/goapi/follow/add", (s, b) -> {
            int id = s.drama(b).albumId;
            s.follows.remove(id);
            s.follows.add(id);
            return null;
        });
        server.route("/goapi/follow/delete", (s, b) -> {
            if (!b.has("album_ids")) throw Store.err("1001", "missing album_ids");
            for (JsonElement id : b.getAsJsonArray("album_ids")) s.follows.remove(id.getAsInt());
            return null;
        });
        server.route("/goapi/history/record", (s, b) -> {
            watched(s, b);
            return null;
        });
        server.route("/goapi/history/complete", (s, b) -> {
            watched(s, b);
            s.drama(b).views++;
            return null;
        });
    }
}
