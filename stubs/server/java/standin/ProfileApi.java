// Stand-in for the app's backend: the profile's endpoints (HistoryApiService, ProfileApi).
//   /goapi/history/list     {page} -> {list: [{albumInfo: BaseVideoInfo, lastWatchEpisode: {episodeId, episodeIndex}}], page}
//   /goapi/history/clear    {} -> null
//   /goapi/follow/list      {page} -> same shape as the history list, newest follow first
//   /goapi/follow/delete    {album_ids} -> null (registered by DetailApi)
//   /goapi/user/coin_detail {page} -> {list: [{id, title, amount, type (1 in, 2 out), createTime}], page}
//   /goapi/user/vip_detail  {page} -> same shape, VIP purchases and transfers
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ProfileApi {
    private ProfileApi() {}

    /** Rows for the given albums, last one first; removed dramas stay (albumStatus shows it). */
    static List<Map<String, Object>> rows(Store s, List<Integer> albumIds) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int id : albumIds) {
            Store.Drama d = s.dramas.get(id);
            if (d == null) continue;
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("albumInfo", s.card(d));
            Integer eId = s.history.get(id);
            Store.Episode e = d.episodes.stream().filter(x -> eId != null && x.eId == eId).findFirst().orElse(null);
            row.put("lastWatchEpisode", e == null ? null : Map.of("episodeId", e.eId, "episodeIndex", d.episodes.indexOf(e) + 1));
            rows.add(0, row);
        }
        return rows;
    }

    static void register(ApiServer server) {
        server.route("/goapi/history/list", (s, b) -> Store.page(rows(s, new ArrayList<>(s.history.keySet())), b));
        server.route("/goapi/history/clear", (s, b) -> {
            s.history.clear();
            return null;
        });
        server.route("/goapi/follow/list", (s, b) -> Store.page(rows(s, new ArrayList<>(s.follows)), b));
        server.route("/goapi/user/coin_detail", (s, b) -> Store.page(s.coinRecords, b));
        server.route("/goapi/user/vip_detail", (s, b) -> Store.page(s.vipRecords, b));
    }
}
