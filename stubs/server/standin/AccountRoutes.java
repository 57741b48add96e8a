// Part of the stand-in for the app's backend, which cannot be had here (see README, "Stand-ins").
package standin;

import org.json.JSONObject;

/**
 * The stand-in's account and support paths: profile, feedback, wallet, contact details.
 */
class AccountRoutes {
    static final String SUPPORT_NUMBER = "919800000001";

    static void install(StandInServer s) {
        s.routes.put("fetchProfile", (request, bearer) -> {
            JSONObject user = s.user(request);
            if (user == null) return StandInServer.reply(404, "User not found", null);
            return StandInServer.reply(200, "Success", user)
                    .put("firstname", user.optString("firstname"))
                    .put("lastname", user.optString("lastname"))
                    .put("email", user.optString("email"))
                    .put("mobile", user.optString("mobile"));
        });
        s.routes.put("submitFeedback", (request, bearer) -> {
            JSONObject user = s.user(request);
            if (user == null) return StandInServer.reply(404, "User not found", null);
            return StandInServer.reply(200, "Thank you " + request.optString("name") + ", your feedback is saved", user);
        });
        s.routes.put("fetchWallet", (request, bearer) -> {
            JSONObject user = s.user(request);
            if (user == null) return StandInServer.reply(404, "User not found", null);
            return StandInServer.reply(200, "Success", user).put("data", user.optString("wallet"));
        });
        s.plainRoutes.put("getContactDetails", (request, bearer) -> StandInServer.reply(200, "Success", null)
                .put("data", new JSONObject().put("contactus", SUPPORT_NUMBER).put("whatsApp", SUPPORT_NUMBER)));
    }
}
