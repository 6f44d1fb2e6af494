package com.soltato.magicmrs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the certificate relay server that MagicMRS.setURL points at: one POST endpoint on
 * 127.0.0.1 (JDK HttpServer) that pairs an exporting session with an importing one by auth code or
 * QR text and hands the (client-encrypted) certificate bundle over. Requests and replies are the
 * JSON of MagicMRSv2Engine; every reply is HTTP 200 with "result" 0 or an error code.
 */
public final class MagicMRSRelayServer {
    /** Wrong auth codes allowed per importing session; the last one ends it with 44. */
    static final int MAX_TRIES = 3;

    private static final class Export {
        String id;
        String authCode;
        long expires;
        JSONObject bundle;
        boolean taken;
    }

    private final HttpServer server;
    private final ExecutorService executor;
    private final int sessionTime;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Export> exports = new HashMap<>();
    private final Map<String, Integer> importTries = new HashMap<>();

    /** Serves on 127.0.0.1:port (0 takes a free port); sessions last sessionTime seconds. */
    public MagicMRSRelayServer(int port, int sessionTime) throws IOException {
        this.sessionTime = sessionTime;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "mrs-relay");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    private void handle(HttpExchange exchange) throws IOException {
        JSONObject reply;
        try (InputStream in = exchange.getRequestBody()) {
            reply = answer(new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
        } catch (JSONException e) {
            reply = error(45, 400, "bad request");
        } catch (InterruptedException e) {
            reply = error(45, 503, "relay stopped");
        }
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private synchronized JSONObject answer(JSONObject request) throws JSONException, InterruptedException {
        switch (request.getString("op")) {
            case "initExport": {
                Export export = new Export();
                export.id = token();
                do {
                    export.authCode = String.format("%08d", random.nextInt(100000000));
                } while (findByCode(export.authCode) != null);
                export.expires = System.currentTimeMillis() + sessionTime * 1000L;
                exports.put(export.id, export);
                return ok().put("session", export.id).put("authCode", export.authCode)
                        .put("qrCode", export.id + ":" + export.authCode).put("sessionTime", sessionTime);
            }
            case "finishExport": {
                Export export = live(exports.get(request.optString("session")));
                if (export == null) {
                    return error(45, 404, "no such export session");
                }
                export.bundle = new JSONObject().put("salt", request.getString("salt"))
                        .put("iv", request.getString("iv")).put("bundle", request.getString("bundle"));
                notifyAll();
                while (!export.taken && waitUntil(export.expires)) {
                }
                exports.remove(export.id);
                return export.taken ? ok() : error(1004, 0, "export session timeout");
            }
            case "initImport": {
                String id = token();
                importTries.put(id, 0);
                return ok().put("session", id).put("sessionTime", sessionTime);
            }
            case "finishImport": {
                String id = request.optString("session");
                Integer tries = importTries.get(id);
                if (tries == null) {
                    return error(45, 404, "no such import session");
                }
                String code = request.optString("code");
                Export export = live("1".equals(request.optString("type")) ? exports.get(code) : findByCode(code));
                if (export == null || export.taken) {
                    if ("1".equals(request.optString("type"))) {
                        return error(43, 0, null);
                    }
                    importTries.put(id, ++tries);
                    if (tries >= MAX_TRIES) {
                        importTries.remove(id);
                        return error(44, 0, null);
                    }
                    return error(43, 0, String.valueOf(MAX_TRIES - tries));
                }
                while (export.bundle == null && waitUntil(export.expires)) {
                }
                if (export.bundle == null) {
                    return error(45, 408, "export session timeout");
                }
                export.taken = true;
                importTries.remove(id);
                notifyAll();
                return new JSONObject(export.bundle.toString()).put("result", 0);
            }
            default:
                return error(45, 400, "unknown op");
        }
    }

    private Export findByCode(String authCode) {
        for (Export export : exports.values()) {
            if (export.authCode.equals(authCode)) {
                return export;
            }
        }
        return null;
    }

    private static Export live(Export export) {
        return export != null && export.expires > System.currentTimeMillis() ? export : null;
    }

    /** Waits on this relay until notified or the deadline; false once the deadline has passed. */
    private boolean waitUntil(long deadline) throws InterruptedException {
        long left = deadline - System.currentTimeMillis();
        if (left <= 0) {
            return false;
        }
        wait(left);
        return true;
    }

    private String token() {
        return Long.toHexString(random.nextLong() & Long.MAX_VALUE);
    }

    private static JSONObject ok() throws JSONException {
        return new JSONObject().put("result", 0);
    }

    private static JSONObject error(int result, int serverCode, String message) {
        try {
            return new JSONObject().put("result", result).put("serverCode", serverCode).put("message", message);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
