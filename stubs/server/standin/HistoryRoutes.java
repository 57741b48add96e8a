// Part of the stand-in for the app's backend, which cannot be had here (see README, "Stand-ins").
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/**
 * The stand-in's paths of the history screens: the user's games (bets) and fund requests for a date
 * range, ten a page, and the highest winners. A user's rows are seeded on first use and kept in the
 * user object ("bets", "fund_requests").
 */
class HistoryRoutes {
    /** family, status, days ago, count: the games a user starts with. */
    static final String[] SEEDS = {"BAZAR Lose 0 12", "BAZAR Win 0 2", "BAZAR Lose 3 1",
            "LOT Win 0 1", "LOT Lose 0 1", "LOT Pending 0 1", "SSG Win 0 1", "SSG Cancel 0 1", "SSG Pending 0 1",
            "WAC Win 0 2", "WAC Cancel 0 1", "WAC Pending 0 1", "BAZAR Pending 0 11"};

    static void install(StandInServer s) {
        // status "W", "L", "P", "C" picks the regular bazar's won, lost, pending or cancelled games;
        // "LOT-W", "SSG-C", ... those of another family
        StandInServer.Route games = (request, bearer) -> {
            JSONObject user = s.user(request);
            if (user == null) return StandInServer.reply(404, "User not found", null);
            String[] status = request.optString("status").split("-");
            String family = status.length > 1 ? status[0] : "BAZAR";
            List<JSONObject> found = new ArrayList<>();
            JSONArray bets = bets(user);
            for (int i = 0; i < bets.length(); i++) {
                JSONObject bet = bets.getJSONObject(i);
                if (bet.getString("family").equals(family) && bet.getString("status").startsWith(status[status.length - 1])
                        && inRange(bet.getString("result_date"), request)) found.add(bet);
            }
            return StandInServer.reply(200, "Success", user).put("data", page(found, request));
        };
        s.routes.put("loadGameHistory", games);
        s.routes.put("getPendingOrders", games);
        s.routes.put("getFundRequests", (request, bearer) -> {
            JSONObject user = s.user(request);
            if (user == null) return StandInServer.reply(404, "User not found", null);
            List<JSONObject> found = new ArrayList<>();
            JSONArray requests = fundRequests(user);
            for (int i = 0; i < requests.length(); i++) {
                if (inRange(requests.getJSONObject(i).getString("date"), request)) found.add(requests.getJSONObject(i));
            }
            return StandInServer.reply(200, "Success", user).put("data", page(found, request));
        });
        // the users by the sum of their winnings, highest first
        s.plainRoutes.put("fetchWinners", (request, bearer) -> {
            List<JSONObject> winners = new ArrayList<>();
            for (JSONObject user : s.users.values()) {
                double won = 0;
                JSONArray bets = bets(user);
                for (int i = 0; i < bets.length(); i++) won += bets.getJSONObject(i).getDouble("winning_amount");
                if (won > 0) winners.add(new JSONObject().put("name", user.optString("firstname")).put("amount", String.valueOf((long) won)));
            }
            winners.sort((a, b) -> Double.compare(b.optDouble("amount"), a.optDouble("amount")));
            return StandInServer.reply(200, "Success", null).put("data", new JSONArray(winners));
        });
    }

    static JSONArray bets(JSONObject user) throws Exception {
        if (!user.has("bets")) {
            JSONArray bets = new JSONArray();
            for (String seed : SEEDS) {
                String[] f = seed.split(" ");
                for (int n = 0; n < Integer.parseInt(f[3]); n++) {
                    int id = bets.length() + 1, money = 10 * id;
                    bets.put(new JSONObject().put("id", String.valueOf(id)).put("family", f[0])
                            .put("bazar", f[0].equals("BAZAR") ? "Kalyan" : f[0].equals("LOT") ? "Lottery" : f[0])
                            .put("game", f[0].equals("BAZAR") ? "Single" : f[0]).put("game_name", "Game " + id)
                            .put("time", "10:30").put("result_date", LocalDate.now().minusDays(Integer.parseInt(f[2])).toString())
                            .put("money", String.valueOf(money)).put("status", f[1])
                            .put("winning_amount", String.valueOf(f[1].equals("Win") ? money * 9 : 0)).put("commission", "0"));
                }
            }
            user.put("bets", bets);
        }
        return user.getJSONArray("bets");
    }

    /** Eleven requests today, deposits and withdrawals in turn, and one four days ago. */
    static JSONArray fundRequests(JSONObject user) throws Exception {
        if (!user.has("fund_requests")) {
            JSONArray requests = new JSONArray();
            for (int id = 1; id <= 12; id++) {
                String date = LocalDate.now().minusDays(id == 12 ? 4 : 0).toString();
                requests.put(new JSONObject().put("id", String.valueOf(id)).put("date", date)
                        .put("amount", String.valueOf(100 * id)).put("attachment", "receipt-" + id + ".jpg")
                        .put("status", id % 3 == 0 ? "Pending" : "Approved").put("admin_allot", id % 3 == 0 ? "" : "Admin")
                        .put("type", id % 2 == 1 ? "Deposit" : "Withdraw").put("time", date + " 09:" + (10 + id))
                        .put("get_way", "UPI").put("note", "Request " + id));
            }
            user.put("fund_requests", requests);
        }
        return user.getJSONArray("fund_requests");
    }

    static boolean inRange(String date, JSONObject request) {
        return date.compareTo(request.optString("fromDate")) >= 0 && date.compareTo(request.optString("toDate")) <= 0;
    }

    /** Rows offset1 .. offset1 + offset2 of the found ones. */
    static JSONArray page(List<JSONObject> found, JSONObject request) {
        int from = Math.max(0, Math.min(request.optInt("offset1"), found.size()));
        return new JSONArray(found.subList(from, Math.min(found.size(), from + request.optInt("offset2", 10))));
    }
}
