// Stand-in for the app's backend: the home screen's endpoints (HomeApiService).
//   /goapi/home/config  {} -> {banners: [{image, jumpType, content, albumType}], plates: [{plateId, name, style, total, items}]}
//   /goapi/home/feed    {page: {current_page, page_size}} -> {list, name, page}
//   /goapi/home/change  {plate_id, page: {current_page, page_size}} -> {list, name, page}; pages past the end wrap round
package standin;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

final class HomeApi {
    private HomeApi() {}

    static List<Store.Drama> plateDramas(Store s, Store.Plate p) {
        return p.albumIds.stream().map(s.dramas::get).filter(Objects::nonNull).collect(Collectors.toList());
    }

    static void register(ApiServer server) {
        server.route("/goapi/home/config", (s, b) -> {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("banners", s.c.banners.stream().map(s::link).filter(Objects::nonNull).collect(Collectors.toList()));
            m.put("plates", s.c.plates.stream().map(p -> {
                List<Store.Drama> ds = plateDramas(s, p);
                Map<String, Object> pm = new LinkedHashMap<>();
                pm.put("plateId", p.plateId);
                pm.put("name", p.name);
                pm.put("style", p.style);
                pm.put("total", ds.size());
                pm.put("items", s.cards(ds.subList(0, Math.min(6, ds.size()))));
                return pm;
            }).collect(Collectors.toList()));
            return m;
        });
        server.route("/goapi/home/feed", (s, b) -> {
            List<Store.Drama> ds = s.onShelf();
            ds.sort((x, y) -> y.online.compareTo(x.online));
            Map<String, Object> m = Store.page(s.cards(ds), b);
            m.put("name", s.c.feedName);
            return m;
        });
        server.route("/goapi/home/change", (s, b) -> {
            int id = Store.need(b, "plate_id");
            Store.Plate p = s.c.plates.stream().filter(x -> x.plateId == id).findFirst()
                .orElseThrow(() -> Store.err("1001", "No such plate"));
            List<Map<String, Object>> all = s.cards(plateDramas(s, p));
            int[] pg = Store.paging(b);
            int count = Math.max(1, (all.size() + pg[1] - 1) / pg[1]);
            Map<String, Object> m = Store.page(all, (pg[0] - 1) % count + 1, pg[1]);
            m.put("name", p.name);
            return m;
        });
    }
}
