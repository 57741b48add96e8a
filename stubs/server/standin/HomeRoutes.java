// Part of the stand-in for the app's backend, which cannot be had here (see README, "Stand-ins").
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The stand-in's paths of the dashboard (HomeFragment) and its actions. The app's catalogue (markets,
 * casino games, banners, King Bazar/Starline entries, app settings) is kept here and seeded by seed();
 * users' wallets, unread counts and account types are rows of the server's users.
 */
public class HomeRoutes {
    static final String ART = "android.resource://com.pritador.game.three/drawable/";
    public static JSONArray markets, games, banners, kingStar, settings;

    /** Puts back the seed rows (tests call it before changing them). */
    public static void seed() throws Exception {
        markets = new JSONArray()
                .put(market(1, "Kalyan Morning", "10:00 AM", "11:00 AM", "123-65-456"))
                .put(market(2, "Milan Day", "03:00 PM", "05:00 PM", "***-**-***"));
        games = new JSONArray()
                .put(game(1, "Teen Patti", "ic_crazy_matka", 1))
                .put(game(2, "Roulette", "ic_lottery", 1))
                .put(game(3, "Andar Bahar", "ic_sports", 1))
                .put(game(4, "Baccarat", "ic_refer_earn", 0));
        banners = new JSONArray()
                .put(banner("main_banner", "Wac", new JSONObject().put("game", "teen-patti").toString(), 1))
                .put(banner("ic_sports", "Matka", "kalyan", 1))
                .put(banner("ic_lottery", "SSG", new JSONObject().put("id", "7").put("parent", "sports").put("provider", "ssg").toString(), 1))
                .put(banner("ic_copy", "Matka", "old", 0));
        kingStar = new JSONArray()
                .put(new JSONObject().put("id", 1).put("url", "https://games.example/king-bazar").put("status", 1)
                        .put("imageurl", "images/king.png").put("kingicon_status1", 1).put("kingicon_status2", 1))
                .put(new JSONObject().put("id", 2).put("url", "https://games.example/starline").put("status", 1)
                        .put("imageurl", "images/star.png").put("staricon_status1", 1).put("staricon_status2", 1));
        settings = new JSONArray()
                .put(new JSONObject().put("id", 1).put("status", 1))
                .put(new JSONObject().put("id", 3).put("status", 1));
    }

    static JSONObject market(int id, String name, String open, String close, String result) throws Exception {
        return new JSONObject().put("bazar_id", id).put("bazar_name", name).put("bazar_image", "")
                .put("open_time", open).put("close_time", close).put("result", result)
                .put("oD", new JSONArray().put("Mon")).put("cD", new JSONArray().put("Sat"))
                .put("text1", "Open").put("text2", "Close").put("icon_status1", 1).put("icon_status2", 1).put("time_status", 1);
    }

    static JSONObject game(int id, String menu, String art, int status) throws Exception {
        return new JSONObject().put("id", id).put("menu", menu).put("submenu", "").put("gameId", 100 + id)
                .put("gameType", 1).put("imageurl", ART + art).put("status", status);
    }

    static JSONObject banner(String art, String metadata, String parameters, int status) throws Exception {
        return new JSONObject().put("banner", ART + art).put("metadata", metadata)
                .put("urlparameters", parameters).put("status", status);
    }

    static void install(StandInServer s) throws Exception {
        seed();
        s.plainRoutes.put("getBanners", (request, bearer) -> StandInServer.reply(200, "Success", null).put("data", banners));
        s.plainRoutes.put("getGameList", (request, bearer) -> StandInServer.reply(200, "Success", null).put("data", games));
        s.routes.put("getMatkaGames", (request, bearer) -> StandInServer.reply(200, "Success", null).put("data", markets));
        s.routes.put("getAppData", (request, bearer) -> StandInServer.reply(200, "Success", null)
                .put("data", new JSONObject().put("app", request.optString("appname"))));
        s.routes.put("getDashboardInfo", (request, bearer) -> StandInServer.reply(200, "Success", null)
                .put("data", new JSONObject().put("app", request.optString("appname")).put("markets", markets.length())));
        s.routes.put("getAppSettings", (request, bearer) -> StandInServer.reply(200, "Success", null).put("data", settings));
        s.routes.put("saveLocation", (request, bearer) -> StandInServer.reply(200, "Success", null).put("data", settings));
        s.routes.put("getAppConfig", (request, bearer) -> StandInServer.reply(200, "Success", null).put("data", new JSONObject()
                .put("tv_url", "live-tv/" + request.optString("app_name")).put("holiday_url", "holidays/" + request.optString("app_name"))));
        s.routes.put("getMarketList", (request, bearer) -> StandInServer.reply(200, "Success", null)
                .put("marketList", request.optString("app").isEmpty() ? new JSONArray() : markets));
        s.routes.put("getKingStarBazar", (request, bearer) -> StandInServer.reply(200, "Success", null).put("data", kingStar));
        s.routes.put("getPopupBanner", (request, bearer) -> StandInServer.reply(200, "Success", null).put("data", new JSONObject()
                .put("image", ART + "main_banner").put("link", "https://games.example/offers/" + request.optString("appname"))));
        s.routes.put("getAppMessage", (request, bearer) -> StandInServer.reply(200, "Success", null)
                .put("app_msg", "Welcome to <b>" + request.optString("app") + "</b>, results every hour"));
        s.routes.put("getContactInfo", (request, bearer) -> StandInServer.reply(200, "Success", null).put("data", new JSONObject()
                .put("contactus", AccountRoutes.SUPPORT_NUMBER).put("whatsApp", "https://t.me/" + request.optString("app_name"))));
        s.routes.put("getReferralMessage", (request, bearer) -> StandInServer.reply(200, "Success", null)
                .put("data", "Play on " + request.optString("appname") + " with my referral code and win"));
        s.routes.put("validateSession", (request, bearer) -> user(s, request, bearer, (user, reply) -> reply));
        s.routes.put("getWalletBalance", (request, bearer) -> user(s, request, bearer, (user, reply) -> reply
                .put("data", user.optString("wallet")).put("main", user.optString("wallet")).put("bonus", user.optString("bonus_wallet"))));
        s.routes.put("getUnreadMessages", (request, bearer) -> user(s, request, bearer, (user, reply) -> reply
                .put("unread_msg", user.optInt("unread_msg"))));
        s.routes.put("getAccountType", (request, bearer) -> user(s, request, bearer, (user, reply) -> reply
                .put("acount_type", user.optInt("acount_type", 1))));
        s.routes.put("updateEmail", (request, bearer) -> user(s, request, bearer, (user, reply) -> {
            user.put("email", request.optString("email"));
            return reply;
        }));
        s.routes.put("switchWallet", (request, bearer) -> user(s, request, bearer, (user, reply) -> {
            user.put(request.optString("wallet").equals("bonus") ? "acount_type" : "sports_bonus", 2);
            return reply.put("message", "Switched to the " + request.optString("wallet").replace('_', ' ') + " wallet")
                    .put("exposure", user.optInt("exposure"));
        }));
        s.routes.put("transferWallet", (request, bearer) -> user(s, request, bearer, (user, reply) -> {
            JSONObject to = null;
            for (JSONObject other : s.users.values()) {
                if (other != user && other.optString("mobile").equals(request.optString("mobile"))) to = other;
            }
            double amount = request.optDouble("amount", 0);
            if (to == null) return StandInServer.reply(404, "No user with this mobile number", user);
            if (amount <= 0 || amount > user.optDouble("wallet")) return StandInServer.reply(400, "Insufficient balance", user);
            user.put("wallet", user.optDouble("wallet") - amount);
            to.put("wallet", to.optDouble("wallet") + amount);
            return StandInServer.reply(200, "Transferred " + request.optString("amount") + " INR to " + to.optString("firstname"), user);
        }));

        // the pages of the live result, sports and lottery screens
        s.plainRoutes.put("live_result", (request, bearer) -> {
            StringBuilder page = new StringBuilder("<html><body><h3>Live Result</h3>");
            for (int i = 0; i < markets.length(); i++) {
                JSONObject market = markets.getJSONObject(i);
                page.append("<p>").append(market.optString("bazar_name")).append(", ").append(market.optString("open_time"))
                        .append(" - ").append(market.optString("close_time")).append(": ").append(market.optString("result")).append("</p>");
            }
            return PaymeroRoutes.raw(page.append("</body></html>").toString());
        });
        s.plainRoutes.put("sportsbook", (request, bearer) -> page("Sports Exchange", s.user(request)));
        s.plainRoutes.put("lottery", (request, bearer) -> page("Mega Lottery", s.user(request)));
    }

    /** A page with its name and the user that the request names, where it names one. */
    static JSONObject page(String name, JSONObject user) {
        return PaymeroRoutes.raw("<html><body><h3>" + name + "</h3>"
                + (user == null ? "" : "<p>" + user.optString("firstname") + "</p>") + "</body></html>");
    }

    interface UserReply {
        JSONObject answer(JSONObject user, JSONObject reply) throws Exception;
    }

    /** Replies for the user named by dp_id whose token is the bearer; 401 otherwise. */
    static JSONObject user(StandInServer s, JSONObject request, String bearer, UserReply answer) throws Exception {
        JSONObject user = s.user(request);
        if (user == null || !("Bearer " + user.optString("token")).equals(bearer)) {
            return StandInServer.reply(401, "Unauthorised", null);
        }
        return answer.answer(user, StandInServer.reply(200, "Success", user));
    }
}
