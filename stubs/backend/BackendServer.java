/*
 * Stand-in for the app's back-end server (not available here): a small HTTP server on 127.0.0.1
 * (JDK com.sun.net.httpserver) that answers the JSON API of network/Client.java under
 * /broker/api/ (routes in Api, data in Store, seeded from backend/seed.json), serves images under
 * /images/ (uploaded files as stored, any other name as a small solid-colour PNG) and the H5 pages
 * under /h5/. The app sends its session token in the header "token".
 */
package backend;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public final class BackendServer {

    private static final String API = "/broker/api/";

    private final HttpServer server;
    private final ExecutorService executor;
    private final String host;
    private final Store store;
    private final Api api;

    private BackendServer(HttpServer server) {
        this.server = server;
        this.host = "http://127.0.0.1:" + server.getAddress().getPort();
        this.store = new Store(host);
        this.api = new Api(store);
        this.executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
    }

    /** Starts the server on a free port of 127.0.0.1, with fresh data from the seed. */
    public static BackendServer start() {
        return start(0);
    }

    public static BackendServer start(int port) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            BackendServer backend = new BackendServer(http);
            http.start();
            return backend;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The address the app appends the Client paths to, e.g. "http://127.0.0.1:PORT/broker/api/". */
    public String baseUrl() {
        return host + API;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    // ---- what the tests look at ----

    /** A copy of a broker (by phone) or an organisation (by account or phone) as stored, password included; null when unknown. */
    public JsonObject account(String phoneOrAccount) {
        synchronized (store) {
            JsonObject o = store.brokerByPhone(phoneOrAccount);
            o = o != null ? o : store.orgByAccount(phoneOrAccount);
            return o == null ? null : o.deepCopy();
        }
    }

    /**
     * A copy of a customer (by phone): {id, name, phone, relations: [{buildingId, brokerId, status,
     * isDisabled, historys, ...}]}; null when unknown.
     */
    public JsonObject customer(String phone) {
        synchronized (store) {
            JsonObject client = store.first("clients", "phone", phone);
            if (client == null) {
                return null;
            }
            JsonObject o = client.deepCopy();
            com.google.gson.JsonArray relations = new com.google.gson.JsonArray();
            for (JsonObject r : store.where("relations", "clientId", Store.s(client, "id"))) {
                relations.add(r.deepCopy());
            }
            o.add("relations", relations);
            return o;
        }
    }

    /** The last SMS or voice code sent to a phone, null when none. */
    public String lastCode(String phone) {
        synchronized (store) {
            return store.lastCodes.get(phone);
        }
    }

    /** Ends every signed-in session, as when tokens expire; guest tokens stay. */
    public void expireSessions() {
        synchronized (store) {
            store.sessions.values().removeIf(s -> !"guest".equals(s[0]));
        }
    }

    /** The bytes of an uploaded file by the path the upload answered, null when none. */
    public byte[] uploaded(String path) {
        synchronized (store) {
            return store.files.get(path);
        }
    }

    public static void main(String[] args) {
        BackendServer backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Back-end stand-in: " + backend.baseUrl());
    }

    // ---- HTTP ----

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            byte[] body = readAll(exchange.getRequestBody());
            if (path.startsWith(API)) {
                JsonObject reply = api.dispatch(exchange.getRequestMethod(), path.substring(API.length()),
                        exchange.getRequestHeaders().getFirst("token"), body,
                        exchange.getRequestHeaders().getFirst("Content-Type"));
                if (reply == null) {
                    reply = Api.reply("1", "没有这个接口: " + exchange.getRequestMethod() + " " + path);
                    send(exchange, 404, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
                }
            } else if (path.startsWith("/images/") && "GET".equals(exchange.getRequestMethod())) {
                String name = path.substring("/images/".length());
                byte[] file;
                synchronized (store) {
                    file = store.files.get(name);
                }
                if (file != null) {
                    send(exchange, 200, name.endsWith(".png") ? "image/png" : "image/jpeg", file);
                } else {
                    send(exchange, 200, "image/png", png(240, 160, 0x404040 | (name.hashCode() & 0xbfbfbf)));
                }
            } else if (path.startsWith("/h5/") && path.endsWith(".html")) {
                String page = path.substring("/h5/".length(), path.length() - ".html".length());
                String title;
                synchronized (store) {
                    title = Store.s(store.seed.getAsJsonObject("h5"), page);
                }
                title = title == null ? page : title;
                String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head>"
                        + "<body><h1>" + title + "</h1><p>" + title + "（演示页面）</p></body></html>";
                send(exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            exchange.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A w x h PNG of one RGB colour. */
    static byte[] png(int w, int h, int rgb) {
        try {
            ByteArrayOutputStream pixels = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) {
                byte[] row = new byte[1 + 3 * w];
                for (int x = 0; x < w; x++) {
                    row[1 + 3 * x] = (byte) (rgb >> 16);
                    row[2 + 3 * x] = (byte) (rgb >> 8);
                    row[3 + 3 * x] = (byte) rgb;
                }
                for (int y = 0; y < h; y++) {
                    z.write(row);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2)
                    .put((byte) 0).put((byte) 0).put((byte) 0).array());
            chunk(out, "IDAT", pixels.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(name);
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
