// Local stand-in for two outside servers the app talks to: the in-house ad server and the
// vehicle-registration (RC status) site. It is NOT either real server, only a small fake for
// development and testing, with made-up data.
//
// Run from the project root:   java stubs/server/StubServer.java [port]     (default port 8090)
// Binds to the loopback address only. Data files are read (fresh on every request) from
// ./stubs/server/data relative to the WORKING DIRECTORY; if that folder does not exist,
// ./data is tried instead (so running it from inside stubs/server also works).
//
//   GET  /inhouseads.json                 -> data/inhouseads.json as application/json
//   GET  /images/<name>.png               -> data/images/<name>.png as image/png
//   GET  /check-vehicle-rc-status-online  -> new session: Set-Cookie session=<hex>, HTML page with
//                                            <input type="hidden" name="token" value="<hex>">
//   POST /getdetails.php                  -> headers Cookie: session=<id>, Token: <token>;
//                                            form body number=<vehicle number>;
//                                            200 record JSON | 403 invalid session | 404 not found
//   POST /inhouseads.php                  -> a click report {"frompkg","topkg","date"}: logged and echoed
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {
    static final Path DATA = Files.isDirectory(Path.of("stubs", "server", "data"))
            ? Path.of("stubs", "server", "data") : Path.of("data");
    static final Map<String, String> SESSIONS = new ConcurrentHashMap<>(); // session id -> token
    static final SecureRandom RANDOM = new SecureRandom();
    static final Pattern IMAGE = Pattern.compile("/images/([A-Za-z0-9_-]+\\.png)");
    static final Pattern REG_NO = Pattern.compile("\"RegistrationNumber\"\\s*:\\s*\"([^\"]*)\"");

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", StubServer::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        System.out.println("StubServer on http://127.0.0.1:" + port + "/ data=" + DATA.toAbsolutePath().normalize());
    }

    static void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod(), path = ex.getRequestURI().getPath();
        int status;
        try {
            Matcher img = IMAGE.matcher(path);
            if (path.equals("/inhouseads.json")) {
                status = !method.equals("GET") ? notAllowed(ex) : sendFile(ex, DATA.resolve("inhouseads.json"), "application/json");
            } else if (img.matches()) {
                status = !method.equals("GET") ? notAllowed(ex) : sendFile(ex, DATA.resolve("images").resolve(img.group(1)), "image/png");
            } else if (path.equals("/check-vehicle-rc-status-online")) {
                status = !method.equals("GET") ? notAllowed(ex) : startSession(ex);
            } else if (path.equals("/getdetails.php")) {
                status = !method.equals("POST") ? notAllowed(ex) : getDetails(ex);
            } else if (path.equals("/inhouseads.php")) {
                status = !method.equals("POST") ? notAllowed(ex) : reportClick(ex);
            } else {
                status = send(ex, 404, "application/json", "{\"error\":\"not found\"}");
            }
        } catch (Exception e) {
            status = send(ex, 500, "application/json", "{\"error\":\"internal error\"}");
            e.printStackTrace();
        }
        System.out.println(java.time.LocalTime.now().withNano(0) + " " + method + " " + ex.getRequestURI() + " -> " + status);
    }

    static int startSession(HttpExchange ex) throws IOException {
        String session = randomHex(16), token = randomHex(16);
        SESSIONS.put(session, token);
        ex.getResponseHeaders().add("Set-Cookie", "session=" + session + "; Path=/");
        String html = "<!DOCTYPE html>\n<html><head><title>Check Vehicle RC Status (stub)</title></head><body>\n"
                + "<form method=\"post\" action=\"/getdetails.php\">\n"
                + "<input type=\"hidden\" name=\"token\" value=\"" + token + "\">\n"
                + "<input type=\"text\" name=\"number\">\n</form>\n</body></html>\n";
        return send(ex, 200, "text/html; charset=utf-8", html);
    }

    static int getDetails(HttpExchange ex) throws IOException {
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String session = cookie(ex.getRequestHeaders().getFirst("Cookie"), "session");
        String token = ex.getRequestHeaders().getFirst("Token"); // Headers lookup is case-insensitive
        if (session == null || token == null || !token.trim().equals(SESSIONS.get(session))) {
            return send(ex, 403, "application/json", "{\"error\":\"invalid session\"}");
        }
        String number = "";
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8).equals("number")) {
                number = URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        String wanted = normalize(number);
        // records.json is a JSON array holding one record object per line.
        for (String line : Files.readAllLines(DATA.resolve("records.json"), StandardCharsets.UTF_8)) {
            Matcher m = REG_NO.matcher(line);
            if (!wanted.isEmpty() && m.find() && normalize(m.group(1)).equals(wanted)) {
                String record = line.trim();
                if (record.endsWith(",")) record = record.substring(0, record.length() - 1);
                return send(ex, 200, "application/json", record);
            }
        }
        return send(ex, 404, "application/json", "{\"error\":\"record not found\"}");
    }

    static int reportClick(HttpExchange ex) throws IOException {
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        System.out.println("click " + body);
        return send(ex, 200, "application/json", "{\"received\":" + body + "}");
    }

    static String cookie(String header, String name) {
        if (header == null) return null;
        for (String part : header.split(";")) {
            String[] kv = part.trim().split("=", 2);
            if (kv.length == 2 && kv[0].equals(name)) return kv[1];
        }
        return null;
    }

    static String normalize(String number) {
        return number.replaceAll("\\s+", "").toUpperCase(java.util.Locale.ROOT);
    }

    static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    static int sendFile(HttpExchange ex, Path file, String type) throws IOException {
        if (!Files.isRegularFile(file)) return send(ex, 404, "application/json", "{\"error\":\"not found\"}");
        return send(ex, 200, type, Files.readAllBytes(file));
    }

    static int notAllowed(HttpExchange ex) throws IOException {
        return send(ex, 405, "application/json", "{\"error\":\"method not allowed\"}");
    }

    static int send(HttpExchange ex, int status, String type, String body) throws IOException {
        return send(ex, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    static int send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (var out = ex.getResponseBody()) { out.write(body); }
        return status;
    }
}
