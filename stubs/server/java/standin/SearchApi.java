// Stand-in for the app's backend: the search endpoints (paths as SearchApiService declares them).
//   /goapi/album/hot_search_rank {} -> [BaseVideoInfo], most searched first (10)
//   /goapi/album/popular_search  {} -> [BaseVideoInfo], most watched first (9)
//   /goapi/album/search          {page, keyword, no_popular_search} -> {list, page}; name or cast match;
//                                a search without no_popular_search=true counts towards the hot ranking
//   /goapi/album/list            {page, drama_type_id?, category_id?, year_id?, sort_type?} -> {list, page};
//                                sort_type 1 most watched, 3 newest
//   /goapi/album/label_list      {} -> {dramaType, category, year, sort: [{labelId, labelName, isShortDrama}]}
package standin;

import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

final class SearchApi {
    private SearchApi() {}

    static final Comparator<Store.Drama> MOST_WATCHED = Comparator.comparingLong((Store.Drama d) -> d.views).reversed();

    static List<Store.Drama> top(Store s, Comparator<Store.Drama> order, int n) {
        return s.onShelf().stream().sorted(order).limit(n).collect(Collectors.toList());
    }

    static void register(ApiServer server) {
        server.route("/goapi/album/hot_search_rank", (s, b) ->
            s.cards(top(s, Comparator.comparingLong((Store.Drama d) -> d.searches).reversed().thenComparing(MOST_WATCHED), 10)));
        server.route("/goapi/album/popular_search", (s, b) -> s.cards(top(s, MOST_WATCHED, 9)));
        server.route("/goapi/album/search", (s, b) -> {
            String key = BaseApi.text(b, "keyword").trim().toLowerCase(Locale.ROOT);
            if (key.isEmpty()) throw Store.err("1001", "missing keyword");
            List<Store.Drama> found = s.onShelf().stream().filter(d -> d.albumName.toLowerCase(Locale.ROOT).contains(key)
                    || d.castCrewList.stream().anyMatch(c -> c.cast_name.toLowerCase(Locale.ROOT).contains(key)))
                .sorted(MOST_WATCHED).collect(Collectors.toList());
            if (!(b.has("no_popular_search") && b.get("no_popular_search").getAsBoolean())) found.forEach(d -> d.searches++);
            return Store.page(s.cards(found), b);
        });
        server.route("/goapi/album/list", (s, b) -> {
            int type = Store.num(b, "drama_type_id", -1), cat = Store.num(b, "category_id", -1), year = Store.num(b, "year_id", -1);
            int sort = Store.num(b, "sort_type", 1);
            List<Store.Drama> ds = s.onShelf().stream()
                .filter(d -> (type == -1 || d.dramaTypeId == type) && (cat == -1 || d.categoryIds.contains(cat))
                    && (year == -1 || d.yearId == year))
                .sorted(sort == 3 ? Comparator.comparing((Store.Drama d) -> d.online).reversed() : MOST_WATCHED)
                .collect(Collectors.toList());
            return Store.page(s.cards(ds), b);
        });
        server.route("/goapi/album/label_list", (s, b) -> s.c.labels);
    }
}
