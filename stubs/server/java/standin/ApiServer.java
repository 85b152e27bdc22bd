// Stand-in for the app's backend: a plain HTTP server on 127.0.0.1. Every endpoint is POST with a
// JSON body (possibly empty) and answers {"code": "0", "msg": ..., "data": ...}; a failure carries
// another code and a message. Routes come from BaseApi, HomeApi, SearchApi, DetailApi and ProfileApi.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class ApiServer {
    interface Handler { Object handle(Store s, JsonObject body); }

    static final class ApiError extends RuntimeException {
        final String code;
        ApiError(String code, String msg) { super(msg); this.code = code; }
    }

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final Map<String, Handler> routes = new HashMap<>();
    private HttpServer http;
    private Store store;

    public ApiServer() {
        BaseApi.register(this);
        HomeApi.register(this);
        SearchApi.register(this);
        DetailApi.register(this);
        ProfileApi.register(this);
        reset();
    }

    void route(String path, Handler h) { routes.put(path, h); }

    /** Reloads the catalogue and drops every change made since, so each test starts clean. */
    public synchronized void reset() { store = Store.load(); }

    /** Listens on 127.0.0.1 at port (0 = any free port) and returns the bound port. */
    public int start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.start();
        return http.getAddress().getPort();
    }

    public void stop() {
        if (http != null) http.stop(0);
        http = null;
    }

    private void serve(HttpExchange ex) throws IOException {
        Map<String, Object> env = new LinkedHashMap<>();
        Handler h = routes.get(ex.getRequestURI().getPath());
        int status = h == null ? HttpURLConnection.HTTP_NOT_FOUND : "POST".equals(ex.getRequestMethod()) ? HttpURLConnection.HTTP_OK : HttpURLConnection.HTTP_BAD_METHOD;
        try {
            if (status != HttpURLConnection.HTTP_OK) throw new ApiError(String.valueOf(status), h == null ? "No such endpoint" : "POST only");
            String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonObject body = text.isBlank() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
            Object data;
            synchronized (this) { data = h.handle(store, body); }
            env.put("code", "0");
            env.put("msg", "success");
            env.put("data", data);
        } catch (ApiError e) {
            env.put("code", e.code);
            env.put("msg", e.getMessage());
        } catch (RuntimeException e) {
            env.put("code", "1001");
            env.put("msg", "Bad request: " + e);
        }
        byte[] out = GSON.toJson(env).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    public static void main(String[] args) throws IOException {
        int port = new ApiServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("http://127.0.0.1:" + port + "/");
    }
}
