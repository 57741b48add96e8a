// Part of the stand-in for the app's backend, which cannot be had here (see README, "Stand-ins").
package standin;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.InetSocketAddress;

/**
 * The stand-in's paths of the deposit screen (ActivityDepositWithdrawal and its fragments). Deposit
 * orders are kept in the user's "orders"; their payment pages ("payPage") are served here.
 */
class DepositRoutes {
    /** Limits per deposit type: {id, minamt, maxamt}. */
    static final JSONObject LIMITS = new JSONObject();
    static int lastOrderId = 100;

    static void install(StandInServer s) throws Exception {
        InetSocketAddress address = ((HttpServer) System.getProperties().get("standin.http")).getAddress();
        String base = "http://" + address.getHostString() + ":" + address.getPort() + "/";
        LIMITS.put("Automatic", limit(1, 100, 25000)).put("Scanner", limit(3, 200, 20000)).put("ScannerPhonepe", limit(3, 300, 30000));

        StandInServer.Route page = (request, bearer) -> StandInServer.reply(200, "Success", s.user(request))
                .put("howtoplay", base + "howToPlay");
        s.routes.put("getAccountInfo", page);
        s.routes.put("fetchScannerConfig", page);
        s.routes.put("fetchDepositQr", page);
        s.plainRoutes.put("howToPlay", (request, bearer) -> new JSONObject().put("title", "How to deposit")
                .put("steps", new JSONArray().put("Enter the amount").put("Accept the terms").put("Pay")));
        s.routes.put("fetchDepositLimits", (request, bearer) -> {
            JSONObject limit = LIMITS.optJSONObject(request.optString("deposittype"));
            return StandInServer.reply(200, "Success", null).put("data", limit == null ? new JSONArray() : new JSONArray().put(limit));
        });
        s.routes.put("getGatewayList", (request, bearer) -> StandInServer.reply(200, "Success", null)
                .put("data", new JSONArray().put(new JSONObject().put("id", 1).put("name", "Stand-in Pay"))));
        s.routes.put("fetchStates", (request, bearer) -> StandInServer.reply(200, "Success", null)
                .put("data", new JSONArray().put("Goa").put("Kerala").put("Maharashtra")));
        s.routes.put("fetchPaymentDetails", (request, bearer) -> StandInServer.reply(200, "Success", null)
                .put("data", new JSONObject().put("payee", "Game Three")));
        s.routes.put("fetchEmployeeCode", (request, bearer) -> StandInServer.reply(200, "Success", null).put("data", "036"));
        // the terms reply is the page itself, not JSON
        s.routes.put("getTermsAndConditions", (request, bearer) -> new JSONObject() {
            @Override
            public String toString() {
                return "<h3>Terms</h3><p>Deposits are credited after the payment is confirmed.</p>";
            }
        });
        s.routes.put("fetchUpiDetails", (request, bearer) -> {
            JSONObject user = s.user(request);
            if (user == null) return StandInServer.reply(404, "User not found", null);
            return StandInServer.reply(200, "Success", user)
                    .put("empcode", user.optString("empcode", "036")).put("upiid", user.optString("upi_id", "null"));
        });
        s.routes.put("fetchRequestDetails", (request, bearer) -> {
            JSONObject user = s.user(request);
            if (user == null) return StandInServer.reply(404, "User not found", null);
            return StandInServer.reply(200, "Success", user).put("data", orders(user));
        });
        s.routes.put("updateLocation", (request, bearer) -> {
            JSONObject user = s.user(request);
            if (user == null) return StandInServer.reply(404, "User not found", null);
            return StandInServer.reply(200, "Location saved", user);
        });
        s.routes.put("createOrderId", (request, bearer) -> order(s, request, "Automatic", base));
        s.routes.put("submitScannerPayment", (request, bearer) -> order(s, request, "ScannerPhonepe", base));
        s.routes.put("generateDepositQr", (request, bearer) -> {
            JSONObject reply = order(s, request, "Scanner", base);
            if (reply.getInt("Code") == 200) {
                s.user(request).put("upi_id", request.getString("upi_id")).put("empcode", request.getString("empcode"));
                reply.put("url", "upi://pay?pa=gamethree@standin&pn=Game%20Three&am=" + request.getString("amount")
                        + "&tr=" + reply.getInt("order_id"));
            }
            return reply;
        });
        s.plainRoutes.put("payPage", (request, bearer) -> {
            for (JSONObject user : s.users.values()) {
                JSONArray orders = orders(user);
                for (int i = 0; i < orders.length(); i++) {
                    if (orders.getJSONObject(i).optString("order_id").equals(request.optString("order_id"))) {
                        return StandInServer.reply(200, "Pay " + orders.getJSONObject(i).getString("amount"), null)
                                .put("order", orders.getJSONObject(i));
                    }
                }
            }
            return StandInServer.reply(404, "No such order", null);
        });
    }

    static JSONObject limit(int id, int min, int max) throws Exception {
        return new JSONObject().put("id", id).put("minamt", min).put("maxamt", max);
    }

    static JSONArray orders(JSONObject user) throws Exception {
        if (!user.has("orders")) user.put("orders", new JSONArray());
        return user.getJSONArray("orders");
    }

    /** Records a pending deposit of the type's limits and answers its payment page, or 401. */
    static JSONObject order(StandInServer s, JSONObject request, String type, String base) throws Exception {
        JSONObject user = s.user(request);
        if (user == null) return StandInServer.reply(401, "Session expired, please login again", null);
        JSONObject limit = LIMITS.getJSONObject(type);
        int amount = request.optString("amount").matches("\\d{1,9}") ? Integer.parseInt(request.getString("amount")) : 0;
        if (amount < limit.getInt("minamt") || amount > limit.getInt("maxamt")) {
            return StandInServer.reply(401, "Deposit amount must be between " + limit.getInt("minamt") + " and " + limit.getInt("maxamt"), user);
        }
        int id = ++lastOrderId;
        orders(user).put(new JSONObject().put("order_id", id).put("type", type).put("amount", String.valueOf(amount)).put("status", "Pending"));
        return StandInServer.reply(200, "Order created", user).put("order_id", id).put("url", base + "payPage?order_id=" + id);
    }
}
