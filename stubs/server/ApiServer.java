/*
 * Stand-in for the app's API server, which cannot be had: a small working replacement that keeps
 * everything in memory and answers every endpoint of retrofit/ApiInterface.java on this machine.
 * The remote config defaults (res/xml/remote_config_defaults.xml) point the app at it. See README.md.
 */
package server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Serves the app's API from memory on localhost: handle reads each request's form-encoded body,
 * answers the login path for anyone, answers every other path only when the aitoken header matches
 * a token that login handed out, and otherwise answers 401. Every answer is JSON carrying status
 * and message, plus data when it succeeds. A user is found by Facebook id and by each token issued
 * to them, so logging in twice with one account gives the same user under two tokens. Offers and
 * payouts are fixed when the server is built, while each user's points, history, offer progress
 * and payments live on their User. Both handle and settlePayment are synchronized on the server,
 * so they run one at a time.
 */
public class ApiServer {

    public static final int PORT = 18089;

    static final int OFFER_NOT_STARTED = 0, OFFER_STARTED = 1, OFFER_CLAIMED = 2;
    static final int PAYMENT_PENDING = 0;

    private final HttpServer http;
    private final Gson gson = new Gson();
    private final Map<String, User> usersByFacebookId = new HashMap<>();
    private final Map<String, User> usersByToken = new HashMap<>();
    private final List<Offer> offers = new ArrayList<>();
    private final List<Payout> payouts = new ArrayList<>();
    private int nextId = 1;

    class User {
        String _id = newId(), facebook_id, name, email, profile_url, country = "India", country_code = "IN";
        String referral_code = "DC" + (1000 + nextId), created_time = now();
        int points;
        Map<String, Integer> pointConfig = new LinkedHashMap<>();
        boolean is_referral_use, is_wappshare_app;
        LocalDate dailyClaimedOn;
        final List<Map<String, Object>> history = new ArrayList<>();
        final List<Map<String, Object>> payments = new ArrayList<>();
        final Map<String, Long> offerEndTimes = new HashMap<>();
        final Map<String, Integer> offerStatuses = new HashMap<>();

        User() {
            pointConfig.put("daily_claim_points", 10);
            pointConfig.put("wapp_share_points", 30);
            pointConfig.put("watch_video_points", 5);
            pointConfig.put("rate_app_points", 20);
            pointConfig.put("referral_points", 50);
        }

        boolean isDailyRewardFound() {
            return !LocalDate.now().equals(dailyClaimedOn);
        }

        Map<String, Object> toJson() {
            Map<String, Object> json = new LinkedHashMap<>();
            json.put("_id", _id);
            json.put("facebook_id", facebook_id);
            json.put("name", name);
            json.put("email", email);
            json.put("profile_url", profile_url);
            json.put("country", country);
            json.put("country_code", country_code);
            json.put("referral_code", referral_code);
            json.put("created_time", created_time);
            json.put("points", String.valueOf(points));
            json.put("pointConfig", pointConfig);
            json.put("is_referral_use", is_referral_use);
            json.put("is_daily_reward_found", isDailyRewardFound());
            json.put("is_wappshare_app", is_wappshare_app);
            return json;
        }

        void addPoints(String rewardType, int rewardPoints) {
            points += rewardPoints;
            Map<String, Object> entry = new LinkedHashMap<>();
            entry.put("_id", newId());
            entry.put("user_id", _id);
            entry.put("reward_type", rewardType);
            entry.put("reward_points", String.valueOf(rewardPoints));
            entry.put("date_time", now());
            entry.put("timestamp", String.valueOf(System.currentTimeMillis()));
            history.add(0, entry);
        }
    }

    static class Offer {
        final String _id, offer_name, offer_package_name, offer_short_message, offer_long_message;
        final int offer_points, offer_hours;

        Offer(String id, String name, String packageName, int points, int hours, String shortMessage, String longMessage) {
            _id = id;
            offer_name = name;
            offer_package_name = packageName;
            offer_points = points;
            offer_hours = hours;
            offer_short_message = shortMessage;
            offer_long_message = longMessage;
        }
    }

    static class Payout {
        final String _id, payment_by, country_code;
        final int money, points;

        Payout(String id, String paymentBy, String countryCode, int money, int points) {
            _id = id;
            payment_by = paymentBy;
            country_code = countryCode;
            this.money = money;
            this.points = points;
        }
    }

    private ApiServer(int port) throws IOException {
        offers.add(new Offer("offer1", "Candy Match", "com.example.candymatch", 100, 24,
                "Install and play", "<li>Install Candy Match</li><li>Play it for a day</li>"));
        offers.add(new Offer("offer2", "Music Box", "com.example.musicbox", 50, 0,
                "Install and open", "<li>Install Music Box</li><li>Open it once</li>"));
        offers.add(new Offer("offer3", "News Today", "com.example.newstoday", 20, 0,
                "Install once", "<li>Install News Today</li>"));
        payouts.add(new Payout("payout1", "PAYTM", "IN", 10, 1000));
        payouts.add(new Payout("payout2", "PAYPAL", "US", 1, 500));
        http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        http.createContext("/api/", this::handle);
        http.start();
    }

    /**
     * Starts a server with no users on the given port of this machine.
     */
    public static ApiServer start(int port) throws IOException {
        return new ApiServer(port);
    }

    public void stop() {
        http.stop(0);
    }

    private String newId() {
        return String.valueOf(nextId++);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = parseForm(exchange.getRequestBody());
        String path = exchange.getRequestURI().getPath().substring("/api/".length());
        User user = usersByToken.get(String.valueOf(exchange.getRequestHeaders().getFirst("aitoken")));
        int code = 200;
        Object answer;
        if (path.equals("login")) {
            answer = login(form);
        } else if (user == null) {
            code = 401;
            answer = refuse("Unauthorized");
        } else {
            answer = answer(path, user, form);
        }
        byte[] body = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Object answer(String path, User user, Map<String, String> form) {
        switch (path) {
            case "authuser":
                return success("User found", user.toJson());
            case "updatepoints":
                return updatePoints(user, form.get("reward_type"), Integer.parseInt(form.get("reward_points")));
            case "getpointhistory":
                return success("Point history", user.history);
            case "usereferral":
                return useReferral(user, form.get("referral_code"));
            case "getofferwall":
                return offerWall(user);
            case "reqstartofferwall":
                return startOffer(user, form.get("offer_id"));
            case "reqclaimofferwall":
                return claimOffer(user, form.get("offer_id"), "true".equals(form.get("is_completed")));
            case "getpayout":
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("payout_list", payouts);
                data.put("payment_history", user.payments);
                return success("Payout", data);
            case "request_payment":
                return requestPayment(user, form);
            default:
                return refuse("Unknown request " + path);
        }
    }

    private Map<String, Object> login(Map<String, String> form) {
        User user = usersByFacebookId.get(form.get("facebook_id"));
        if (user == null) {
            user = new User();
            user.facebook_id = form.get("facebook_id");
            user.name = form.get("name");
            user.email = form.get("email");
            user.profile_url = form.get("profile_url");
            usersByFacebookId.put(user.facebook_id, user);
        }
        String token = UUID.randomUUID().toString();
        usersByToken.put(token, user);
        Map<String, Object> data = user.toJson();
        data.put("aitoken", token);
        return success("Login successful", data);
    }

    private Map<String, Object> updatePoints(User user, String rewardType, int rewardPoints) {
        if ("reward_daily_claim".equals(rewardType)) {
            if (!user.isDailyRewardFound()) {
                return refuse("Daily reward already claimed, come back tomorrow");
            }
            user.dailyClaimedOn = LocalDate.now();
        } else if ("reward_share_wapp".equals(rewardType)) {
            if (user.is_wappshare_app) {
                return refuse("Share reward already earned");
            }
            user.is_wappshare_app = true;
        }
        user.addPoints(rewardType, rewardPoints);
        return withPoints(user, "Points added");
    }

    private Map<String, Object> useReferral(User user, String code) {
        if (user.is_referral_use) {
            return refuse("You have already used a referral code");
        }
        if (user.referral_code.equals(code)) {
            return refuse("You can not use your own referral code");
        }
        for (User referrer : usersByFacebookId.values()) {
            if (referrer.referral_code.equals(code)) {
                user.is_referral_use = true;
                user.addPoints("reward_referral", user.pointConfig.get("referral_points"));
                return withPoints(user, "for using a referral code");
            }
        }
        return refuse("Invalid referral code");
    }

    private Map<String, Object> offerWall(User user) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Offer offer : offers) {
            Map<String, Object> json = new LinkedHashMap<>();
            json.put("_id", offer._id);
            json.put("offer_name", offer.offer_name);
            json.put("offer_package_name", offer.offer_package_name);
            json.put("offer_short_message", offer.offer_short_message);
            json.put("offer_long_message", offer.offer_long_message);
            json.put("offer_points", offer.offer_points);
            json.put("offer_hours", offer.offer_hours);
            Long endTime = user.offerEndTimes.get(offer._id);
            int status = user.offerStatuses.getOrDefault(offer._id, OFFER_NOT_STARTED);
            json.put("offer_imageurl", "");
            json.put("offer_status", status);
            json.put("offer_end_time", endTime == null ? "" : String.valueOf(endTime));
            json.put("is_offer_task_completed", status == OFFER_STARTED && endTime <= System.currentTimeMillis());
            list.add(json);
        }
        return success("Offer wall", list);
    }

    private Offer offer(String id) {
        for (Offer offer : offers) {
            if (offer._id.equals(id)) {
                return offer;
            }
        }
        return null;
    }

    private Map<String, Object> startOffer(User user, String offerId) {
        Offer offer = offer(offerId);
        if (offer == null) {
            return refuse("No such offer");
        }
        if (user.offerStatuses.containsKey(offerId)) {
            return refuse("Offer already started");
        }
        user.offerStatuses.put(offerId, OFFER_STARTED);
        user.offerEndTimes.put(offerId, System.currentTimeMillis() + offer.offer_hours * 3600_000L);
        return success("Offer started", null);
    }

    private Map<String, Object> claimOffer(User user, String offerId, boolean completed) {
        Offer offer = offer(offerId);
        Integer status = user.offerStatuses.get(offerId);
        if (offer == null || status == null) {
            return refuse("Offer not started");
        }
        if (status == OFFER_CLAIMED) {
            return refuse("Offer already claimed");
        }
        if (user.offerEndTimes.get(offerId) > System.currentTimeMillis()) {
            return refuse("Offer task is not completed yet");
        }
        if (!completed) {
            return refuse("Install " + offer.offer_name + " to claim this offer");
        }
        user.offerStatuses.put(offerId, OFFER_CLAIMED);
        user.addPoints("reward_offer_wall", offer.offer_points);
        return withPoints(user, "Offer claimed");
    }

    private Map<String, Object> requestPayment(User user, Map<String, String> form) {
        Payout payout = null;
        for (Payout each : payouts) {
            if (each._id.equals(form.get("payout_id"))) {
                payout = each;
            }
        }
        if (payout == null) {
            return refuse("No such payout");
        }
        if (user.points < payout.points) {
            return refuse("Not enough points");
        }
        user.points -= payout.points;
        Map<String, Object> payment = new LinkedHashMap<>();
        payment.put("_id", newId());
        payment.put("user_id", user._id);
        payment.put("payout_id", payout._id);
        payment.put("points", String.valueOf(payout.points));
        payment.put("money", String.valueOf(payout.money));
        payment.put("payment_by", payout.payment_by);
        payment.put("mobile_no", form.get("mobile_no"));
        payment.put("email_id", form.get("email_id"));
        payment.put("date_time", now());
        payment.put("timestamp", String.valueOf(System.currentTimeMillis()));
        payment.put("payment_status", PAYMENT_PENDING);
        user.payments.add(0, payment);
        return withPoints(user, "Your payment request has been sent");
    }

    /**
     * What the payment office does later: sets a payment paid (1) or canceled (2).
     */
    public synchronized void settlePayment(String facebookId, int index, int paymentStatus) {
        usersByFacebookId.get(facebookId).payments.get(index).put("payment_status", paymentStatus);
    }

    private static Map<String, Object> withPoints(User user, String message) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("points", String.valueOf(user.points));
        return success(message, data);
    }

    private static Map<String, Object> success(String message, Object data) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("status", true);
        json.put("message", message);
        json.put("data", data);
        return json;
    }

    private static Map<String, Object> refuse(String message) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("status", false);
        json.put("message", message);
        return json;
    }

    private static Map<String, String> parseForm(InputStream in) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }
}
