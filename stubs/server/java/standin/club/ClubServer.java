// Stand-in for the fitness club's HTTP server that the terminal app talks to: ConfigApi (GET getkassir),
// the POST endpoints of TerminalApi ({result, error_message, parameters} envelope, Basic auth) and the
// face-id URL (no envelope). Listens on 127.0.0.1; the data is in memory (see Club, club-seed.json).
package standin.club;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ClubServer {
    private final Club club;
    private final Gson gson = new Gson();
    private HttpServer http;
    private ExecutorService pool;
    private int port, ucsPort, tinkPort;

    public ClubServer() throws IOException {
        club = new Club(Club.readSeed());
        ucsPort = Club.i(club.seed.getAsJsonObject("ports"), "ucs");
        tinkPort = Club.i(club.seed.getAsJsonObject("ports"), "tink");
    }

    /** Ports of the POS stand-ins that the handed-out config names (UCS for pos_type "ucs", tink otherwise). */
    public ClubServer posPorts(int ucs, int tink) {
        ucsPort = ucs;
        tinkPort = tink;
        return this;
    }

    /** Starts on 127.0.0.1:port (0 = any free port) and returns the bound port. */
    public int start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        pool = Executors.newFixedThreadPool(4);
        http.setExecutor(pool);
        http.start();
        this.port = http.getAddress().getPort();
        club.host = "127.0.0.1:" + this.port;
        return this.port;
    }

    public void stop() {
        if (http != null) http.stop(0);
        if (pool != null) pool.shutdownNow();
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath(), op = path.substring(path.lastIndexOf('/') + 1);
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if (path.startsWith("/photo/")) {
                byte[] jpg = club.photo(op.replace(".jpg", ""));
                send(ex, jpg == null ? 404 : 200, "image/jpeg", jpg == null ? new byte[0] : jpg);
            } else if (path.equals("/faceid")) {
                String id = club.faceId(Club.s(parse(body), "client_photo"));
                if (id == null) send(ex, 422, "text/plain; charset=utf-8", "Клиент не распознан".getBytes(StandardCharsets.UTF_8));
                else json(ex, Club.obj("client_id", id));
            } else if (op.equals("getkassir")) {
                String[] cred = credentials(ex);
                if (cred == null || !(cred[0] + ":" + cred[1]).equals(Club.s(club.seed, "config_auth"))) send(ex, 401, "text/plain", new byte[0]);
                else envelope(ex, null, () -> club.config(query(ex, "guid"), port, ucsPort, tinkPort));
            } else {
                String[] cred = credentials(ex);
                JsonObject term = cred == null ? null : club.terminalByAuth(cred[0], cred[1]);
                if (term == null) send(ex, 401, "text/plain", new byte[0]);
                else if (!"POST".equals(ex.getRequestMethod())) send(ex, 405, "text/plain", new byte[0]);
                else {
                    JsonObject req = parse(body);
                    envelope(ex, req, () -> {
                        if (req == null) throw new Club.Fail("Неверный запрос");
                        return club.call(term, op, req);
                    });
                }
            }
        } catch (Exception e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private interface Answer {
        JsonElement get();
    }

    private void envelope(HttpExchange ex, JsonObject req, Answer answer) throws IOException {
        JsonObject r = new JsonObject();
        if (req != null) r.addProperty("request_id", Club.s(req, "request_id"));
        JsonElement p = null;
        String err = null;
        try {
            p = answer.get();
        } catch (Club.Fail f) {
            err = f.getMessage();
        } catch (RuntimeException e) {
            err = "Неверный запрос: " + e.getMessage();
        }
        if (p == null && err == null) {
            send(ex, 404, "text/plain", new byte[0]); // no such method
            return;
        }
        r.addProperty("result", err == null);
        r.addProperty("error", err == null ? 0 : 1);
        if (err == null) r.add("parameters", p);
        else r.addProperty("error_message", err);
        json(ex, r);
    }

    private void json(HttpExchange ex, JsonElement e) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", gson.toJson(e).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
        if (b.length > 0) try (OutputStream o = ex.getResponseBody()) {
            o.write(b);
        }
    }

    private static JsonObject parse(String body) {
        try {
            JsonElement e = JsonParser.parseString(body);
            return e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (Exception e) {
            return null;
        }
    }

    private static String[] credentials(HttpExchange ex) {
        String h = ex.getRequestHeaders().getFirst("Authorization");
        if (h == null || !h.startsWith("Basic ")) return null;
        String up = new String(Base64.getDecoder().decode(h.substring(6).trim()), StandardCharsets.UTF_8);
        int c = up.indexOf(':');
        return c < 0 ? null : new String[]{up.substring(0, c), up.substring(c + 1)};
    }

    private static String query(HttpExchange ex, String name) {
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) for (String kv : q.split("&"))
            if (kv.startsWith(name + "=")) return URLDecoder.decode(kv.substring(name.length() + 1), StandardCharsets.UTF_8);
        return null;
    }

    /** Arguments: [port [ucsPort tinkPort]]; defaults from the seed's "ports". */
    public static void main(String[] args) throws IOException {
        ClubServer s = new ClubServer();
        if (args.length > 2) s.posPorts(Integer.parseInt(args[1]), Integer.parseInt(args[2]));
        int port = s.start(args.length > 0 ? Integer.parseInt(args[0]) : Club.i(s.club.seed.getAsJsonObject("ports"), "api"));
        System.out.println("Club server stand-in on http://127.0.0.1:" + port + "/ (config URL http://127.0.0.1:" + port + "/"
                + Club.s(s.club.seed, "api_path") + "/)");
    }
}
