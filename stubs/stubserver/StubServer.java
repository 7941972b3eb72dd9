// Stand-in for the two servers the adapter talks to, on 127.0.0.1 at the port the settings name:
// the aggregator's token check (a sign-in service) and the channel's order status (a billing service).
// The tests and the example start it in-process. Orders are unpaid unless a test marks one paid.
package stubserver;

import android.util.Log;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class StubServer implements HttpHandler {
    public static final int PORT = 18089;
    private static final Set<String> paidOrders = ConcurrentHashMap.newKeySet();
    private static HttpServer server;

    public static synchronized void start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
            server.createContext("/checkToken", new StubServer());
            server.createContext("/getOrderStatus", new StubServer());
            server.start();
        }
    }

    public static void markPaid(String oid) {
        paidOrders.add(oid);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = readForm(exchange.getRequestBody());
        Log.i("StubServer", exchange.getRequestURI().getPath() + " " + form);
        byte[] answer;
        try {
            answer = (exchange.getRequestURI().getPath().equals("/checkToken") ? checkToken(form) : orderStatus(form))
                    .toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            exchange.sendResponseHeaders(400, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(200, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private static JSONObject checkToken(Map<String, String> form) throws JSONException {
        JSONObject user = new JSONObject(form.containsKey("args") ? form.get("args") : "{}");
        boolean signedIn = !user.optString("userid").isEmpty() && !user.optString("Sign").isEmpty();
        return new JSONObject()
                .put("code", signedIn ? 15 : 20)
                .put("message", signedIn ? "token ok" : "token refused: no user id or sign")
                .put("data", new JSONObject().put("args", signedIn ? user : new JSONObject()));
    }

    private static JSONObject orderStatus(Map<String, String> form) throws JSONException {
        String oid = form.get("oid");
        if (oid == null || oid.isEmpty()) {
            return new JSONObject().put("code", 21).put("message", "no oid")
                    .put("data", new JSONObject().put("oid", "").put("ostatus", ""));
        }
        return new JSONObject().put("code", 15)
                .put("data", new JSONObject().put("oid", oid).put("ostatus", paidOrders.contains(oid) ? "1" : "0"));
    }

    private static Map<String, String> readForm(InputStream in) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            body.write(buffer, 0, n);
        }
        Map<String, String> form = new HashMap<String, String>();
        for (String pair : body.toString("UTF-8").split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }
}
