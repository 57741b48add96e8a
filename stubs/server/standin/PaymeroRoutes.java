// Part of the stand-in for the app's backend, which cannot be had here (see README, "Stand-ins").
package standin;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.InetSocketAddress;
import java.util.Iterator;

import app.deposit.Crypto;

/**
 * The stand-in's paths of the gateway deposits (paymero). The values of a request come encrypted
 * one by one (Sabpaisa's plain) and are decrypted in place, so the recorded request reads plain.
 * A deposit records an order on the user and answers as the screen reads that gateway's reply: a
 * page URL (the order's page, served here), the page's HTML, or a UPI link, encrypted where the
 * screen decrypts. The payment gateways and UPI apps themselves are not rebuilt.
 */
class PaymeroRoutes {
    /** The payment methods that each gateway offers ("1"): gatewayname, netbanking, upi, cards, wallets. */
    static final String[][] GATEWAYS = {
            {"Payg", "1", "1", "0", "0"},
            {"PaygRk", "1", "0", "0", "0"},
            {"Zenpay", "1", "1", "0", "0"},
            {"Sabpaisa", "0", "1", "0", "0"},
            {"Cashfree", "1", "1", "0", "0"},
            {"Payu", "1", "1", "1", "1"},
    };

    /** A gateway's reply to one recorded order. */
    interface Answer {
        String reply(JSONObject user, JSONObject order) throws Exception;
    }

    static void install(StandInServer s) {
        s.plainRoutes.put("getGatewayStatus", (request, bearer) -> {
            open(s, request, true);
            JSONArray data = new JSONArray();
            for (String[] g : GATEWAYS) {
                data.put(new JSONObject().put("gatewayname", g[0]).put("netbanking", g[1]).put("upi", g[2])
                        .put("cards", g[3]).put("wallets", g[4]));
            }
            return new JSONObject().put("data", data);
        });
        s.plainRoutes.put("getDepositDetails", (request, bearer) -> {
            // the manual QR screen asks without a user: the UPI account alone
            JSONObject user = open(s, request, true);
            if (user == null && request.has("dp_id")) return StandInServer.reply(404, "User not found", null);
            JSONObject saved = user == null ? null : user.optJSONObject("deposit_details");
            JSONObject reply = StandInServer.reply(200, "Success", user).put("qr_name", UpiRoutes.UPI_NAME).put("upi_url", UpiRoutes.UPI_URL);
            for (String key : new String[]{"firstname", "lastname", "address", "state", "city", "pincode", "mobile", "email"}) {
                reply.put(key, user == null ? "" : saved != null ? saved.optString(key) : user.optString(key));
            }
            return reply;
        });
        s.plainRoutes.put("saveDepositDetails", (request, bearer) -> {
            JSONObject user = open(s, request, true);
            if (user == null) return StandInServer.reply(404, "User not found", null);
            JSONObject saved = new JSONObject(request.toString());
            saved.remove("dp_id");
            user.put("deposit_details", saved);
            return StandInServer.reply(200, "Details saved", user);
        });

        for (String path : new String[]{"payuDeposit", "razorpayDeposit", "reconpayDeposit", "zaakpayDeposit"}) {
            deposit(s, path, true, (user, order) -> json(user, page(order)));
        }
        deposit(s, "sabpaisaNetBankingDeposit", false, (user, order) -> json(user, page(order)));
        deposit(s, "sabpaisaUpiDeposit", false, (user, order) -> json(user, upi(order)));
        deposit(s, "atompayDeposit", true, (user, order) -> page(order));
        deposit(s, "zenpayUpiDeposit", true, (user, order) -> html(order));
        deposit(s, "zenpayNetBankingDeposit", true, (user, order) -> html(order));
        deposit(s, "reconpay999Deposit", true, (user, order) -> json(user, encrypt(s, page(order))));
        deposit(s, "cashfreeDeposit", true, (user, order) ->
                json(user, encrypt(s, order.optString("mode").equals("UPI") ? upi(order) : page(order))));
        deposit(s, "phonepayDeposit", true, (user, order) -> encrypt(s, upi(order)));
        deposit(s, "rushpayGatewayDeposit", true, (user, order) -> encrypt(s, json(user, page(order))));
        deposit(s, "jtDeposit", true, (user, order) ->
                encrypt(s, json(user, order.optString("type").equals("UPIINTENT") ? upi(order) : page(order))));
        deposit(s, "jtrkDeposit", true, (user, order) ->
                order.optString("type").equals("UPI") ? json(user, upi(order)) : encrypt(s, json(user, page(order))));

        // the payment page of an order, as a gateway would show it; "Done" returns to the app
        s.plainRoutes.put("paymentPage", (request, bearer) -> {
            for (JSONObject user : s.users.values()) {
                JSONArray orders = user.optJSONArray("paymero_orders");
                for (int i = 0; orders != null && i < orders.length(); i++) {
                    if (orders.getJSONObject(i).optString("order_id").equals(request.optString("order"))) {
                        return raw(html(orders.getJSONObject(i)));
                    }
                }
            }
            return raw("<html><body>No such order</body></html>");
        });
    }

    /** A deposit path: records the order on the user and answers it. */
    static void deposit(StandInServer s, String path, boolean encrypted, Answer answer) {
        s.plainRoutes.put(path, (request, bearer) -> {
            JSONObject user = open(s, request, encrypted);
            if (user == null) return StandInServer.reply(404, "User not found", null);
            JSONArray orders = user.optJSONArray("paymero_orders");
            if (orders == null) user.put("paymero_orders", orders = new JSONArray());
            JSONObject order = new JSONObject(request.toString()).put("gateway", path)
                    .put("order_id", user.optString("id") + "-" + (orders.length() + 1)).put("status", "pending");
            orders.put(order);
            return raw(answer.reply(user, order));
        });
    }

    /** Decrypts the request's values in place (a plain value stays) and returns the user it names. */
    static JSONObject open(StandInServer s, JSONObject request, boolean encrypted) throws Exception {
        for (Iterator<String> keys = request.keys(); encrypted && keys.hasNext(); ) {
            String key = keys.next();
            String value = request.getString(key);
            try {
                if (!value.isEmpty()) request.put(key, new String(s.crypto.decrypt(value), "UTF-8"));
            } catch (Exception plain) {
                // "1", "" and the like are sent as they are
            }
        }
        return s.user(request);
    }

    static String json(JSONObject user, String url) throws Exception {
        return StandInServer.reply(200, "Success", user).put("url", url).toString();
    }

    static String encrypt(StandInServer s, String text) throws Exception {
        return Crypto.encode(s.crypto.encrypt(text));
    }

    /** The order's page on this server. */
    static String page(JSONObject order) {
        InetSocketAddress address = ((HttpServer) System.getProperties().get("standin.http")).getAddress();
        return "http://" + address.getHostString() + ":" + address.getPort() + "/paymentPage?order=" + order.optString("order_id");
    }

    static String upi(JSONObject order) {
        return "upi://pay?pa=gamethree@upi&pn=GameThree&tr=" + order.optString("order_id") + "&am=" + order.optString("amount") + "&cu=INR";
    }

    static String html(JSONObject order) {
        return "<html><body><h3>" + order.optString("gateway") + "</h3><p>Order " + order.optString("order_id")
                + ": Rs " + order.optString("amount") + "</p><button onclick=\"AndroidFunction.doneClick()\">Done</button></body></html>";
    }

    /** A reply body sent as it is (the server sends a route's answer as its text). */
    static JSONObject raw(String body) {
        return new JSONObject() {
            @Override
            public String toString() {
                return body;
            }
        };
    }
}
