// Part of the stand-in for the app's PHP backend: the /api/*.php endpoints that BackendServer serves.
package backend;

import backend.BackendServer.Account;
import backend.BackendServer.Market;
import backend.BackendServer.Refusal;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static backend.BackendServer.DATE;
import static backend.BackendServer.HM;
import static backend.BackendServer.money;
import static backend.BackendServer.move;
import static backend.BackendServer.obj;
import static backend.BackendServer.ok;

/** Request keys and reply fields are those of the app's ApiService and its com.bralelia.network models. */
final class Endpoints {

    static final Map<String, Object> SETTINGS = obj("min_deposit", "100", "max_deposit", "50000",
            "min_withdraw", "500", "max_withdraw", "25000", "min_transfer", "100", "max_transfer", "10000",
            "min_bid", "10", "max_bid", "10000", "welcome_bonus", "0", "withdraw_open_time", "00:00",
            "withdraw_close_time", "23:59", "share_link", "https://example.com/app", "website", "https://example.com");

    static final Map<String, Object> CONTACT = obj("whatsapp", "919999999999", "telegram", "support_channel",
            "notice_board", "<b>Notice</b><br>Results are declared on time every day. Withdrawals are paid within 24 hours.",
            "upi_id", "merchant@upi", "manual_upi", "");

    /** {name, bet, win}; the index + 1 is the game_type code the app sends. */
    static final String[][] RATES = {{"Single Digit", "10", "95"}, {"Jodi Digit", "10", "950"},
            {"Single Panna", "10", "1400"}, {"Double Panna", "10", "2800"}, {"Triple Panna", "10", "7000"},
            {"Half Sangam", "10", "10000"}, {"Full Sangam", "10", "100000"}, {"Left Digit", "10", "95"},
            {"Right Digit", "10", "95"}, {"Gali Jodi", "10", "950"}};

    private static final String[] DIGIT_KEYS = {"open_digit", "close_digit", "open_panna", "close_panna"};

    private Endpoints() {}

    /** The reply for one /api/ path, or null for a path that is not served. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> route(BackendServer s, String path, Map<String, Object> b) {
        switch (path) {
            case "register.php": return register(s, b);
            case "login.php": return login(s, b);
            case "change_password.php": return changePassword(s, b);
            case "profile.php": return profile(s, b);
            case "get_results.php": return results(s, b);
            case "get_games.php": return games(s, str(b, "market_type").toLowerCase(Locale.ROOT));
            case "game-name.php": {
                String seg = str(b, "s");
                return games(s, seg.equals("2") ? "starline" : seg.equals("3") ? "galidesawar" : "");
            }
            case "wallet_balance.php": return ok(null, obj("balance", money(user(s, b).balance)));
            case "check_mobile.php": return checkMobile(s, b);
            case "wallet_history.php": return history(s, b, null);
            case "withdrawal_history.php": return history(s, b, "withdraw");
            case "bank_details.php": return bankDetails(s, b);
            case "withdraw_request.php": return withdraw(s, b);
            case "withdraw_status.php": {
                boolean open = s.withdrawOpen();
                return ok(open ? "Withdrawals are open" : "Withdrawals not available today", obj("is_available", open));
            }
            case "game_rates.php": return rates();
            case "get_settings.php": return ok(null, SETTINGS);
            case "get_contact.php": return ok(null, CONTACT);
            case "place_bid.php": return placeBids(s, b, Collections.singletonList(b));
            case "place_bid_batch.php": {
                if (!(b.get("bids") instanceof List)) throw new Refusal("bids must be a list");
                List<Map<String, Object>> items = new ArrayList<>();
                for (Object o : (List<Object>) b.get("bids")) {
                    if (!(o instanceof Map)) throw new Refusal("Each bid must be an object");
                    items.add((Map<String, Object>) o);
                }
                return placeBids(s, b, items);
            }
            case "create_deposit.php": return deposit(s, b);
            case "win_loss_history.php": return winLoss(s, b);
            case "bid_history.php": return bidHistory(s, b);
            case "get_notifications.php": return notifications(s, b);
            case "app_version.php": return s.appVersion(integer(str(b, "version_code"), 0));
            default: return null;
        }
    }

    // ---------------------------------------------------------------- accounts

    private static Map<String, Object> register(BackendServer s, Map<String, Object> b) {
        String name = str(b, "name"), mobile = str(b, "mobile"), password = str(b, "password");
        if (name.length() < 2) throw new Refusal("Please enter your name");
        if (!mobile.matches("\\d{10}")) throw new Refusal("Enter a valid 10-digit mobile number");
        if (password.length() < 4) throw new Refusal("Password must be at least 4 characters");
        if (s.account(mobile) != null) throw new Refusal("Mobile number already registered. Please login.");
        Account a = s.newAccount(mobile, password, name);
        a.token = str(b, "firebase_token");
        double bonus = amount(SETTINGS.get("welcome_bonus"));
        if (bonus > 0) move(a, bonus, "received", "bonus", "success", "Welcome bonus");
        return ok("Registration successful", loginData(a));
    }

    private static Map<String, Object> login(BackendServer s, Map<String, Object> b) {
        Account a = s.account(str(b, "mobile"));
        if (a == null) throw new Refusal("Mobile number not registered");
        if (!a.password.equals(str(b, "password"))) throw new Refusal("Incorrect password");
        if (!"Active".equalsIgnoreCase(a.status)) throw new Refusal("Account is inactive. Contact support.");
        if (!str(b, "firebase_token").isEmpty()) a.token = str(b, "firebase_token");
        return ok("Login successful", loginData(a));
    }

    private static Map<String, Object> loginData(Account a) {
        return obj("user_id", a.id, "name", a.name, "mobile", a.mobile, "balance", money(a.balance));
    }

    private static Map<String, Object> changePassword(BackendServer s, Map<String, Object> b) {
        Account a = s.accountById(integer(str(b, "user_id"), -1));
        if (a == null) throw new Refusal("User not found");
        if (!a.password.equals(str(b, "current_password"))) throw new Refusal("Current password is incorrect");
        String next = str(b, "new_password");
        if (next.length() < 4) throw new Refusal("New password must be at least 4 characters");
        a.password = next;
        return ok("Password changed successfully", null);
    }

    /** A body with "name" updates (name, and email when sent); any other body reads. */
    private static Map<String, Object> profile(BackendServer s, Map<String, Object> b) {
        Account a = user(s, b);
        String message = null;
        if (b.containsKey("name")) {
            String name = str(b, "name"), email = str(b, "email");
            if (name.isEmpty()) throw new Refusal("Name is required");
            if (!email.isEmpty() && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Refusal("Invalid email address");
            a.name = name;
            if (b.containsKey("email")) a.email = email;
            message = "Profile updated successfully";
        }
        return ok(message, obj("name", a.name, "email", a.email, "joined_date", a.joined, "status", a.status));
    }

    private static Map<String, Object> checkMobile(BackendServer s, Map<String, Object> b) {
        String mobile = str(b, "mobile");
        if (mobile.isEmpty()) throw new Refusal("Mobile number is required");
        Account a = s.account(mobile);
        return a == null ? ok("Not registered", obj("exists", false))
                : ok(null, obj("exists", true, "name", a.name, "status", a.status));
    }

    // ---------------------------------------------------------------- markets

    private static Map<String, Object> results(BackendServer s, Map<String, Object> b) {
        int limit = integer(str(b, "limit"), 200);
        List<Object> out = new ArrayList<>();
        for (Market m : s.markets(null)) if (m.result != null && out.size() < limit) out.add(m.result);
        return ok(null, obj("results", out));
    }

    private static Map<String, Object> games(BackendServer s, String type) {
        String kind = type.equals("starline") ? "starline"
                : type.equals("galidesawar") || type.equals("galidisawar") ? "galidesawar" : "main";
        List<Object> out = new ArrayList<>();
        for (Market m : s.markets(kind)) out.add(s.game(m));
        return ok(null, obj("games", out));
    }

    private static Map<String, Object> rates() {
        List<Object> out = new ArrayList<>();
        for (int i = 0; i < RATES.length; i++) {
            out.add(obj("name", RATES[i][0], "bet", RATES[i][1], "win", RATES[i][2], "game_type", String.valueOf(i + 1)));
        }
        return ok(null, obj("rates", out));
    }

    // ---------------------------------------------------------------- wallet

    /** Wallet items newest first, optionally of one day (date) and one mode, at most limit. */
    private static Map<String, Object> history(BackendServer s, Map<String, Object> b, String mode) {
        Account a = user(s, b);
        String date = str(b, "date");
        int limit = integer(str(b, "limit"), Integer.MAX_VALUE);
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> item : a.wallet) {
            if ((date.isEmpty() || date.equals(item.get("date"))) && (mode == null || mode.equals(item.get("mode")))
                    && out.size() < limit) out.add(item);
        }
        return ok(null, obj("items", out));
    }

    private static Map<String, Object> deposit(BackendServer s, Map<String, Object> b) {
        Account a = user(s, b);
        double amt = amount(b.get("amount"));
        if (!(amt > 0)) throw new Refusal("Invalid amount");
        String utr = str(b, "utr"), txn = str(b, "txn_id"), status = str(b, "status").toLowerCase(Locale.ROOT);
        if (!utr.isEmpty() && !s.newUtr(utr)) throw new Refusal("Duplicate transaction");
        if (status.isEmpty()) status = "pending";
        move(a, amt, "received", "deposit", status, "UPI deposit " + utr + (txn.isEmpty() ? "" : " / " + txn));
        if (!status.equals("success")) throw new Refusal("Deposit not credited: payment " + status);
        return ok("Deposit successful", obj("balance", money(a.balance)));
    }

    private static Map<String, Object> withdraw(BackendServer s, Map<String, Object> b) {
        Account a = user(s, b);
        if (!s.withdrawOpen()) throw new Refusal("Withdrawals not available right now");
        double amt = amount(b.get("amount"));
        if (!(amt > 0)) throw new Refusal("Invalid amount");
        if (amt < amount(SETTINGS.get("min_withdraw"))) throw new Refusal("Minimum withdrawal is ₹" + SETTINGS.get("min_withdraw"));
        if (amt > amount(SETTINGS.get("max_withdraw"))) throw new Refusal("Maximum withdrawal is ₹" + SETTINGS.get("max_withdraw"));
        if (amt > a.balance + 1e-9) throw new Refusal("Insufficient balance");
        String method = str(b, "method"), details = str(b, "details");
        move(a, amt, "paid", "withdraw", "success", "Withdrawal to " + (method.isEmpty() ? "bank" : method)
                + (details.isEmpty() ? "" : " (" + details + ")"));
        return ok("Withdrawal request submitted", obj("balance", money(a.balance)));
    }

    /** action "get" reads the latest version, "history" lists all; anything else saves a new version. */
    private static Map<String, Object> bankDetails(BackendServer s, Map<String, Object> b) {
        Account a = user(s, b);
        String action = str(b, "action");
        if (action.equals("get")) {
            return a.bank.isEmpty() ? ok("No bank details saved", null) : ok(null, a.bank.get(a.bank.size() - 1));
        }
        if (action.equals("history")) return ok(null, obj("history", a.bank));
        String holder = str(b, "account_holder"), number = str(b, "account_number"), ifsc = str(b, "ifsc").toUpperCase(Locale.ROOT);
        if (holder.isEmpty() || number.isEmpty() || ifsc.isEmpty()) {
            throw new Refusal("Account holder, account number and IFSC are required");
        }
        a.bank.add(obj("account_holder", holder, "account_number", number, "ifsc", ifsc,
                "bank_name", str(b, "bank_name"), "branch", str(b, "branch")));
        return ok("Bank details saved successfully", a.bank.get(a.bank.size() - 1));
    }

    // ---------------------------------------------------------------- bids

    /**
     * All or nothing: every bid is checked and the total must fit the balance before any is
     * recorded. Each recorded bid is settled at once when its market's result decides it.
     */
    private static Map<String, Object> placeBids(BackendServer s, Map<String, Object> b, List<Map<String, Object>> items) {
        String mobile = str(b, "mobile").isEmpty() ? str(b, "user_id") : str(b, "mobile");
        Account a = s.account(mobile);
        if (a == null) throw new Refusal("User not found");
        if (!"Active".equalsIgnoreCase(a.status)) throw new Refusal("Account is inactive");
        Market m = s.marketNamed(str(b, "game_name"));
        if (m == null) throw new Refusal("Unknown market: " + str(b, "game_name"));
        if (items.isEmpty()) throw new Refusal("No bids to place");
        List<Map<String, Object>> made = new ArrayList<>();
        double total = 0;
        for (Map<String, Object> item : items) {
            Map<String, Object> bid = newBid(a, m, item);
            total += (Double) bid.get("amount");
            made.add(bid);
        }
        if (total > a.balance + 1e-9) throw new Refusal("Insufficient balance");
        for (Map<String, Object> bid : made) {
            bid.put("id", s.nextBidId());
            s.allBids().add(bid);
            move(a, (Double) bid.get("amount"), "paid", "bid", "success",
                    "Bid Placed: " + m.name + " " + typeName(bid) + " (" + bid.get("session") + ")");
            settle(s, a, m, bid);
        }
        return ok(made.size() == 1 ? "Bid placed successfully" : made.size() + " bids placed successfully",
                obj("balance", money(a.balance)));
    }

    private static Map<String, Object> newBid(Account a, Market m, Map<String, Object> item) {
        int type = integer(str(item, "game_type"), 0);
        if (type < 1 || type > RATES.length) throw new Refusal("Invalid game type");
        String session = str(item, "session").toLowerCase(Locale.ROOT);
        if (session.isEmpty()) session = "open";
        if (!session.equals("open") && !session.equals("close")) throw new Refusal("Invalid session");
        double amt = amount(item.containsKey("amount") ? item.get("amount") : item.get("points"));
        if (!(amt > 0)) throw new Refusal("Invalid amount");
        if (amt < amount(SETTINGS.get("min_bid"))) throw new Refusal("Minimum bid is ₹" + SETTINGS.get("min_bid"));
        if (amt > amount(SETTINGS.get("max_bid"))) throw new Refusal("Maximum bid is ₹" + SETTINGS.get("max_bid"));
        LocalDateTime now = LocalDateTime.now();
        Map<String, Object> bid = obj("mobile", a.mobile, "game_name", m.name, "game_type", String.valueOf(type),
                "session", session);
        for (String key : DIGIT_KEYS) {
            String v = str(item, key);
            if (v.isEmpty()) continue;
            int len = key.endsWith("panna") ? 3 : type == 2 || type == 10 ? 2 : 1;
            if (!v.matches("\\d{" + len + "}")) throw new Refusal("Invalid " + key.replace('_', ' ') + ": " + v);
            bid.put(key, v);
        }
        if (bid.size() == 4) throw new Refusal("Digits are required");
        bid.putAll(obj("amount", amt, "date", now.format(DATE), "time", now.format(HM),
                "timestamp", System.currentTimeMillis(), "status", "pending", "winning_amount", 0.0));
        return bid;
    }

    /** Marks the bid won or lost when the declared result covers it; a win is paid at the rate. */
    private static void settle(BackendServer s, Account a, Market m, Map<String, Object> bid) {
        if (m.result == null) return;
        Boolean won = outcome(bid, m.result);
        if (won == null) return;
        LocalDateTime now = LocalDateTime.now();
        bid.put("status", won ? "won" : "lost");
        bid.put("declare_at", now.format(DATE) + " " + now.format(HM));
        if (!won) return;
        String[] rate = RATES[Integer.parseInt((String) bid.get("game_type")) - 1];
        double win = (Double) bid.get("amount") * Double.parseDouble(rate[2]) / Double.parseDouble(rate[1]);
        bid.put("winning_amount", win);
        move(a, win, "received", "winning", "success", "Win: " + m.name + " " + rate[0] + " (" + bid.get("session") + ")");
        s.notifyUser(a.id, "You won ₹" + money(win), m.name + " " + rate[0] + " paid ₹" + money(win));
    }

    /** True/false when the result decides the bid, null while the needed part is not declared. */
    static Boolean outcome(Map<String, Object> bid, Map<String, Object> r) {
        String od = val(bid, "open_digit"), cd = val(bid, "close_digit"), op = val(bid, "open_panna"), cp = val(bid, "close_panna");
        String rod = val(r, "open_digit"), rcd = val(r, "close_digit"), rop = val(r, "open_panna"), rcp = val(r, "close_panna");
        boolean open = "open".equals(bid.get("session"));
        switch (Integer.parseInt((String) bid.get("game_type"))) {
            case 1: return open ? same(od != null ? od : cd, rod) : same(cd != null ? cd : od, rcd);
            case 2:
            case 10: return same(od != null ? od : cd, rod == null || rcd == null ? null : rod + rcd);
            case 3:
            case 4:
            case 5: return open ? same(op != null ? op : cp, rop) : same(cp != null ? cp : op, rcp);
            case 6: return od != null && cp != null ? both(same(od, rod), same(cp, rcp)) : both(same(op, rop), same(cd, rcd));
            case 7: return both(same(op, rop), same(cp, rcp));
            case 8: return same(od != null ? od : cd, rod);
            default: return same(od != null ? od : cd, rcd);
        }
    }

    private static Boolean same(String bidValue, String resultValue) {
        return resultValue == null ? null : resultValue.equals(bidValue);
    }

    private static Boolean both(Boolean x, Boolean y) {
        return x == null || y == null ? null : x && y;
    }

    private static String typeName(Map<String, Object> bid) {
        return RATES[Integer.parseInt((String) bid.get("game_type")) - 1][0];
    }

    private static String session(Map<String, Object> bid) {
        return "open".equals(bid.get("session")) ? "Open" : "Close";
    }

    /** The user's bids of one day (all days when date is blank), newest first. */
    private static List<Map<String, Object>> bidsOf(BackendServer s, Map<String, Object> b) {
        Account a = user(s, b);
        String date = str(b, "date");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> bid : s.allBids()) {
            if (a.mobile.equals(bid.get("mobile")) && (date.isEmpty() || date.equals(bid.get("date")))) out.add(0, bid);
        }
        return out;
    }

    private static Map<String, Object> bidHistory(BackendServer s, Map<String, Object> b) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> bid : bidsOf(s, b)) {
            out.add(obj("status", bid.get("status"), "winning_amount", money((Double) bid.get("winning_amount")),
                    "digits", obj("open_digit", bid.get("open_digit"), "close_digit", bid.get("close_digit"),
                            "open_panna", bid.get("open_panna"), "close_panna", bid.get("close_panna")),
                    "game", bid.get("game_name"), "game_type", typeName(bid), "session", session(bid),
                    "amount", money((Double) bid.get("amount")), "date", bid.get("date"), "time", bid.get("time"),
                    "timestamp", bid.get("timestamp")));
        }
        return ok(null, obj("bids", out));
    }

    private static Map<String, Object> winLoss(BackendServer s, Map<String, Object> b) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> bid : bidsOf(s, b)) {
            if ("pending".equals(bid.get("status"))) continue;
            out.add(obj("status", "won".equals(bid.get("status")) ? "win" : "loss", "bid_date", bid.get("date"),
                    "game", bid.get("game_name"), "game_type", typeName(bid), "session", session(bid),
                    "amount", money((Double) bid.get("amount")), "winning_amount", money((Double) bid.get("winning_amount")),
                    "declare_at", bid.get("declare_at")));
        }
        return ok(null, obj("history", out));
    }

    // ---------------------------------------------------------------- notifications

    /** The user's and everyone's notifications, newest first; unread = id above last_seen_id. */
    private static Map<String, Object> notifications(BackendServer s, Map<String, Object> b) {
        int userId = integer(str(b, "user_id"), 0), lastSeen = integer(str(b, "last_seen_id"), 0);
        List<Object> out = new ArrayList<>();
        int unread = 0;
        for (Map<String, Object> n : s.notifications()) {
            int owner = (Integer) n.get("user_id"), id = (Integer) n.get("id");
            if (owner != 0 && owner != userId) continue;
            if (id > lastSeen) unread++;
            out.add(0, obj("id", id, "title", n.get("title"), "message", n.get("message"), "date", n.get("date"),
                    "is_read", id <= lastSeen));
        }
        return ok(null, obj("unread_count", unread, "notifications", out));
    }

    // ---------------------------------------------------------------- request values

    private static Account user(BackendServer s, Map<String, Object> b) {
        Account a = s.account(str(b, "mobile"));
        if (a == null) throw new Refusal("User not found");
        return a;
    }

    /** A request value as trimmed text; whole numbers lose the ".0" Gson gives them. */
    static String str(Map<String, Object> b, String key) {
        Object v = b.get(key);
        if (v instanceof Number && ((Number) v).doubleValue() == Math.rint(((Number) v).doubleValue())) {
            return String.valueOf(((Number) v).longValue());
        }
        return v == null ? "" : v.toString().trim();
    }

    private static String val(Map<String, Object> m, String key) {
        String v = str(m, key);
        return v.isEmpty() ? null : v;
    }

    /** An amount sent as a number or as text ("1,250.50"); NaN when it is neither or not finite. */
    static double amount(Object v) {
        double d;
        try {
            d = v instanceof Number ? ((Number) v).doubleValue() : Double.parseDouble(String.valueOf(v).replace(",", "").trim());
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
        return Double.isFinite(d) ? d : Double.NaN;
    }

    private static int integer(String v, int fallback) {
        try {
            return Integer.parseInt(v);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
