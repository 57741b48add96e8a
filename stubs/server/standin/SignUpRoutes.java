// Part of the stand-in for the app's backend, which cannot be had here (see README, "Stand-ins").
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * The stand-in's paths of the registration (Sign_Up). A registered user is "Inactive" until its OTP is
 * verified; a user's referral code is "KS" + its id.
 */
class SignUpRoutes {
    static final List<String> EMPLOYEE_CODES = Arrays.asList("EMP7", "EMP12");
    /** Bank accounts by "number/IFSC": the holder's name as the bank gives it. */
    static final Map<String, String> ACCOUNTS = new HashMap<>();
    /** Banners are app art here: no outside address. */
    static final String BANNER = "android.resource://com.pritador.game.three/drawable/ic_warning_20";
    static final String TERMS = "<h3>Terms</h3><p>Players must be 18 or older. One account per device.</p>";
    static final Random RANDOM = new Random();

    static {
        ACCOUNTS.put("123456789012/SBIN0001234", "Mr. Ravi Kumar");
        ACCOUNTS.put("987654321098/HDFC0004321", "Asha Patil");
    }

    static void install(StandInServer s) {
        s.routes.put("verifyReferralCode", (request, bearer) -> referrer(s, request.optString("referral_code")) != null
                ? StandInServer.reply(200, "Valid referral code", null)
                : StandInServer.reply(203, "Invalid referral code", null));
        s.routes.put("verifyEmployeeCode", (request, bearer) -> EMPLOYEE_CODES.contains(request.optString("emp_code"))
                ? StandInServer.reply(200, "Valid employee code", null)
                : StandInServer.reply(203, "Invalid employee code", null));
        s.routes.put("checkMobile", (request, bearer) -> {
            JSONObject user = find(s, "mobile", request.optString("mobile"));
            return user != null && !isInactive(user)
                    ? StandInServer.reply(203, "Mobile number already registered", null)
                    : StandInServer.reply(200, "Mobile number available", null);
        });
        s.routes.put("checkDevice", (request, bearer) -> {
            JSONObject user = find(s, "macid", request.optString("deviceid"));
            return user != null && !isInactive(user)
                    ? StandInServer.reply(203, "This device is already registered", null)
                    : StandInServer.reply(200, "Device available", null);
        });
        s.routes.put("register", (request, bearer) -> {
            JSONObject known = find(s, "mobile", request.optString("mobile"));
            if (known != null) {
                known.put("otp", otp());
                return StandInServer.reply(203, "Mobile number already registered, verify it with the OTP", known);
            }
            JSONObject referrer = referrer(s, request.optString("referral_code"));
            if (referrer != null && referrer.optString("macid").equals(request.optString("macid"))) {
                return StandInServer.reply(204, "Referral code of your own device can't be used", null);
            }
            int id = 1001;
            while (s.users.containsKey(String.valueOf(id))) id++;
            JSONObject user = s.addUser(String.valueOf(id), request.getString("name"), request.getString("mobile"),
                    request.getString("macid"), 0)
                    .put("lastname", request.getString("last_name")).put("email", request.optString("email"))
                    .put("state", request.optString("state")).put("city", request.optString("city"))
                    .put("address", request.optString("address")).put("pincode", request.optString("pincode"))
                    .put("otp", otp()).put("status", "Inactive");
            JSONObject data = new JSONObject().put("dp_id", user.getString("id"));
            for (String key : new String[]{"lastname", "mobile", "otp", "email", "state", "city", "address", "pincode"}) {
                data.put(key, user.getString(key));
            }
            return StandInServer.reply(200, "Registered", user).put("data", data.put("name", user.getString("firstname")));
        });
        s.routes.put("getAppDetails", (request, bearer) -> StandInServer.reply(200, "Success", null)
                .put("data", new JSONObject().put("app", request.optString("app")).put("whatsapp", AccountRoutes.SUPPORT_NUMBER)));
        // the dashboard's route answers when it has one
        s.routes.put("getSignUpBonus", (request, bearer) -> StandInServer.reply(200, "Success", null)
                .put("data", new JSONArray().put(new JSONObject().put("banner_url", BANNER))));
        s.routes.put("verifyBankAccount", (request, bearer) -> {
            String holder = ACCOUNTS.get(request.optString("account_number") + "/" + request.optString("ifsc_code").toUpperCase());
            return holder != null
                    ? StandInServer.reply(200, "Account verified", null).put("data", holder)
                    : StandInServer.reply(203, "Bank account not found", null);
        });
        // the reply is the terms text itself, not JSON
        s.routes.put("getTermsConditions", (request, bearer) -> new JSONObject() {
            @Override
            public String toString() {
                return TERMS;
            }
        });
    }

    static JSONObject find(StandInServer s, String key, String value) {
        for (JSONObject user : s.users.values()) {
            if (user.optString(key).equals(value)) return user;
        }
        return null;
    }

    static JSONObject referrer(StandInServer s, String code) {
        return code.startsWith("KS") ? s.users.get(code.substring(2)) : null;
    }

    static boolean isInactive(JSONObject user) {
        return "Inactive".equals(user.optString("status"));
    }

    static String otp() {
        return String.valueOf(1000 + RANDOM.nextInt(9000));
    }
}
