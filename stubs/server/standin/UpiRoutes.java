// Part of the stand-in for the app's backend, which cannot be had here (see README, "Stand-ins").
package standin;

import com.pritador.game.three.R;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;

import app.deposit.Crypto;

/**
 * The stand-in's paths of the manual and UPI deposits. Deposits are rows of the user's "deposits";
 * the payer's profile is kept on the user. The manual-deposit paths take each field encrypted on
 * its own and answer plain JSON.
 */
class UpiRoutes {
    static final String UPI_ID = "gamethree@upi";
    static final String UPI_NAME = "Game Three";
    static final String UPI_URL = "upi://pay?pa=" + UPI_ID + "&pn=Game%20Three&cu=INR";

    static void install(StandInServer s) {
        // the in-app UPI payment (OurUpiActivity)
        s.routes.put("getUserDetails", (request, bearer) -> {
            JSONObject user = request.has("emp_id") ? s.users.get(field(s, request, "emp_id")) : s.user(request);
            if (user == null) return StandInServer.reply(404, "User not found", null);
            JSONObject reply = StandInServer.reply(200, "Success", user).put("upi_id", UPI_ID);
            for (String key : new String[]{"firstname", "lastname", "address", "state", "city", "pincode", "mobile", "empcode", "email"}) {
                reply.put(key, user.optString(key));
            }
            return reply;
        });
        s.routes.put("saveUserDetails", (request, bearer) -> {
            JSONObject user = s.user(request);
            if (user == null) return StandInServer.reply(404, "User not found", null);
            user.put("firstname", request.optString("name")).put("lastname", request.optString("last_name"))
                    .put("pincode", request.optString("pincode"));
            for (String key : new String[]{"email", "address", "city", "state", "mobile"}) user.put(key, request.optString(key));
            return StandInServer.reply(200, "Details saved", user);
        });
        s.routes.put("createPayment", (request, bearer) -> {
            JSONObject user = s.user(request);
            if (user == null) return StandInServer.reply(404, "User not found", null);
            JSONObject deposit = deposit(user, "UPI", request.optString("amount")).put("pToken", request.optString("pToken"));
            return StandInServer.reply(200, "Success", user).put("transaction_id", deposit.getString("transaction_id"));
        });
        s.routes.put("getPaymentToken", (request, bearer) -> {
            JSONObject user = s.user(request);
            if (user == null || !("Bearer " + user.optString("token")).equals(bearer)) {
                return StandInServer.reply(401, "Session expired, please login again", user);
            }
            JSONObject deposit = find(user, request.optString("transaction_id"));
            return StandInServer.reply(200, "Success", user).put("data", deposit == null ? "" : deposit.optString("pToken"));
        });
        s.routes.put("updatePaymentStatus", (request, bearer) -> {
            JSONObject user = s.user(request);
            JSONObject deposit = user == null ? null : find(user, request.optString("orderId"));
            if (deposit == null) return StandInServer.reply(404, "Order not found", user);
            deposit.put("status", request.optString("transactionStatus")).put("upi_txn_id", request.optString("transactionId"));
            if (deposit.getString("status").equals("SUCCESS")) {
                user.put("wallet", user.getDouble("wallet") + deposit.getDouble("amount"));
            }
            return StandInServer.reply(200, "Status updated", user);
        });

        // the manual deposits (ManualDepositRkActivity, ManualDepositRkActivityNew, ManualDepositRushpay5000Activity)
        s.plainRoutes.put("walletBalance", (request, bearer) -> {
            JSONObject user = s.users.get(field(s, request, "emp_id"));
            if (user == null) return StandInServer.reply(404, "User not found", null);
            return StandInServer.reply(200, "Success", user).put("data", user.optString("wallet"));
        });
        s.plainRoutes.put("getDepositUpi", (request, bearer) -> StandInServer.reply(200, "Success", null).put("upi_url", UPI_URL));
        s.plainRoutes.put("addUserDetails", (request, bearer) -> {
            JSONObject user = s.users.get(field(s, request, "emp_id"));
            if (user == null) return StandInServer.reply(404, "User not found", null);
            saveProfile(s, request, user, "address", "city", "state", "postcode", "email", "mobile");
            return StandInServer.reply(200, "Details added", user);
        });
        s.plainRoutes.put("addManualDeposit", (request, bearer) -> {
            JSONObject user = s.users.get(field(s, request, "emp_id"));
            if (user == null) return StandInServer.reply(404, "User not found", null);
            String utr = field(s, request, "utr");
            if (utr.trim().isEmpty()) return StandInServer.reply(400, "Please enter UTR", user);
            deposit(user, "Manual UPI", field(s, request, "amount")).put("utr", utr).put("name", field(s, request, "name"))
                    .put("city", field(s, request, "city")).put("postcode", field(s, request, "postcode"));
            return StandInServer.reply(200, "Deposit request submitted", user);
        });
        s.plainRoutes.put("manualDeposit", (request, bearer) -> {
            JSONObject user = s.users.get(field(s, request, "emp_id"));
            if (user == null) return StandInServer.reply(404, "User not found", null);
            JSONObject deposit = deposit(user, "UPI link", field(s, request, "amount"));
            return StandInServer.reply(200, "Success", user).put("transaction_id", encrypt(s, deposit.getString("transaction_id")));
        });
        s.plainRoutes.put("rushpayDeposit", (request, bearer) -> {
            JSONObject user = s.users.get(field(s, request, "emp_id"));
            if (user == null) return StandInServer.reply(404, "User not found", null);
            JSONObject deposit = deposit(user, "Rushpay", field(s, request, "amount"))
                    .put("lat", field(s, request, "lat")).put("lng", field(s, request, "lng"));
            String page = RuntimeEnvironment.getApplication().getString(R.string.api_base_url) + "rushpay?order=" + deposit.getString("transaction_id");
            return StandInServer.reply(200, "Success", user).put("url", encrypt(s, page));
        });
        // the Rushpay page of a deposit, as the gateway would show it
        s.plainRoutes.put("rushpay", (request, bearer) -> {
            for (JSONObject user : s.users.values()) {
                JSONObject deposit = find(user, request.optString("order"));
                if (deposit != null) {
                    return PaymeroRoutes.raw("<html><body><h3>Rushpay</h3><p>Order " + deposit.getString("transaction_id")
                            + ": Rs " + deposit.optString("amount") + "</p></body></html>");
                }
            }
            return PaymeroRoutes.raw("<html><body>No such order</body></html>");
        });
    }

    /** A pending deposit row added to the user's "deposits". */
    static JSONObject deposit(JSONObject user, String type, String amount) throws Exception {
        int number = user.has("deposits") ? user.getJSONArray("deposits").length() + 1 : 1;
        JSONObject deposit = new JSONObject().put("transaction_id", "TXN" + user.getString("id") + "00" + number)
                .put("type", type).put("amount", amount).put("status", "Pending");
        user.append("deposits", deposit);
        return deposit;
    }

    static JSONObject find(JSONObject user, String transactionId) throws Exception {
        for (int i = 0; user.has("deposits") && i < user.getJSONArray("deposits").length(); i++) {
            JSONObject deposit = user.getJSONArray("deposits").getJSONObject(i);
            if (deposit.getString("transaction_id").equals(transactionId)) return deposit;
        }
        return null;
    }

    /** Keeps the named fields on the user ("postcode" as "pincode"). */
    static void saveProfile(StandInServer s, JSONObject request, JSONObject user, String... keys) throws Exception {
        for (String key : keys) user.put(key.equals("postcode") ? "pincode" : key, field(s, request, key));
    }

    /** A form field that the app encrypted on its own. */
    static String field(StandInServer s, JSONObject request, String name) throws Exception {
        return new String(s.crypto.decrypt(request.getString(name)), StandardCharsets.UTF_8);
    }

    static String encrypt(StandInServer s, String text) throws Exception {
        return Crypto.encode(s.crypto.encrypt(text));
    }
}
