// Part of the stand-in for the app's backend, which cannot be had here (see README, "Stand-ins").
package standin;

import android.content.Context;
import android.net.Uri;

import com.pritador.game.three.R;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.deposit.Crypto;

/**
 * Stand-in for the app's backend, which can't be had: the JDK's HTTP server on the address of the
 * setting api_base_url (this machine). Each path is an ApiService method; a request's form field
 * "data" is decrypted with the app's own Crypto, the reply is computed from the request and the
 * server's in-memory state, and sent back encrypted (plain JSON for the routes marked plain).
 * Used by the tests and by the README's start command.
 */
public class StandInServer {
    /** Computes the reply of one path from the decrypted request and the Authorization header. */
    public interface Route {
        JSONObject answer(JSONObject request, String bearer) throws Exception;
    }

    /** A request as the server received it, decrypted. */
    public static class Call {
        public final String path;
        public final JSONObject request;

        Call(String path, JSONObject request) {
            this.path = path;
            this.request = request;
        }
    }

    private static StandInServer running;

    public final Crypto crypto;
    public final Map<String, Route> routes = new HashMap<>();
    public final Map<String, Route> plainRoutes = new HashMap<>();
    /** Users by id (dp_id); each holds its profile, "macid", "token" and "wallet". */
    public final Map<String, JSONObject> users = new LinkedHashMap<>();
    public final List<Call> calls = new ArrayList<>();
    private final HttpServer http;

    private StandInServer(Context context) throws Exception {
        crypto = new Crypto(context);
        Uri base = Uri.parse(context.getString(R.string.api_base_url));
        // a server left by another test sandbox (another class loader) gives up the port
        Object previous = System.getProperties().get("standin.http");
        if (previous instanceof HttpServer) ((HttpServer) previous).stop(0);
        http = HttpServer.create(new InetSocketAddress(base.getHost(), base.getPort()), 0);
        System.getProperties().put("standin.http", http);
        http.createContext("/", this::handle);
        http.start();
        AccountRoutes.install(this);
        HomeRoutes.install(this);
        SignUpRoutes.install(this);
        DepositRoutes.install(this);
        HistoryRoutes.install(this);
        UpiRoutes.install(this);
        PaymeroRoutes.install(this);
    }

    /** Starts the server once per JVM and returns it with its state cleared. */
    public static synchronized StandInServer start(Context context) throws Exception {
        if (running == null) {
            running = new StandInServer(context);
        }
        running.reset();
        return running;
    }

    public synchronized void reset() {
        users.clear();
        calls.clear();
    }

    /** Adds a user as registration makes one and returns it. */
    public synchronized JSONObject addUser(String id, String firstName, String mobile, String macId, double wallet) throws Exception {
        JSONObject user = new JSONObject()
                .put("id", id).put("firstname", firstName).put("lastname", "")
                .put("mobile", mobile).put("email", "").put("macid", macId)
                .put("token", "token-" + id).put("wallet", wallet).put("bonus_wallet", 0);
        users.put(id, user);
        return user;
    }

    /** The user that a request names by dp_id. */
    public JSONObject user(JSONObject request) {
        return users.get(request.optString("dp_id"));
    }

    /** A reply with the given code and message, addressed to the user's device. */
    public static JSONObject reply(int code, String message, JSONObject user) throws Exception {
        JSONObject reply = new JSONObject().put("Code", code).put("code", code).put("message", message);
        if (user != null) {
            reply.put("macid", user.optString("macid"));
        }
        return reply;
    }

    /** The recorded requests of one path. */
    public synchronized List<JSONObject> requests(String path) {
        List<JSONObject> found = new ArrayList<>();
        for (Call call : calls) {
            if (call.path.equals(path)) found.add(call.request);
        }
        return found;
    }

    private void handle(HttpExchange exchange) {
        String path = exchange.getRequestURI().getPath().substring(1);
        int status = 200;
        String body;
        try {
            Map<String, String> form = parseForm(readAll(exchange.getRequestBody()));
            String query = exchange.getRequestURI().getRawQuery();
            if (query != null) form.putAll(parseForm(query));
            String bearer = exchange.getRequestHeaders().getFirst("Authorization");
            synchronized (this) {
                Route plain = plainRoutes.get(path);
                Route route = routes.get(path);
                if (plain != null) {
                    JSONObject request = new JSONObject(form);
                    calls.add(new Call(path, request));
                    body = plain.answer(request, bearer).toString();
                } else if (route != null) {
                    String data = form.get("data");
                    JSONObject request = data == null ? new JSONObject()
                            : new JSONObject(new String(crypto.decrypt(data), StandardCharsets.UTF_8));
                    // the other form fields (a plain token beside "data") as sent
                    for (Map.Entry<String, String> field : form.entrySet()) {
                        if (!field.getKey().equals("data") && !request.has(field.getKey())) request.put(field.getKey(), field.getValue());
                    }
                    calls.add(new Call(path, request));
                    body = Crypto.encode(crypto.encrypt(route.answer(request, bearer).toString()));
                } else {
                    status = 404;
                    body = "no route " + path;
                }
            }
        } catch (java.io.IOException e) {
            // a route that throws an IOException drops the connection unanswered, as a lost network does
            exchange.close();
            return;
        } catch (Exception e) {
            status = 500;
            body = String.valueOf(e);
        }
        try {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        } catch (Exception ignored) {
            exchange.close();
        }
    }

    private static String readAll(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toString("UTF-8");
    }

    private static Map<String, String> parseForm(String text) throws Exception {
        Map<String, String> form = new HashMap<>();
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            form.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return form;
    }
}
